package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class HomePageActiveAndPromotionBean implements Serializable {
    private String promUrl;

    public HomePageActiveAndPromotionBean() {
    }

    public HomePageActiveAndPromotionBean(JSONObject j) {
        this.promUrl = j.optString("promUrl");
    }

    public String getPromUrl() {
        return promUrl;
    }
}
