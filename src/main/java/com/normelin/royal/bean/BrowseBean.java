package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class BrowseBean implements Serializable {
    private String gid;

    public BrowseBean() {
    }

    public BrowseBean(JSONObject j) {
        this.gid = j.optString("gid");
    }

    public String getGid() {
        return gid;
    }
}
