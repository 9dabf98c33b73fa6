/*
 * Describes one price specification of a goods item and checks it before use. Fields are filled
 * through setters; checkAllParamsSet then walks the required fields in a fixed order and returns a
 * message for the first problem. On success it fills blank coupon and box-fee values with "0.00".
 * toString dumps the fields as labelled lines for logging.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.utils.StringUtil;

import java.io.Serializable;

/**
 * 商品详情规格
 */
public class TakeAwaySpecificationBean implements Serializable{
	private String speciName;//规格名称
	private String goodsspeciid;//规格id
	private String unitPrice;//规格单价
	private String offlinePrice;//门市价
	private String mealBoxFare;//餐盒费
	/**
	 * Starts at 10000, so a specification has stock unless a caller sets another value.
	 */
	private int inventory =10000;//商品库存
	private String coupons;//红包
	private int isDefaultSpeci;//是否默认

	public String getOfflinePrice() {
		return offlinePrice;
	}

	public void setOfflinePrice(String offlinePrice) {
		this.offlinePrice = offlinePrice;
	}

	public String getCoupons() {
		return coupons;
	}
	public void setCoupons(String coupons) {
		this.coupons = coupons;
	}
	
	
	public String getGoodsspeciid() {
		return goodsspeciid;
	}
	public void setGoodsspeciid(String goodsspeciid) {
		this.goodsspeciid = goodsspeciid;
	}
	public int getInventory() {
		return inventory;
	}
	public void setInventory(int inventory) {
		this.inventory = inventory;
	}
	public int getIsDefaultSpeci() {
		return isDefaultSpeci;
	}
	public void setIsDefaultSpeci(int isDefaultSpeci) {
		this.isDefaultSpeci = isDefaultSpeci;
	}
	public String getMealBoxFare() {
		return mealBoxFare;
	}
	public void setMealBoxFare(String mealBoxFare) {
		this.mealBoxFare = mealBoxFare;
	}
	public String getSpeciName() {
		return speciName;
	}
	public void setSpeciName(String speciName) {
		this.speciName = speciName;
	}
	public String getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	/**
	 * 检查参数都设置完成
	 * @return 如果为空，表示参数都正确，否则，返回错误提示
	 */
	public String checkAllParamsSet() {
		// The name is checked first because every later message embeds speciName.
		if (StringUtil.isStrictEmpty(speciName)) {
			return "请填写规格名称";
		} else if (StringUtil.isStrictEmpty(offlinePrice)) {
			return "请填写 " + speciName + " 规格的门市价";
		} else if (StringUtil.isStrictEmpty(unitPrice)) {
			return "请填写 " + speciName + " 规格的我连优惠价";
		} else if (Double.parseDouble(offlinePrice) < Double.parseDouble(unitPrice)){
			return speciName + " 规格的门市价不能低于我连优惠价";
		} 
		// Defaults are written into the fields only after every check passes, so a failed check
		// leaves coupons and mealBoxFare unchanged.
		if (StringUtil.isStrictEmpty(coupons))  coupons = "0.00";
		if (StringUtil.isEmpty(mealBoxFare))  mealBoxFare = "0.00";
		return "";
	}

	@Override
	public String toString() {
		return "speciName:" + speciName + "\n" +
				"goodsspeciid" + goodsspeciid + "\n" +
				"unitPrice:" + unitPrice + "\n" +
				"mealBoxFare:" + mealBoxFare + "\n" +
				"inventory:" + inventory + "\n" +
				"coupons:" + coupons + "\n" +
				"isDefaultSpeci:" + isDefaultSpeci;
	}
}
