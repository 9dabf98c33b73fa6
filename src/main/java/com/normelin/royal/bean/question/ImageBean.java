/*
 * Holds one thumbnail image path read from a JSONObject. A missing thumb_img key gives an empty
 * string, and the empty constructor leaves the path null.
 */
package com.normelin.royal.bean.question;

import java.io.Serializable;
import org.json.JSONObject;

public class ImageBean implements Serializable {
    private String thumb_img;

    public ImageBean() {
    }

    public ImageBean(JSONObject j) {
        this.thumb_img = j.optString("thumb_img");
    }

    public String getThumb_img() {
        return thumb_img;
    }
}
