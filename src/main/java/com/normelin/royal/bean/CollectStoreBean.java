/*
 * Serializable entry for a collected store: collection, store and user ids, the store's name,
 * picture and three descriptive strings, all read from JSON. It also carries a selection flag that
 * lives only on the object.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class CollectStoreBean implements Serializable {
    private String colectid;
    private String storeid;
    private String userid;
    private String streName;
    private String picuri;
    private String haoping;
    private String authorized;
    private String information;
    private boolean wheatherIsChect;

    public CollectStoreBean() {
    }

    public CollectStoreBean(JSONObject j) {
        // optString gives "" for absent keys, so fields filled here are never null. The
        // no-argument constructor leaves them null.
        this.colectid = j.optString("colectid");
        this.storeid = j.optString("storeid");
        this.userid = j.optString("userid");
        this.streName = j.optString("streName");
        this.picuri = j.optString("picuri");
        this.haoping = j.optString("haoping");
        this.authorized = j.optString("authorized");
        // wheatherIsChect is not among the JSON keys, so it stays false until setWheatherIsChect
        // is called.
        this.information = j.optString("information");
    }

    public String getColectid() {
        return colectid;
    }

    public String getStoreid() {
        return storeid;
    }

    public String getUserid() {
        return userid;
    }

    public String getStreName() {
        return streName;
    }

    public String getPicuri() {
        return picuri;
    }

    public String getHaoping() {
        return haoping;
    }

    public String getAuthorized() {
        return authorized;
    }

    public String getInformation() {
        return information;
    }

    public boolean isWheatherIsChect() {
        return wheatherIsChect;
    }

    public void setWheatherIsChect(boolean wheatherIsChect) {
        this.wheatherIsChect = wheatherIsChect;
    }
}
