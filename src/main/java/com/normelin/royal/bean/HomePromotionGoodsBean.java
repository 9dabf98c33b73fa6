/*
 * Describes one promotion: a title, a start time and an end time read from JSON, plus its own
 * goods list.
 */
package com.normelin.royal.bean;

import com.alrevex.bean.hotsale.HomePageGoodsBean;
import java.io.Serializable;
import java.util.List;
import org.json.JSONObject;

/**
 * The goods list is set after the JSON constructor.
 */
public class HomePromotionGoodsBean implements Serializable {
    private String title;
    private String starttime;
    private String endtime;
    private List<HomePageGoodsBean> goodsList;

    public HomePromotionGoodsBean() {
    }

    /**
     * Keeps the times as the raw JSON strings with no parsing, and absent keys become empty
     * strings. goodsList is not read here.
     */
    public HomePromotionGoodsBean(JSONObject j) {
        this.title = j.optString("title");
        this.starttime = j.optString("starttime");
        this.endtime = j.optString("endtime");
    }

    public String getTitle() {
        return title;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public List<HomePageGoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<HomePageGoodsBean> goodsList) {
        this.goodsList = goodsList;
    }
}
