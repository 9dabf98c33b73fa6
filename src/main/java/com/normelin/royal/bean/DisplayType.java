/*
 * Holds a region selection (province, city and area ids, plus an optional display name) together
 * with two flags, toLoadStore and isFromStore. Each constructor sets one more of these values than
 * the one before it. Fields that a constructor does not set stay null, and isFromStore stays
 * false. selectName has no setter, so it is fixed when the object is built. The toLoadStore flag
 * is read through toLoadStore() and written through setOld.
 */
package com.normelin.royal.bean;

public class DisplayType {
	private boolean toLoadStore;
	private String selectName;
	private String provinceId;
	private String cityId;
	private String areaId;
	/**
	 * Defaults to false, and only the six-argument constructor or setFromStore changes it.
	 */
	private boolean isFromStore = false;

	public boolean isFromStore() {
		return isFromStore;
	}

	public void setFromStore(boolean isFromStore) {
		this.isFromStore = isFromStore;
	}

	public String getSelectName() {
		return selectName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public DisplayType(boolean toLoadStore) {
		this.toLoadStore = toLoadStore;
	}

	public DisplayType(boolean toLoadStore, String areaId) {
		this.toLoadStore = toLoadStore;
		this.areaId = areaId;
	}

	public DisplayType(boolean toLoadStore, String areaId, String cityId,
			String provinceId) {
		this.toLoadStore = toLoadStore;
		this.areaId = areaId;
		this.cityId = cityId;
		this.provinceId = provinceId;
	}

	public DisplayType(boolean toLoadStore, String areaId, String cityId,
			String provinceId, String selectName) {
		this.toLoadStore = toLoadStore;
		this.areaId = areaId;
		this.cityId = cityId;
		this.provinceId = provinceId;
		this.selectName = selectName;
	}

	public DisplayType(boolean toLoadStore, String areaId, String cityId,
			String provinceId, String selectName, boolean isFromStore) {
		this.toLoadStore = toLoadStore;
		this.areaId = areaId;
		this.cityId = cityId;
		this.provinceId = provinceId;
		this.selectName = selectName;
		this.isFromStore = isFromStore;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public boolean toLoadStore() {
		return toLoadStore;
	}

	/**
	 * Despite its name, this is the only way to change toLoadStore after construction.
	 */
	public void setOld(boolean toLoadStore) {
		this.toLoadStore = toLoadStore;
	}

}
