/*
 * Plain holder for one promotion record, with every field kept as a String, including join_nums,
 * limit_price and operatime. Any numeric or time parsing of those values is left to callers. There
 * is no explicit constructor, so every field starts as null until its setter is called.
 */
package com.normelin.royal.bean;

public class Promotion {

	private String promid;
	private String prom_img;
	private String title;
	private String content;
	private String join_nums;
	private String operatime;
	private String protype;
	private String pronewsid;
	/**
	 * Stored as text, so a caller comparing prices must parse it first; a null here means the
	 * setter was never called.
	 */
	private String limit_price;
	public String getLimit_price() {
		return limit_price;
	}
	public void setLimit_price(String limit_price) {
		this.limit_price = limit_price;
	}
	public String getPromid() {
		return promid;
	}
	public void setPromid(String promid) {
		this.promid = promid;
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
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getJoin_nums() {
		return join_nums;
	}
	public void setJoin_nums(String join_nums) {
		this.join_nums = join_nums;
	}
	public String getOperatime() {
		return operatime;
	}
	public void setOperatime(String operatime) {
		this.operatime = operatime;
	}
	public String getProtype() {
		return protype;
	}
	public void setProtype(String protype) {
		this.protype = protype;
	}
	public String getPronewsid() {
		return pronewsid;
	}
	public void setPronewsid(String pronewsid) {
		this.pronewsid = pronewsid;
	}
	
	
}
