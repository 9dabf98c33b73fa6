/*
 * The server's reply listing a member's orders in the store, one entry per order line with an
 * image, goods name, price, quantity and total.
 */
package com.elsabex.store.vip.bean;

import com.elsabex.MBaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A member's orders in the store (Shop/Member/getOrders).
 */
public class VipOrderBean extends MBaseBean {

    /**
     * Null when the reply has no body.
     */
    private VipOrderBeanBody body;

    public VipOrderBeanBody getBody() {
        return body;
    }

    public static class VipOrderBeanBody implements Serializable {

        /**
         * Null when the reply has no orders entry.
         */
        private ArrayList<VipOrderBeanBodyOrders> orders;

        public ArrayList<VipOrderBeanBodyOrders> getOrders() {
            return orders;
        }
    }

    public static class VipOrderBeanBodyOrders implements Serializable {

        private String osid;
        private String img;
        private String gname;
        private String price;
        /**
         * price, nums and total are all text as sent; total is read from the reply, not computed
         * from price and nums here.
         */
        private String nums;
        private String total;

        public String getOsid() {
            return osid;
        }

        public String getImg() {
            return img;
        }

        public String getGname() {
            return gname;
        }

        public String getPrice() {
            return price;
        }

        public String getNums() {
            return nums;
        }

        public String getTotal() {
            return total;
        }
    }
}
