package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class UserCommentBean implements Serializable {
    private String grid;
    private int wheatherSelect;

    public UserCommentBean() {
    }

    public UserCommentBean(JSONObject j) {
        this.grid = j.optString("grid");
    }

    public String getGrid() {
        return grid;
    }

    public int getWheatherSelect() {
        return wheatherSelect;
    }
}
