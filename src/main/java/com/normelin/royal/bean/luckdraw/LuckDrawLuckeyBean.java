/*
 * Holds one winner entry of a lucky draw, either built from a JSONObject or left empty by the
 * no-argument constructor.
 */
package com.normelin.royal.bean.luckdraw;

import java.io.Serializable;
import org.json.JSONObject;

public class LuckDrawLuckeyBean implements Serializable {
    private String name;
    private String photo;
    private String create_time;
    private String prize_level;

    public LuckDrawLuckeyBean() {
    }

    /**
     * optString yields an empty string instead of throwing when a key is missing, so a partial
     * object still builds, while a null j throws a NullPointerException.
     */
    public LuckDrawLuckeyBean(JSONObject j) {
        this.name = j.optString("name");
        this.photo = j.optString("photo");
        this.create_time = j.optString("create_time");
        this.prize_level = j.optString("prize_level");
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getPrize_level() {
        return prize_level;
    }
}
