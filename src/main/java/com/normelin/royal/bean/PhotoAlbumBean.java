/*
 * Holds one photo category entry: the ids pcid and pimgid, a category name, an image and thumbnail
 * value, and pnums and pclicks, all as strings from JSON with getters only.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class PhotoAlbumBean implements Serializable {
    private String pcid;
    private String pimgid;
    private String category_name;
    private String person_img;
    private String person_thumb;
    private String pnums;
    private String pclicks;

    public PhotoAlbumBean() {
    }

    /**
     * Keeps pnums and pclicks as text, and a missing key leaves an empty string, so parsing them
     * as numbers needs a check first. The no-argument constructor leaves all seven fields null.
     */
    public PhotoAlbumBean(JSONObject j) {
        this.pcid = j.optString("pcid");
        this.pimgid = j.optString("pimgid");
        this.category_name = j.optString("category_name");
        this.person_img = j.optString("person_img");
        this.person_thumb = j.optString("person_thumb");
        this.pnums = j.optString("pnums");
        this.pclicks = j.optString("pclicks");
    }

    public String getPcid() {
        return pcid;
    }

    public String getPimgid() {
        return pimgid;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getPerson_img() {
        return person_img;
    }

    public String getPerson_thumb() {
        return person_thumb;
    }

    public String getPnums() {
        return pnums;
    }

    public String getPclicks() {
        return pclicks;
    }
}
