package com.alrevex.bean.hotsale;

import java.io.Serializable;

import org.json.JSONObject;

public class HomePageGoodsBean implements Serializable {

    private String gid;
    private int showGoodsType;

    public HomePageGoodsBean(JSONObject json) {
        gid = json.optString("gid");
    }

    public String getGid() {
        return gid;
    }

    public void setShowGoodsType(int showGoodsType) {
        this.showGoodsType = showGoodsType;
    }
}
