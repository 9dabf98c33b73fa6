/*
 * Serializable record of a same-city order. Everything is kept as a string, including the distance
 * in meter and the coordinates, so callers must parse those values before doing any arithmetic.
 * Each field has a plain getter and setter.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class CityWideCourierBean implements Serializable {
    private String orderid;
    private String osid;
    private String meter;
    private String latitude;
    private String longitude;
    private String goodsimgurl;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOsid() {
        return osid;
    }

    public void setOsid(String osid) {
        this.osid = osid;
    }

    public String getMeter() {
        return meter;
    }

    public void setMeter(String meter) {
        this.meter = meter;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getGoodsimgurl() {
        return goodsimgurl;
    }

    public void setGoodsimgurl(String goodsimgurl) {
        this.goodsimgurl = goodsimgurl;
    }
}
