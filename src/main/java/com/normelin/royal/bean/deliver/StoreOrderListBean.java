/*
 * Carries meta and body side by side for a store's order list, and the body wraps a list of this
 * file's own Order type. That type differs from DeliverOrderListBean.Order: it carries goods_name
 * and has no from field.
 */
package com.normelin.royal.bean.deliver;

import com.alrevex.bean.Meta;
import java.io.Serializable;
import java.util.List;

public class StoreOrderListBean implements Serializable {
    private Meta meta;
    private Body body;

    public Meta getMeta() {
        return meta;
    }

    public Body getBody() {
        return body;
    }

    public static class Body implements Serializable {
        /**
         * Both body and list stay null unless they are filled, so check each before calling
         * getBody().getList().
         */
        private List<Order> list;

        public List<Order> getList() {
            return list;
        }
    }

    public static class Order implements Serializable {
        private String order_no;
        private String goods_name;
        private String status_name;
        private String to;
        private String pay_money;

        public String getOrder_no() {
            return order_no;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getTo() {
            return to;
        }

        public String getPay_money() {
            return pay_money;
        }
    }
}
