/*
 * Holds one goods row read from JSON: gid, name, thumbnail, price, member price, unit, sales and
 * kilometer, all as strings with getters only.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class JuHuaSuanGoodsBean implements Serializable {
    private String gid;
    private String goodsname;
    private String goods_thumb;
    private String price;
    private String memberPrice;
    private String unit;
    private String sales;
    private String kilometer;

    public JuHuaSuanGoodsBean() {
    }

    /**
     * Keeps prices, sales and kilometer as text, so any arithmetic needs a parse by the caller. A
     * number in the JSON becomes its string form, and a missing key gives an empty string, which a
     * numeric parse would reject.
     */
    public JuHuaSuanGoodsBean(JSONObject j) {
        this.gid = j.optString("gid");
        this.goodsname = j.optString("goodsname");
        this.goods_thumb = j.optString("goods_thumb");
        this.price = j.optString("price");
        this.memberPrice = j.optString("memberPrice");
        this.unit = j.optString("unit");
        this.sales = j.optString("sales");
        this.kilometer = j.optString("kilometer");
    }

    public String getGid() {
        return gid;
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

    public String getMemberPrice() {
        return memberPrice;
    }

    public String getUnit() {
        return unit;
    }

    public String getSales() {
        return sales;
    }

    public String getKilometer() {
        return kilometer;
    }
}
