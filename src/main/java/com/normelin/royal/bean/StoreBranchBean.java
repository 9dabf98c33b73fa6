/*
 * Read-only summary of one store branch built from a JSON object: ids, name, logo, phone, a rating
 * and three totals. There are no setters, so after construction no method of this class changes
 * the values.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class StoreBranchBean implements Serializable {
    private String branchid;
    private String storeid;
    private String userid;
    private String storename;
    private String logo;
    private String telephone;
    private double hprate;
    private String allsales;
    private String allinput;
    private String allretail;

    public StoreBranchBean() {
    }

    public StoreBranchBean(JSONObject j) {
        this.branchid = j.optString("branchid");
        this.storeid = j.optString("storeid");
        this.userid = j.optString("userid");
        this.storename = j.optString("storename");
        this.logo = j.optString("logo");
        this.telephone = j.optString("telephone");
        // optDouble with default 0 gives 0 when "hprate" is missing or not a number, while the
        // text "4.8" gives 4.8.
        this.hprate = j.optDouble("hprate", 0);
        // The three totals stay text, so a JSON number 1200 arrives as "1200" and callers must
        // parse it before summing.
        this.allsales = j.optString("allsales");
        this.allinput = j.optString("allinput");
        this.allretail = j.optString("allretail");
    }

    public String getBranchid() {
        return branchid;
    }

    public String getStoreid() {
        return storeid;
    }

    public String getUserid() {
        return userid;
    }

    public String getStorename() {
        return storename;
    }

    public String getLogo() {
        return logo;
    }

    public String getTelephone() {
        return telephone;
    }

    public double getHprate() {
        return hprate;
    }

    public String getAllsales() {
        return allsales;
    }

    public String getAllinput() {
        return allinput;
    }

    public String getAllretail() {
        return allretail;
    }
}
