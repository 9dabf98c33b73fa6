/*
 * Holds one goods entry from JSON (gid, spname, money, time, image url and an is_show string),
 * plus a selection flag that is set only in code.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class PredictGoodsBean implements Serializable {
    private String gid;
    private String spname;
    private String money;
    private String time;
    private String imageurl;
    private String is_show;
    /**
     * Not read from the JSON. It starts false and has a setter but no getter.
     */
    private boolean wheatherSelect;

    public PredictGoodsBean() {
    }

    /**
     * Keeps is_show as a string, which setIs_show can replace later. Missing keys give empty
     * strings, while the no-argument constructor leaves every string null.
     */
    public PredictGoodsBean(JSONObject j) {
        this.gid = j.optString("gid");
        this.spname = j.optString("spname");
        this.money = j.optString("money");
        this.time = j.optString("time");
        this.imageurl = j.optString("imageurl");
        this.is_show = j.optString("is_show");
    }

    public String getGid() {
        return gid;
    }

    public String getSpname() {
        return spname;
    }

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public void setWheatherSelect(boolean wheatherSelect) {
        this.wheatherSelect = wheatherSelect;
    }
}
