/*
 * A refund type's id and label, held as two public fields.
 */
package com.alrevex.bean.takeaway;

/**
 * 退款类型
 */
public class TakeawayRefundTypeBean {
    public int typeId;//3 部分退款
    public String typeVal;
}
