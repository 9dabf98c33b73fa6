/*
 * Holds the province, city and area ids picked on the home index, plus three tag strings for
 * window, recommend and star that only the setters fill. The constructor takes the three ids; the
 * tags stay null until set, and every field can be changed in place afterwards.
 */
package com.normelin.royal.bean.home_index;

public class IndexSelectedCityEvent {
	private String selectedProvId;
	private String selectedCityId;
	private String selectedAreaId;
	private String windowTag;
	public String getWindowTag() {
		return windowTag;
	}

	public void setWindowTag(String windowTag) {
		this.windowTag = windowTag;
	}

	public String getRecommendTag() {
		return recommendTag;
	}

	public void setRecommendTag(String recommendTag) {
		this.recommendTag = recommendTag;
	}

	private String recommendTag;
	public String getStarTag() {
		return starTag;
	}

	public void setStarTag(String starTag) {
		this.starTag = starTag;
	}

	private String starTag;
	/**
	 * Arguments run province, city, area, which is not the order the getters appear below.
	 */
	public IndexSelectedCityEvent(String selectedProvId, String selectedCityId,
			String selectedAreaId) {
		super();
		this.selectedProvId = selectedProvId;
		this.selectedCityId = selectedCityId;
		this.selectedAreaId = selectedAreaId;
	}

	public String getSelectedProvId() {
		return selectedProvId;
	}

	public void setSelectedProvId(String selectedProvId) {
		this.selectedProvId = selectedProvId;
	}

	public String getSelectedAreaId() {
		return selectedAreaId;
	}

	public void setSelectedAreaId(String selectedAreaId) {
		this.selectedAreaId = selectedAreaId;
	}

	public String getSelectedCityId() {
		return selectedCityId;
	}

	public void setSelectedCityId(String selectedCityId) {
		this.selectedCityId = selectedCityId;
	}

}
