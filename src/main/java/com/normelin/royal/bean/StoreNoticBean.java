package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class StoreNoticBean implements Serializable {
    private String url;

    public StoreNoticBean() {
    }

    public StoreNoticBean(JSONObject j) {
        this.url = j.optString("url");
    }

    public String getUrl() {
        return url;
    }
}
