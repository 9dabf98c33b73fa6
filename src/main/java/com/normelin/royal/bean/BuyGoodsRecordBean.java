/*
 * Serializable buyer record holding user id, name, photo, phone and time, all kept as strings.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class BuyGoodsRecordBean implements Serializable {
    private String userid;
    private String name;
    private String photo;
    private String phone;
    private String catchtime;

    public BuyGoodsRecordBean() {
    }

    public BuyGoodsRecordBean(JSONObject j) {
        // Each key is read with optString, so a missing key gives "" rather than null or an
        // exception. The no-argument constructor leaves every field null.
        this.userid = j.optString("userid");
        this.name = j.optString("name");
        this.photo = j.optString("photo");
        this.phone = j.optString("phone");
        this.catchtime = j.optString("catchtime");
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

    public String getPhone() {
        return phone;
    }

    public String getCatchtime() {
        return catchtime;
    }
}
