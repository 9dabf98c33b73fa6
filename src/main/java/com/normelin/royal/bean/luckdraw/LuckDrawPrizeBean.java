/*
 * Holds one lucky-draw prize: level, name, image, description and value, all kept as text.
 */
package com.normelin.royal.bean.luckdraw;

import java.io.Serializable;
import org.json.JSONObject;

public class LuckDrawPrizeBean implements Serializable {
    private String prize_level;
    private String prize_name;
    private String prize_img;
    private String prize_descr;
    private String prize_value;

    /**
     * This constructor leaves every field null, unlike the JSON constructor.
     */
    public LuckDrawPrizeBean() {
    }

    /**
     * Each field is read with optString, so a missing key leaves an empty string rather than null,
     * and prize_value stays text even when it holds a number.
     */
    public LuckDrawPrizeBean(JSONObject j) {
        this.prize_level = j.optString("prize_level");
        this.prize_name = j.optString("prize_name");
        this.prize_img = j.optString("prize_img");
        this.prize_descr = j.optString("prize_descr");
        this.prize_value = j.optString("prize_value");
    }

    public String getPrize_level() {
        return prize_level;
    }

    public String getPrize_name() {
        return prize_name;
    }

    public String getPrize_img() {
        return prize_img;
    }

    public String getPrize_descr() {
        return prize_descr;
    }

    public String getPrize_value() {
        return prize_value;
    }
}
