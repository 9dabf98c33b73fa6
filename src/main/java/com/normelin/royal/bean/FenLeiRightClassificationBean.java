/*
 * Holds the same id and name pair as the left classification bean but has no setters, so only the
 * JSON constructor fills it. The no-argument constructor leaves both fields null.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class FenLeiRightClassificationBean implements Serializable {
    private String gcryid;
    private String g_catgryname;

    public FenLeiRightClassificationBean() {
    }

    public FenLeiRightClassificationBean(JSONObject j) {
        this.gcryid = j.optString("gcryid");
        this.g_catgryname = j.optString("g_catgryname");
    }

    public String getGcryid() {
        return gcryid;
    }

    public String getG_catgryname() {
        return g_catgryname;
    }
}
