/*
 * One entry of the refund negotiation log. logTime is in seconds, so multiply it by 1000 before
 * passing it to millisecond APIs.
 */
package com.alrevex.bean.takeaway;

/**
 * 一条退款协商记录
 */
public class RefundApplyRecordBean {
    public String roleType;//买家/卖家/我连网系统
    public String title;
    public String content;
    public String[] imgs;
    public long logTime;//秒
}
