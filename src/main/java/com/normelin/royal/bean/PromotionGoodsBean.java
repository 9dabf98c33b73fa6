/*
 * Carries one promotion goods item, either filled by setters or built straight from a JSON object.
 * The JSON constructor copies each key only when it is present and not null. Because of that,
 * missing keys leave strings null and counts at 0. The two count fields are parsed from their
 * string form, and a value that will not parse is stored as 0 instead of failing the whole item.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionGoodsBean implements Serializable {
	private static final long serialVersionUID = 3820895205140260867L;
	private String goodsid;
	private String goodsname;
	private String goods_img;
	private String goods_thumb;
	private int numbers;
	private int buynum;

	public PromotionGoodsBean() {

	}

	/**
	 * String fields are read without a try block, so a JSONException from them reaches the caller.
	 * Only the two integer fields are protected by their own catch.
	 */
	public PromotionGoodsBean(JSONObject obj) throws JSONException {
		if (!obj.isNull("goodsid"))
			this.goodsid = obj.getString("goodsid");
		if (!obj.isNull("goodsname"))
			this.goodsname = obj.getString("goodsname");
		if (!obj.isNull("goods_img"))
			this.goods_img = obj.getString("goods_img");
		if (!obj.isNull("goods_thumb"))
			this.goods_thumb = obj.getString("goods_thumb");
		// The value is read as a string and then parsed, so "12" gives 12, while "12.5" or "abc"
		// throw inside parseInt and fall back to 0.
		if (!obj.isNull("numbers")) {
			try {
				this.numbers = Integer.parseInt(obj.getString("numbers"));
			} catch (Exception e) {
				this.numbers = 0;
			}
		}
		
		// Same rule as numbers: a missing or null key leaves 0, and an unparsable value is also
		// set to 0.
		if (!obj.isNull("buynum")) {
			try {
				this.buynum = Integer.parseInt(obj.getString("buynum"));
			} catch (Exception e) {
				this.buynum = 0;
			}
		}


	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}

	public int getNumbers() {
		return numbers;
	}

	public void setNumbers(int numbers) {
		this.numbers = numbers;
	}

	public int getBuynum() {
		return buynum;
	}

	public void setBuynum(int buynum) {
		this.buynum = buynum;
	}

}
