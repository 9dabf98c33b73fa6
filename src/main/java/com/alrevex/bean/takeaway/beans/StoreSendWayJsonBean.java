/*
 * Public fields, several named in snake case, set directly before the object is turned into JSON.
 */
package com.alrevex.bean.takeaway.beans;

/**
 * 到店自提配置提交的json
 */
public class StoreSendWayJsonBean {
    public int smId;
    public int order_expired_auto_payback;//超时自动退款 0关 1开
    public int order_period_validity;//有效期天数
    public String phone_num;
    public String take_address;
}
