/*
 * Holds one promotion entry, with link, image, title and time kept as strings copied from JSON. It
 * has only getters, so the values do not change after construction.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class HomePageActiveAndPromotionBean implements Serializable {
    private String promUrl;
    private String promImg;
    private String promTitle;
    private String promTime;

    public HomePageActiveAndPromotionBean() {
    }

    /**
     * Reads each key with optString, so an absent key gives an empty string. The no-argument
     * constructor, by contrast, leaves all four fields null.
     */
    public HomePageActiveAndPromotionBean(JSONObject j) {
        this.promUrl = j.optString("promUrl");
        this.promImg = j.optString("promImg");
        this.promTitle = j.optString("promTitle");
        this.promTime = j.optString("promTime");
    }

    public String getPromUrl() {
        return promUrl;
    }

    public String getPromImg() {
        return promImg;
    }

    public String getPromTitle() {
        return promTitle;
    }

    public String getPromTime() {
        return promTime;
    }
}
