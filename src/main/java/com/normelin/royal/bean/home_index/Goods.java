/*
 * Holds one goods item for home lists: id, name, image, price and minimum price texts, an activity
 * status, and three ids kept as public fields.
 */
package com.normelin.royal.bean.home_index;

import java.io.Serializable;

public class Goods implements Serializable {
    private String gid;
    /**
     * These three ids have no accessors and can be read or written directly by any caller.
     */
    public String s_goods_id;
    public String erp_goods_id;
    public String distributor_store_id;
    private String goodsname;
    private String goods_img;
    /**
     * price has a getter but no setter, unlike min_price, so code that builds a Goods cannot set
     * its price.
     */
    private String price;
    private String min_price;
    private String activityStatus;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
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

    public String getActivityStatus() {
        return activityStatus;
    }
}
