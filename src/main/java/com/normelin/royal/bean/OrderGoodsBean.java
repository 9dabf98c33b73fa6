/*
 * Describes one goods line in an order: name, thumbnail, price, discount and number from JSON,
 * with a spec list set separately.
 */
package com.normelin.royal.bean;

import com.alrevex.bean.shopcart.Spec;
import java.io.Serializable;
import java.util.List;
import org.json.JSONObject;

public class OrderGoodsBean implements Serializable {
    private String goodsName;
    private String goods_thumb;
    private List<Spec> spec;
    private String price;
    private String discount;
    private String number;

    public OrderGoodsBean() {
    }

    /**
     * Does not read spec from the JSON, so it stays null until setSpec. The other five keys use
     * optString: missing ones become empty strings, and numeric values turn into text.
     */
    public OrderGoodsBean(JSONObject j) {
        this.goodsName = j.optString("goodsName");
        this.goods_thumb = j.optString("goods_thumb");
        this.price = j.optString("price");
        this.discount = j.optString("discount");
        this.number = j.optString("number");
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public List<Spec> getSpec() {
        return spec;
    }

    public void setSpec(List<Spec> spec) {
        this.spec = spec;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscount() {
        return discount;
    }

    public String getNumber() {
        return number;
    }
}
