/*
 * Serializable person record with id, name, photo and coordinates. The coordinates are strings, so
 * they must be parsed before use as numbers.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class CourierBean implements Serializable {
    private String userid;
    private String name;
    private String photo;
    private String latitude;
    private String longitude;

    public CourierBean() {
    }

    public CourierBean(JSONObject j) {
        // Read with optString, so missing keys give "". The no-argument constructor leaves every
        // field null.
        this.userid = j.optString("userid");
        this.name = j.optString("name");
        this.photo = j.optString("photo");
        this.latitude = j.optString("latitude");
        this.longitude = j.optString("longitude");
    }

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
