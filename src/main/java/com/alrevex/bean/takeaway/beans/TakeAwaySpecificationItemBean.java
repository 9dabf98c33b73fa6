/*
 * One specification in the picker: ids, name, two stock counts, coupon amount, box fee, three
 * prices, and flags for default and discount use.
 */
package com.alrevex.bean.takeaway.beans;

/**
 * 规格选择弹窗中的一个规格
 */
public class TakeAwaySpecificationItemBean {
    public int goodsid;
    public int goodsspeciid;
    public String speciName;
    public int inventory;//库存
    public int stock;//活动库存
    public double coupons;//代金券额度
    public double mealBoxFare;//餐盒费
    public double unitPrice;//我连优惠价
    public double offlinePrice;//门市价
    public double discountPrice;//折扣价
    public int isDefaultSpeci;
    public boolean isDiscountPriceUsable;
}
