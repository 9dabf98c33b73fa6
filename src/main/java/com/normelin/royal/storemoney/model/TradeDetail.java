/*
 * Holds the details of one store trade. The mall-related values are six public fields that can be
 * read or written directly. The remaining values are private fields that can only be read through
 * getters.
 */
package com.normelin.royal.storemoney.model;

import java.io.Serializable;

/**
 * 店铺交易详情。shopping_type：0 非商场交易，1 联营收入，2 结算返佣，3 商场返佣；
 * 商场交易带有 trade_sn、商场、账号与结算周期。
 */
public class TradeDetail implements Serializable {

    /**
     * Public and without a getter, unlike the private fields below, so callers read it directly.
     * The class comment gives the meaning of each value.
     */
    public int shopping_type;
    public String trade_sn;
    public String shopping_mall;
    public String account_name;
    public String bill_start_time;
    public String bill_end_time;

    /**
     * These fields have getters but no setters, so code holding the object can read them but
     * cannot change them.
     */
    private String storeid;
    private String tradeid;
    private String tradeno;
    private String transTradeno;
    private String tradename;
    private String type_value;
    /**
     * Kept as text, so callers must parse it before doing any arithmetic with it.
     */
    private String money;
    private String receviename;
    private String phone;
    private String recevie_roletype;
    private String payment;
    private String creattime;
    private int isCouponDiscount;
    private String couponDiscount;

    public String getStoreid() {
        return storeid;
    }

    public String getTradeid() {
        return tradeid;
    }

    public String getTradeno() {
        return tradeno;
    }

    public String getTransTradeno() {
        return transTradeno;
    }

    public String getTradename() {
        return tradename;
    }

    public String getType_value() {
        return type_value;
    }

    public String getMoney() {
        return money;
    }

    public String getReceviename() {
        return receviename;
    }

    public String getPhone() {
        return phone;
    }

    public String getRecevie_roletype() {
        return recevie_roletype;
    }

    public String getPayment() {
        return payment;
    }

    public String getCreattime() {
        return creattime;
    }

    public int getIsCouponDiscount() {
        return isCouponDiscount;
    }

    public String getCouponDiscount() {
        return couponDiscount;
    }
}
