/*
 * Pairs an order-status code with its tab label. Both fields are public and mutable, and the
 * constructor sets them.
 */
package com.alrevex.bean.takeaway;

/**
 * 订单列表页签：状态值和名称
 */
public class OrderStatusBean {
    public int orderStatus;
    public String orderDescription;

    public OrderStatusBean(int orderStatus, String orderDescription) {
        this.orderStatus = orderStatus;
        this.orderDescription = orderDescription;
    }
}
