/*
 * Serializable entry for a collected item: collection id, goods id, name, photo and two prices,
 * read from JSON. It also carries a selection flag that is not part of the JSON.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class CollectBean implements Serializable {
    private String colectid;
    private String goodsid;
    private String goodsName;
    private String photoUri;
    private String memberPrice;
    private String originalPrice;
    private boolean wheatherIsChect;

    public CollectBean() {
    }

    public CollectBean(JSONObject j) {
        // Each key is read with optString, so a missing key becomes "".
        this.colectid = j.optString("colectid");
        this.goodsid = j.optString("goodsid");
        this.goodsName = j.optString("goodsName");
        this.photoUri = j.optString("photoUri");
        this.memberPrice = j.optString("memberPrice");
        // wheatherIsChect is not read from JSON, so it starts as false and changes only through
        // its setter.
        this.originalPrice = j.optString("originalPrice");
    }

    public String getColectid() {
        return colectid;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public boolean isWheatherIsChect() {
        return wheatherIsChect;
    }

    public void setWheatherIsChect(boolean wheatherIsChect) {
        this.wheatherIsChect = wheatherIsChect;
    }
}
