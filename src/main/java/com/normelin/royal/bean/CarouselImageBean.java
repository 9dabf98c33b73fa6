/*
 * Holds the fields of one image entry (promid, storeid, prom_img, title, operatime, promUrl) as
 * plain strings, filled either from a JSONObject with the same keys or through setters; no field
 * is validated or converted.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CarouselImageBean implements Serializable {

	/**
	 * Fixed id that Java serialization compares when reading an instance back; changing it makes
	 * earlier serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1816469745411298850L;

	private String promid;// 主键id

	private String storeid;

	private String prom_img;// 图片

	private String title;// 标题

	private String operatime;// 操作时间

	private String promUrl;// 图片链接地址

	public CarouselImageBean() {

	}

	/**
	 * Each key is copied only when it is present and not JSON null, so an absent key leaves its
	 * field null; the constructor declares JSONException and lets it reach the caller.
	 */
	public CarouselImageBean(JSONObject j) throws JSONException {
		if (!j.isNull("promid")) {
			this.promid = j.getString("promid");
		}
		if (!j.isNull("storeid")) {
			this.storeid = j.getString("storeid");
		}
		if (!j.isNull("prom_img")) {
			this.prom_img = j.getString("prom_img");
		}
		if (!j.isNull("title")) {
			this.title = j.getString("title");
		}
		if (!j.isNull("operatime")) {
			this.operatime = j.getString("operatime");
		}
		if (!j.isNull("promUrl")) {
			this.promUrl = j.getString("promUrl");
		}
	}

	public String getPromid() {
		return promid;
	}

	public void setPromid(String promid) {
		this.promid = promid;
	}

	public String getStoreid() {
		return storeid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	public String getProm_img() {
		return prom_img;
	}

	public void setProm_img(String prom_img) {
		this.prom_img = prom_img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOperatime() {
		return operatime;
	}

	public void setOperatime(String operatime) {
		this.operatime = operatime;
	}

	public String getPromUrl() {
		return promUrl;
	}

	public void setPromUrl(String promUrl) {
		this.promUrl = promUrl;
	}

}
