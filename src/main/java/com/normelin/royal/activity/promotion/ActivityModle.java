/*
 * Holds one activity way: its id and name, read from JSON with `optString` (missing keys give
 * empty strings), plus a list selection flag. The flag is transient, so it is not kept when the
 * object is serialized.
 */
package com.normelin.royal.activity.promotion;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 活动方式（抽奖方式）：awid、awname，以及列表中的选中状态。
 */
public class ActivityModle implements Serializable {

	private String awid;
	private String awname;
	private transient boolean selected;

	public ActivityModle() {
	}

	public ActivityModle(JSONObject object) {
		this.awid = object.optString("awid");
		this.awname = object.optString("awname");
	}

	public String getAwid() {
		return awid;
	}

	public String getAwname() {
		return awname;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
