/*
 * Gathers a phone, password, type, three region ids and a coordinate pair. It exposes setters
 * only, with no getters.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

/**
 * Login and location data handed to the shake page's JavaScript (serialized with Gson).
 */
public class JsShakeInfoBean implements Serializable {
    private String phone;
    private String password;
    private String type;
    /**
     * The region ids are ints, so an unset one reads as 0, while an unset string stays null.
     */
    private int provid;
    private int cityid;
    private int areaid;
    /**
     * An unset coordinate stays 0.0.
     */
    private double latitude;
    private double longitude;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setProvid(int provid) {
        this.provid = provid;
    }

    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
