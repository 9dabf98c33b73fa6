/*
 * A mutable bean with a getter and a setter for every field, so it can be built and updated one
 * field at a time.
 */
package com.alrevex.bean.scancodepay;

import java.io.Serializable;

/**
 * The store's receive code and a customer's payment on it.
 */
public class StoreReceiveStatusBean implements Serializable {

    private String id;
    private String payCodeUrl;
    private String headImgUrl;
    private String nickName;
    /**
     * orderMoney is a string while discountMoney is a double, so orderMoney must be parsed before
     * the two can be combined.
     */
    private String orderMoney;
    private String description;
    /**
     * noDiscount is a string like orderMoney and is kept exactly as given, with no parsing here.
     */
    private String noDiscount;
    private double discountMoney;
    /**
     * Stays 0 until setStatus is called, and 0 is neither of the two listed states.
     */
    private int status; // 1 支付中 2 已支付

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayCodeUrl() {
        return payCodeUrl;
    }

    public void setPayCodeUrl(String payCodeUrl) {
        this.payCodeUrl = payCodeUrl;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNoDiscount() {
        return noDiscount;
    }

    public void setNoDiscount(String noDiscount) {
        this.noDiscount = noDiscount;
    }

    public double getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(double discountMoney) {
        this.discountMoney = discountMoney;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Accepts any int; nothing limits it to 1 or 2.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
