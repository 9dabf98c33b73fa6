/*
 * Holds eight values for one record behind getters and setters, the same set as
 * PromotionCashcouponExtBean plus reachAmount, and does nothing else. It is Serializable without a
 * declared serialVersionUID, so its stream version id follows its field layout.
 */
package com.normelin.royal.chat.bean;

import java.io.Serializable;

public class PromotionDiscouponExtBean implements Serializable {

    private String store_id;
    private String couponid;
    private String theme;
    private double faceAmount;
    /**
     * Stored as a String while faceAmount above is a double, so using the two together needs a
     * parse first, and a non-numeric value fails only where it is parsed.
     */
    private String reachAmount;
    private String instructions;
    /**
     * Both times are kept unparsed as Strings.
     */
    private String effectStartTime;
    private String effectEndTime;

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getCouponid() {
        return couponid;
    }

    public void setCouponid(String couponid) {
        this.couponid = couponid;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public double getFaceAmount() {
        return faceAmount;
    }

    public void setFaceAmount(double faceAmount) {
        this.faceAmount = faceAmount;
    }

    public String getReachAmount() {
        return reachAmount;
    }

    public void setReachAmount(String reachAmount) {
        this.reachAmount = reachAmount;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getEffectStartTime() {
        return effectStartTime;
    }

    public void setEffectStartTime(String effectStartTime) {
        this.effectStartTime = effectStartTime;
    }

    public String getEffectEndTime() {
        return effectEndTime;
    }

    public void setEffectEndTime(String effectEndTime) {
        this.effectEndTime = effectEndTime;
    }
}
