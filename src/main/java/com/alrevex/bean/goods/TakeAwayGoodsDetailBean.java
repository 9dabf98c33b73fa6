/*
 * Carries one takeaway goods item read from JSON by Gson, where each @SerializedName key chooses
 * which JSON key fills a field. Private fields go through getters and setters, while the later
 * fields are public and are read or written directly, with no accessors.
 */
package com.alrevex.bean.goods;

import com.google.gson.annotations.SerializedName;
import com.alrevex.bean.takeaway.beans.CustomListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TakeAwayGoodsDetailBean implements Serializable {

	/**
	 * The JSON key storeid fills storeId as a long, and mainPic, disLikeAmount and speciList
	 * likewise differ from their field names; renaming such a field keeps the mapping only while
	 * its annotation stays.
	 */
	@SerializedName("storeid")
	private long storeId;
	/**
	 * Has no annotation, so Gson matches it by field name under its default naming.
	 */
	private String goodsId;
	@SerializedName("goodsName")
	private String goodsName;
	@SerializedName("goodsDesc")
	private String goodsDesc;
	@SerializedName("mainPic")
	private String goodsMainPic;
	/**
	 * minPrice, minCoupons and likePercent are Strings and must be parsed before any arithmetic.
	 */
	@SerializedName("minPrice")
	private String minPrice;
	@SerializedName("minCoupons")
	private String minCoupons;
	@SerializedName("disLikeAmount")
	private int dislikeAmount;
	@SerializedName("likeAmount")
	private int likeAmount;
	@SerializedName("likePercent")
	private String likePercent;
	/**
	 * Starts empty, so JSON without a speciList key leaves an empty list rather than null.
	 */
	@SerializedName("speciList")
	private ArrayList<TakeAwayGoodsSpecification> specList = new ArrayList<>();
	@SerializedName("detail_page_url")
	public String detailPageUrl;
	@SerializedName("moreImgList")
	public ArrayList<String> moreImgList = new ArrayList<>();
	@SerializedName("videoUrl")
	public String videoUrl;
	@SerializedName("videoImg")
	public String videoImg;

	@SerializedName("storeUserid")
	public String storeUserId;

	/**
	 * An int rather than a boolean, so any int from the JSON is kept as is.
	 */
	public int isFreeGoods; // 是否免费赠送商品

	public String freeGoodsDesc;  // 赠送商品描述文案

	public String minOfflinePrice; //   线下支付最低价格

	public String storeName; // 门店名称

	public ArrayList<String> contactList = new ArrayList<>();// 客服

	public List<CustomListBean> customList = new ArrayList<>();

	public long getStoreId() {
		return storeId;
	}

	public void setStoreId(long storeId) {
		this.storeId = storeId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public String getGoodsMainPic() {
		return goodsMainPic;
	}

	public void setGoodsMainPic(String goodsMainPic) {
		this.goodsMainPic = goodsMainPic;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public String getMinCoupons() {
		return minCoupons;
	}

	public void setMinCoupons(String minCoupons) {
		this.minCoupons = minCoupons;
	}

	public int getDislikeAmount() {
		return dislikeAmount;
	}

	public void setDislikeAmount(int dislikeAmount) {
		this.dislikeAmount = dislikeAmount;
	}

	public int getLikeAmount() {
		return likeAmount;
	}

	public void setLikeAmount(int likeAmount) {
		this.likeAmount = likeAmount;
	}

	public String getLikePercent() {
		return likePercent;
	}

	public void setLikePercent(String likePercent) {
		this.likePercent = likePercent;
	}

	public ArrayList<TakeAwayGoodsSpecification> getSpecList() {
		return specList;
	}

	public void setSpecList(ArrayList<TakeAwayGoodsSpecification> specList) {
		this.specList = specList;
	}
}
