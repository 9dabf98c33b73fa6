/*
 * Holds one classification entry, an id and a name, filled either from a JSON object or through
 * the no-argument constructor and setters.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class FenLeiLeftClassificationBean implements Serializable {
    private String gcryid;
    private String g_catgryname;

    public FenLeiLeftClassificationBean() {
    }

    /**
     * Copies both keys with optString, so a missing key leaves an empty string rather than null. A
     * null j throws NullPointerException.
     */
    public FenLeiLeftClassificationBean(JSONObject j) {
        this.gcryid = j.optString("gcryid");
        this.g_catgryname = j.optString("g_catgryname");
    }

    public String getGcryid() {
        return gcryid;
    }

    public void setGcryid(String gcryid) {
        this.gcryid = gcryid;
    }

    public String getG_catgryname() {
        return g_catgryname;
    }

    public void setG_catgryname(String g_catgryname) {
        this.g_catgryname = g_catgryname;
    }
}
