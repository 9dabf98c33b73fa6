/*
 * Serializable category entry holding id, name, parent id, two icon URLs and a pointer image.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class CityWideItemBean implements Serializable {
    private String cgryid;
    private String cgryName;
    private String parentCgryId;
    private String icon;
    private String iconDown;
    private String pointerimg;

    public CityWideItemBean() {
    }

    public CityWideItemBean(JSONObject j) {
        // All six values come from the same-named keys via optString, so absent keys become "".
        // The no-argument constructor leaves them null.
        this.cgryid = j.optString("cgryid");
        this.cgryName = j.optString("cgryName");
        this.parentCgryId = j.optString("parentCgryId");
        this.icon = j.optString("icon");
        this.iconDown = j.optString("iconDown");
        this.pointerimg = j.optString("pointerimg");
    }

    public String getCgryid() {
        return cgryid;
    }

    public String getCgryName() {
        return cgryName;
    }

    public String getParentCgryId() {
        return parentCgryId;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconDown() {
        return iconDown;
    }

    public String getPointerimg() {
        return pointerimg;
    }
}
