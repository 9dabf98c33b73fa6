package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class ReportBean implements Serializable {
    private String arreasonid;

    public ReportBean() {
    }

    public ReportBean(JSONObject j) {
        this.arreasonid = j.optString("arreasonid");
    }

    public String getArreasonid() {
        return arreasonid;
    }
}
