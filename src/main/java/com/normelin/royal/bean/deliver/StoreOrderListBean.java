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
        private List<Order> list;

        public List<Order> getList() {
            return list;
        }
    }

    public static class Order implements Serializable {
        private String order_no;

        public String getOrder_no() {
            return order_no;
        }
    }
}
