/*
 * Builds a goods card from a JSONObject by copying five text fields. showGoodsType is not read
 * from the JSON and is set afterwards through its setter.
 */
package com.alrevex.bean.hotsale;

import java.io.Serializable;

import org.json.JSONObject;

public class HomePageGoodsBean implements Serializable {

    private String gid;
    private String goodsname;
    private String goods_thumb;
    private String price;
    private String storeid;
    /**
     * Stays 0 until setShowGoodsType is called.
     */
    private int showGoodsType;

    /**
     * optString returns an empty string rather than null for a missing key, so these five getters
     * never return null. A null json argument throws NullPointerException.
     */
    public HomePageGoodsBean(JSONObject json) {
        gid = json.optString("gid");
        goodsname = json.optString("goodsname");
        goods_thumb = json.optString("goods_thumb");
        price = json.optString("price");
        storeid = json.optString("storeid");
    }

    public String getGoodsname() {
        return goodsname;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getPrice() {
        return price;
    }

    public String getStoreid() {
        return storeid;
    }

    public int getShowGoodsType() {
        return showGoodsType;
    }

    public String getGid() {
        return gid;
    }

    public void setShowGoodsType(int showGoodsType) {
        this.showGoodsType = showGoodsType;
    }
}
