/*
 * Serializable category node holding an id, a name and an optional list of child nodes of the same
 * type, so categories can nest.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;
import org.json.JSONObject;

public class ClassificationAllBean implements Serializable {
    private String gcryid;
    private String g_catgryname;
    private List<ClassificationAllBean> sonList;

    public ClassificationAllBean() {
    }

    public ClassificationAllBean(JSONObject j) {
        this.gcryid = j.optString("gcryid");
        // Only the id and name come from JSON. Children must be attached with setSonList, and
        // sonList stays null until then.
        this.g_catgryname = j.optString("g_catgryname");
    }

    public String getGcryid() {
        return gcryid;
    }

    public String getG_catgryname() {
        return g_catgryname;
    }

    public List<ClassificationAllBean> getSonList() {
        return sonList;
    }

    public void setSonList(List<ClassificationAllBean> sonList) {
        this.sonList = sonList;
    }
}
