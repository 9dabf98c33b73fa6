/*
 * One per-day entry of a delivery bill, keyed by its date.
 */
package com.alrevex.bean.takeaway.home;

/**
 * 配送账单按天汇总的一项
 */
public class DispatchingBillBean {
    private long groupDate;//账单日期（毫秒）

    public long getGroupDate() {
        return groupDate;
    }
}
