package com.elsabex.store.vip.bean;

import java.io.Serializable;

/**
 * A member shown in the grid of a member tag being created or edited.
 */
public class GridViewVipBean implements Serializable {

    private String user_id;
    private String user_icon;
    private String user_name;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
