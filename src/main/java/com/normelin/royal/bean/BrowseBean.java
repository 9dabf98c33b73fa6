/*
 * Serializable item holding goods id, name, member price and photo URI. The JSON constructor fills
 * these from the same-named keys.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class BrowseBean implements Serializable {
    private String gid;
    private String goodsName;
    private String memberPrice;
    private String photoUri;

    public BrowseBean() {
    }

    public BrowseBean(JSONObject j) {
        // optString returns "" for a missing key, so fields built from JSON are never null. The
        // no-argument constructor leaves them all null.
        this.gid = j.optString("gid");
        this.goodsName = j.optString("goodsName");
        this.memberPrice = j.optString("memberPrice");
        this.photoUri = j.optString("photoUri");
    }

    public String getGid() {
        return gid;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public String getPhotoUri() {
        return photoUri;
    }
}
