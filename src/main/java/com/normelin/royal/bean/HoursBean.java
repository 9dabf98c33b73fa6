/*
 * Holds one time slot as three strings, an otid, a day string and a time string, filled from JSON
 * or through setters.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class HoursBean implements Serializable {
    private String otid;
    private String daystr;
    private String timestr;

    public HoursBean() {
    }

    /**
     * Uses optString, so a missing key becomes an empty string. A slot built here therefore has no
     * null text fields, unlike one made with the no-argument constructor.
     */
    public HoursBean(JSONObject j) {
        this.otid = j.optString("otid");
        this.daystr = j.optString("daystr");
        this.timestr = j.optString("timestr");
    }

    public String getOtid() {
        return otid;
    }

    public void setOtid(String otid) {
        this.otid = otid;
    }

    public String getDaystr() {
        return daystr;
    }

    public void setDaystr(String daystr) {
        this.daystr = daystr;
    }

    public String getTimestr() {
        return timestr;
    }

    public void setTimestr(String timestr) {
        this.timestr = timestr;
    }
}
