package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;
import org.json.JSONObject;

/**
 * An order read by OrderServiceImpl; its goods and store are set after the JSON constructor.
 */
public class OrderDetailBean implements Serializable {
    private List<OrderGoodsBean> goodsList;
    private StoreInfomationBean storeBean;

    public OrderDetailBean() {
    }

    public OrderDetailBean(JSONObject j) {
    }

    public List<OrderGoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<OrderGoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    public StoreInfomationBean getStoreBean() {
        return storeBean;
    }

    public void setStoreBean(StoreInfomationBean storeBean) {
        this.storeBean = storeBean;
    }
}
