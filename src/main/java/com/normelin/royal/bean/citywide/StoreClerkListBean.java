/*
 * Entry in a store clerk list. Most fields are read-only text, while distance and checked have
 * setters, so a caller can fill in a computed distance and track the selection.
 */
package com.normelin.royal.bean.citywide;

import java.io.Serializable;

public class StoreClerkListBean implements Serializable {
    private String custom_id;
    private String custom_account;
    private String custom_name;
    private String nickname;
    private String permission;
    private String address;
    /**
     * Latitude and longitude are strings, so parse them before any distance work.
     */
    private String latitude;
    private String longitude;
    private String status_time;
    private String distance;
    /**
     * Starts false; only setChecked changes it.
     */
    private boolean checked;

    public String getCustom_id() {
        return custom_id;
    }

    public String getCustom_account() {
        return custom_account;
    }

    public String getCustom_name() {
        return custom_name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPermission() {
        return permission;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getStatus_time() {
        return status_time;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Stored as text, so whatever unit and format the caller chose are kept as they are.
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
