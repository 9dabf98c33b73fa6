package com.normelin.royal.bean.deliver;

import java.io.Serializable;

public class DeliverOrderListBean implements Serializable {
    public static class Order implements Serializable {
        private String order_no;

        public String getOrder_no() {
            return order_no;
        }
    }
}
