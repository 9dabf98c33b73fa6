/*
 * One user review read from JSON, plus a selection state that the caller sets. starlevel is the
 * only field converted to a number.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class UserCommentBean implements Serializable {
    private String grid;
    private String parentid;
    private String username;
    private String photo;
    private String addtime;
    private String content;
    private float starlevel;
    /**
     * Not read from JSON; it starts at 0 and only setWheatherSelect changes it.
     */
    private int wheatherSelect;

    public UserCommentBean() {
    }

    public UserCommentBean(JSONObject j) {
        this.grid = j.optString("grid");
        this.parentid = j.optString("parentid");
        this.username = j.optString("username");
        this.photo = j.optString("photo");
        this.addtime = j.optString("addtime");
        this.content = j.optString("content");
        // optDouble defaults to 0 for a missing or non-numeric value, and the cast to float then
        // keeps a value such as 4.5 exactly.
        this.starlevel = (float) j.optDouble("starlevel", 0);
    }

    public String getGrid() {
        return grid;
    }

    public String getParentid() {
        return parentid;
    }

    public String getUsername() {
        return username;
    }

    public String getPhoto() {
        return photo;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getContent() {
        return content;
    }

    public float getStarlevel() {
        return starlevel;
    }

    public int getWheatherSelect() {
        return wheatherSelect;
    }

    public void setWheatherSelect(int wheatherSelect) {
        this.wheatherSelect = wheatherSelect;
    }
}
