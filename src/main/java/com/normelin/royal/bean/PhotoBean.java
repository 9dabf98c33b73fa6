/*
 * Holds one store picture: spid, a full image value and a thumbnail value. They are copied from
 * JSON with optString, so missing keys give empty strings, and there are no setters afterwards.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class PhotoBean implements Serializable {
    private String spid;
    private String storeimg;
    private String storetumb;

    public PhotoBean() {
    }

    public PhotoBean(JSONObject j) {
        this.spid = j.optString("spid");
        this.storeimg = j.optString("storeimg");
        this.storetumb = j.optString("storetumb");
    }

    public String getSpid() {
        return spid;
    }

    public String getStoreimg() {
        return storeimg;
    }

    public String getStoretumb() {
        return storetumb;
    }
}
