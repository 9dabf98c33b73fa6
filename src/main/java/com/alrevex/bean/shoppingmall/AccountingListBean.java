/*
 * One monthly settlement bill in a list: bill and store ids, store name, settle flag, amount, and
 * two dates.
 */
package com.alrevex.bean.shoppingmall;

/**
 * 月结算账单列表项
 */
public class AccountingListBean {
    private String accountingId;
    private String storeid;
    private String storename;
    private int settleFlag;//结算状态：0未结算，1已结算
    private String settleAmount;
    private String settleDate;//结算时间
    private String settleDay;//自动结算日期

    public String getAccountingId() {
        return accountingId;
    }

    public String getStoreid() {
        return storeid;
    }

    public String getStorename() {
        return storename;
    }

    /**
     * Returns the raw flag; a value other than 0 or 1 is passed through unchanged.
     */
    public int getSettleFlag() {
        return settleFlag;
    }

    public String getSettleAmount() {
        return settleAmount;
    }

    public String getSettleDate() {
        return settleDate;
    }

    public String getSettleDay() {
        return settleDay;
    }
}
