/*
 * A refund reason: an id and its text, built either empty or with both values at once.
 */
package com.alrevex.bean.takeaway;

/**
 * 退款原因
 */
public class TakeawayRefundReasonBean {
    public int reasonId;
    public String typeVal;

    public TakeawayRefundReasonBean() {
    }

    public TakeawayRefundReasonBean(int reasonId, String typeVal) {
        this.reasonId = reasonId;
        this.typeVal = typeVal;
    }
}
