/*
 * Configuration of one delivery method for a store: fee, rider payout, minimum order, range, hours
 * and, for pickup or dine-in, order validity and automatic refund. Fields are public and the class
 * is Serializable so the object can be passed whole; only some fields also have accessors.
 */
package com.alrevex.bean.takeaway;

import java.io.Serializable;

/**
 * 外卖店铺配送方式配置
 */
public class TakeAwayStoreDistributionConfigBean implements Serializable {
    public int sendtypeid;//1001同城配送 1002商家配送 1003到店自取 1004我连专送 1006到店堂食
    public String sendTypeName;
    /**
     * Fees and prices are doubles, so amounts such as 0.1 are not held exactly; any rounding is
     * left to the caller.
     */
    public double sendFare;//配送费
    public double sendPayToRider;//付给骑手的配送费
    /**
     * Minimum order amount and rider payout have no accessors and are read through the public
     * fields.
     */
    public double minOrderPrice;//起送价
    public int sendRange;//配送范围（米）
    public int sendIsAllday;//1 全天配送
    /**
     * Start and end hours are kept as text with no format checking here.
     */
    public String sendHourStart;
    public String sendHourEnd;
    public int orderPeriodValidity;//自取/堂食订单有效期
    public int orderExpiredAutoPayback;//1 过期自动退款

    public int getSendtypeid() {
        return sendtypeid;
    }

    public void setSendtypeid(int sendtypeid) {
        this.sendtypeid = sendtypeid;
    }

    public String getSendTypeName() {
        return sendTypeName;
    }

    public void setSendTypeName(String sendTypeName) {
        this.sendTypeName = sendTypeName;
    }

    public double getSendFare() {
        return sendFare;
    }

    public int getSendIsAllday() {
        return sendIsAllday;
    }

    public String getSendHourStart() {
        return sendHourStart;
    }

    public String getSendHourEnd() {
        return sendHourEnd;
    }

    public int getOrderPeriodValidity() {
        return orderPeriodValidity;
    }

    public void setOrderPeriodValidity(int orderPeriodValidity) {
        this.orderPeriodValidity = orderPeriodValidity;
    }

    public int getOrderExpiredAutoPayback() {
        return orderExpiredAutoPayback;
    }

    public void setOrderExpiredAutoPayback(int orderExpiredAutoPayback) {
        this.orderExpiredAutoPayback = orderExpiredAutoPayback;
    }
}
