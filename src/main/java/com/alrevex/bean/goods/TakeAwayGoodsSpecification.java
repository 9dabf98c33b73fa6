/*
 * Read-only view of one take-away goods specification: an id, a name, stock, coupon and meal-box
 * text, two prices as doubles, and a default flag.
 */
package com.alrevex.bean.goods;

import java.io.Serializable;

public class TakeAwayGoodsSpecification implements Serializable {

    private long goodsSpeciId;
    private String speciName;
    private int inventory;
    private String coupons;
    private String mealBoxFare;
    /**
     * Prices are doubles here, unlike the String prices in the other goods beans, so sums carry
     * binary rounding.
     */
    private double unitPrice;
    private double offlinePrice;
    /**
     * An int flag rather than a boolean; unset reads as 0.
     */
    private int isDefaultSpeci;

    public long getGoodsSpeciId() {
        return goodsSpeciId;
    }

    public String getSpeciName() {
        return speciName;
    }

    public int getInventory() {
        return inventory;
    }

    public String getCoupons() {
        return coupons;
    }

    public String getMealBoxFare() {
        return mealBoxFare;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public double getOfflinePrice() {
        return offlinePrice;
    }

    public int getIsDefaultSpeci() {
        return isDefaultSpeci;
    }
}
