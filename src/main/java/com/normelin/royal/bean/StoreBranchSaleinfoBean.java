/*
 * Read-only record of one goods item with its category, pictures, name, sales and inventory,
 * filled once from JSON through optString.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class StoreBranchSaleinfoBean implements Serializable {
    private String gcryid;
    private String g_catgryname;
    private String symbol_pic;
    private String goodsname;
    private String goods_thumb;
    /**
     * Text, not a count, so compare or add only after parsing it.
     */
    private String sales;
    private String inventory;

    public StoreBranchSaleinfoBean() {
    }

    /**
     * Every key goes through optString, so a missing key becomes "" and a number such as inventory
     * 35 arrives as "35"; nothing is parsed here.
     */
    public StoreBranchSaleinfoBean(JSONObject j) {
        this.gcryid = j.optString("gcryid");
        this.g_catgryname = j.optString("g_catgryname");
        this.symbol_pic = j.optString("symbol_pic");
        this.goodsname = j.optString("goodsname");
        this.goods_thumb = j.optString("goods_thumb");
        this.sales = j.optString("sales");
        this.inventory = j.optString("inventory");
    }

    public String getGcryid() {
        return gcryid;
    }

    public String getG_catgryname() {
        return g_catgryname;
    }

    public String getSymbol_pic() {
        return symbol_pic;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getSales() {
        return sales;
    }

    public String getInventory() {
        return inventory;
    }
}
