/*
 * Pairs meta with a list of Body goods entries much like Goods, and each entry adds gcryid and
 * storeid.
 */
package com.normelin.royal.bean.home_index;

import com.alrevex.bean.Meta;
import java.io.Serializable;
import java.util.List;

public class IndexClassBean implements Serializable {
    private Meta meta;
    private List<Body> body;

    public Meta getMeta() {
        return meta;
    }

    public List<Body> getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private String gid;
        /**
         * The three public ids bypass the accessors, so any caller can change them.
         */
        public String s_goods_id;
        public String erp_goods_id;
        public String distributor_store_id;
        /**
         * gcryid and storeid have setters but no getters, so they can be written but are never
         * read through this class.
         */
        private String gcryid;
        private String storeid;
        private String goodsname;
        private String goods_img;
        /**
         * As in Goods, price has only a getter, while min_price can also be set.
         */
        private String price;
        private String min_price;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setGcryid(String gcryid) {
            this.gcryid = gcryid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public void setGoodsname(String goodsname) {
            this.goodsname = goodsname;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getPrice() {
            return price;
        }

        public String getMin_price() {
            return min_price;
        }

        public void setMin_price(String min_price) {
            this.min_price = min_price;
        }
    }
}
