/*
 * One shipping option read from JSON, plus a selection state that the caller keeps and changes
 * through the setter.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class SendWayBean implements Serializable {
    private String smid;
    private String shipping;
    private double fare;
    /**
     * Not taken from JSON; it starts at 0 and only setWeatherSelect changes it.
     */
    private int weatherSelect;

    public SendWayBean() {
    }

    public SendWayBean(JSONObject j) {
        this.smid = j.optString("smid");
        this.shipping = j.optString("shipping");
        // optDouble with default 0 gives 0 when "fare" is missing or not numeric, so "8.5" gives
        // 8.5 while "abc" gives 0, the same as a zero fare.
        this.fare = j.optDouble("fare", 0);
    }

    public String getSmid() {
        return smid;
    }

    public String getShipping() {
        return shipping;
    }

    public double getFare() {
        return fare;
    }

    public void setFare(double fare) {
        this.fare = fare;
    }

    public int getWeatherSelect() {
        return weatherSelect;
    }

    public void setWeatherSelect(int weatherSelect) {
        this.weatherSelect = weatherSelect;
    }
}
