/*
 * Describes delivery orders; the outer class only holds the nested Order type, which
 * PersonOrderListBean's body lists.
 */
package com.normelin.royal.bean.deliver;

import java.io.Serializable;

public class DeliverOrderListBean implements Serializable {
    public static class Order implements Serializable {
        private String order_no;
        private String status_name;
        private String from;
        private String to;
        private String pay_money;

        public String getOrder_no() {
            return order_no;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }

        /**
         * Only getters exist, so nothing in this code sets an order's values, and pay_money is
         * text that must be parsed before any arithmetic.
         */
        public String getPay_money() {
            return pay_money;
        }
    }
}
