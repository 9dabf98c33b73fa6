/*
 * Holds prices, inventory and category name from JSON for one goods item, plus two lists of
 * purchase records attached later through setters.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;
import org.json.JSONObject;

public class OnceGoodsBrowseBean implements Serializable {
    private String price;
    private String memberPrice;
    /**
     * Inventory is kept as text, not a number, so a comparison against a quantity needs a parse
     * first.
     */
    private String inventory;
    private String g_catgryname;
    private List<BuyGoodsRecordBean> canList;
    private List<BuyGoodsRecordBean> buyList;

    public OnceGoodsBrowseBean() {
    }

    /**
     * Reads only the four scalar keys. canList and buyList are not touched here and stay null
     * until their setters run.
     */
    public OnceGoodsBrowseBean(JSONObject j) {
        this.price = j.optString("price");
        this.memberPrice = j.optString("memberPrice");
        this.inventory = j.optString("inventory");
        this.g_catgryname = j.optString("g_catgryname");
    }

    public String getPrice() {
        return price;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public String getInventory() {
        return inventory;
    }

    public String getG_catgryname() {
        return g_catgryname;
    }

    public List<BuyGoodsRecordBean> getCanList() {
        return canList;
    }

    public void setCanList(List<BuyGoodsRecordBean> canList) {
        this.canList = canList;
    }

    public List<BuyGoodsRecordBean> getBuyList() {
        return buyList;
    }

    public void setBuyList(List<BuyGoodsRecordBean> buyList) {
        this.buyList = buyList;
    }
}
