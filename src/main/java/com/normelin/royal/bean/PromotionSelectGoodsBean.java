/*
 * Holds one goods entry that can be picked for a promotion. The JSON constructor copies five text
 * fields from a server object, and the selection flag is kept apart from them and changed only
 * through its setter.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class PromotionSelectGoodsBean implements Serializable {
    private String gids;
    private String name;
    private String price;
    private String tpurl;
    private String goodsBigImg;
    /**
     * Not read from JSON, so a new bean starts unselected (false) and only setWheatherSelect
     * changes it.
     */
    private boolean wheatherSelect;

    public PromotionSelectGoodsBean() {
    }

    /**
     * Each optString call gives "" for a missing key and the text form of any other value, so a
     * price of 12.5 becomes "12.5"; none of the five fields is null right after this constructor.
     */
    public PromotionSelectGoodsBean(JSONObject j) {
        this.gids = j.optString("gids");
        this.name = j.optString("name");
        this.price = j.optString("price");
        this.tpurl = j.optString("tpurl");
        this.goodsBigImg = j.optString("goodsBigImg");
    }

    public String getGids() {
        return gids;
    }

    public void setGids(String gids) {
        this.gids = gids;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTpurl() {
        return tpurl;
    }

    public void setTpurl(String tpurl) {
        this.tpurl = tpurl;
    }

    public String getGoodsBigImg() {
        return goodsBigImg;
    }

    public void setGoodsBigImg(String goodsBigImg) {
        this.goodsBigImg = goodsBigImg;
    }

    public boolean isWheatherSelect() {
        return wheatherSelect;
    }

    public void setWheatherSelect(boolean wheatherSelect) {
        this.wheatherSelect = wheatherSelect;
    }
}
