/*
 * Goods detail answer built on MBaseBean, with public fields only: a body holding the goods data
 * as text and a list of GoodsSkimList records.
 */
package com.normelin.royal.bean;

import com.elsabex.MBaseBean;
import java.io.Serializable;
import java.util.List;

public class StoreGoodsDetailBean extends MBaseBean {
    /**
     * Public and unchecked; it stays null until something assigns it, so test it before reading.
     */
    public Body body;

    public static class Body implements Serializable {
        public String goodsname;
        public String goods_img;
        public String category_name;
        public String price;
        public String gdiscount;
        public String inventory;
        public String is_show;
        public String is_delete;
        /**
         * Each element holds an order id, its type, a user, a photo, a time and a count, all as
         * strings.
         */
        public List<GoodsSkimList> goodslist;
    }

    public static class GoodsSkimList implements Serializable {
        public String orderid;
        public String order_type;
        public String username;
        public String photo;
        public String time;
        public String num;
    }
}
