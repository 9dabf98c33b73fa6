/*
 * Summarizes one order: storeName, storeLog, order time, trade state, total money and goods number
 * from JSON. Its goods list is attached afterwards through setList.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;
import org.json.JSONObject;

public class MineOrderBean implements Serializable {
    private String storeName;
    private String storeLog;
    private String orderTime;
    private String tradeState;
    private String totalMoney;
    private String goodsNumber;
    /**
     * Null until setList runs; no constructor fills it.
     */
    private List<OrderGoodsBean> list;

    public MineOrderBean() {
    }

    /**
     * Reads no goods array from the JSON, so a reader must either call setList or check for null.
     * Money and counts stay as text, and missing keys become empty strings.
     */
    public MineOrderBean(JSONObject j) {
        this.storeName = j.optString("storeName");
        this.storeLog = j.optString("storeLog");
        this.orderTime = j.optString("orderTime");
        this.tradeState = j.optString("tradeState");
        this.totalMoney = j.optString("totalMoney");
        this.goodsNumber = j.optString("goodsNumber");
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreLog() {
        return storeLog;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getTradeState() {
        return tradeState;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public List<OrderGoodsBean> getList() {
        return list;
    }

    public void setList(List<OrderGoodsBean> list) {
        this.list = list;
    }
}
