/*
 * Holds a store's review page: the store logo and star level plus a list of goods reviews. The
 * outer fields are read-only. Each Goodslist entry is a mutable review record made of strings and
 * one int type code.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;

public class StoreCommentBean implements Serializable {
    private String logo;
    /**
     * A primitive double, so a store with no level set reads 0.0.
     */
    private double starlevel;
    private List<Goodslist> goodslist;

    public String getLogo() {
        return logo;
    }

    public double getStarlevel() {
        return starlevel;
    }

    public List<Goodslist> getGoodslist() {
        return goodslist;
    }

    /**
     * A non-static inner class: every Goodslist holds a hidden reference to a StoreCommentBean, so
     * it can only be created with an enclosing instance (outer.new Goodslist()), and Java
     * serialization of an entry also writes that enclosing bean.
     */
    public class Goodslist implements Serializable {
        /**
         * goodsid, orderid and userid have setters but no getters, so other code cannot read them
         * back through this class.
         */
        private String goodsid;
        private String orderid;
        private String userid;
        private String good_review_id;
        private String name;
        private String goodsname;
        private String goods_img;
        private String guige;
        /**
         * Like goodsid, this field can only be written; getGuige reads the separate guige field.
         */
        private String com_specivalue_name;
        private String good_content;
        private String create_time;
        private String zcontent;
        private String zui_time;
        private String answercontent;
        private String answer_time;
        /**
         * An int code; this class gives its values no meaning, and an unset entry reads 0.
         */
        private int review_type;

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getGood_review_id() {
            return good_review_id;
        }

        public void setGood_review_id(String good_review_id) {
            this.good_review_id = good_review_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getGuige() {
            return guige;
        }

        public void setGuige(String guige) {
            this.guige = guige;
        }

        public void setCom_specivalue_name(String com_specivalue_name) {
            this.com_specivalue_name = com_specivalue_name;
        }

        public String getGood_content() {
            return good_content;
        }

        public void setGood_content(String good_content) {
            this.good_content = good_content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        /**
         * zcontent and zui_time form a text-and-time pair, as do answercontent and answer_time.
         * Each field is set and read on its own, with no check that a time goes with its text.
         */
        public String getZcontent() {
            return zcontent;
        }

        public void setZcontent(String zcontent) {
            this.zcontent = zcontent;
        }

        public String getZui_time() {
            return zui_time;
        }

        public void setZui_time(String zui_time) {
            this.zui_time = zui_time;
        }

        public String getAnswercontent() {
            return answercontent;
        }

        public void setAnswercontent(String answercontent) {
            this.answercontent = answercontent;
        }

        public String getAnswer_time() {
            return answer_time;
        }

        public void setAnswer_time(String answer_time) {
            this.answer_time = answer_time;
        }

        public int getReview_type() {
            return review_type;
        }

        public void setReview_type(int review_type) {
            this.review_type = review_type;
        }
    }
}
