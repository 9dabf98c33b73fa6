/*
 * Has the same shape as OrderStatusBean but is a separate type used for the store-side order tabs.
 */
package com.alrevex.bean.takeaway;

/**
 * 商家外卖订单页签：状态值和名称
 */
public class OrderStatusStoreBean {
    public int orderStatus;
    public String orderDescription;

    public OrderStatusStoreBean(int orderStatus, String orderDescription) {
        this.orderStatus = orderStatus;
        this.orderDescription = orderDescription;
    }
}
