/*
 * Holds one report reason, an id and its text; the second constructor fills both from a JSON
 * object, and a missing key leaves "".
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class ReportBean implements Serializable {
    private String arreasonid;
    private String arreason;

    public ReportBean() {
    }

    public ReportBean(JSONObject j) {
        this.arreasonid = j.optString("arreasonid");
        this.arreason = j.optString("arreason");
    }

    public String getArreasonid() {
        return arreasonid;
    }

    public String getArreason() {
        return arreason;
    }
}
