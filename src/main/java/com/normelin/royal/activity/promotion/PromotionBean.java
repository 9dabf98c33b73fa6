/*
 * Holds one promotion's data with a plain getter and setter per field and no checks or logic.
 * Besides the scalar fields it carries two lists of nested image entries, one of promotion
 * pictures and one of goods. The outer class and both entry classes implement Serializable, so a
 * whole bean, lists included, can go through Java serialization, for example as an Intent or
 * Bundle extra.
 */
package com.normelin.royal.activity.promotion;

import java.io.Serializable;
import java.util.List;

public class PromotionBean implements Serializable {
    /**
     * The only numeric field; it stays 0 until set, while every String and list field stays null
     * until set.
     */
    private int limit_price;
    private String category;
    private String title;
    private String prom_img;
    private String starttime;
    private String endtime;
    private String content;
    /**
     * Kept as a String, unlike limit_price, so callers must parse it themselves before doing
     * arithmetic.
     */
    private String prom_price;
    private String discount_type;
    /**
     * Either list is null if never set; the getters hand back the stored list itself, so a caller
     * that changes it changes this bean.
     */
    private List<PimgBean> pimg;
    private List<GimgBean> gimg;


    public int getLimit_price() {
        return limit_price;
    }

    public void setLimit_price(int limit_price) {
        this.limit_price = limit_price;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProm_img() {
        return prom_img;
    }

    public void setProm_img(String prom_img) {
        this.prom_img = prom_img;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getProm_price() {
        return prom_price;
    }

    public void setProm_price(String prom_price) {
        this.prom_price = prom_price;
    }

    public String getDiscount_type() {
        return discount_type;
    }

    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }

    public List<PimgBean> getPimg() {
        return pimg;
    }

    public void setPimg(List<PimgBean> pimg) {
        this.pimg = pimg;
    }

    public List<GimgBean> getGimg() {
        return gimg;
    }

    public void setGimg(List<GimgBean> gimg) {
        this.gimg = gimg;
    }

    /**
     * One promotion picture entry, an id with an image reference. It must stay Serializable, or
     * serializing the outer bean fails once pimg holds entries.
     */
    public static class PimgBean implements Serializable{

        private String pimgid;
        private String big_img;

        public String getBig_img() {
            return big_img;
        }

        public void setBig_img(String big_img) {
            this.big_img = big_img;
        }

        public String getPimgid() {
            return pimgid;
        }

        public void setPimgid(String pimgid) {
            this.pimgid = pimgid;
        }
    }

    /**
     * One goods entry, a goods id with its image; it is Serializable for the same reason as
     * PimgBean.
     */
    public static class GimgBean implements Serializable {

        private String goods_img;
        private String goodsid;

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
        }
    }
}
