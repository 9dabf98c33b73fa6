/*
 * Mutable holder for five store strings, each with a plain getter and setter and with no checks or
 * defaults, so an unset field reads as null.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class ShopBean implements Serializable {
    private String storeid;
    /**
     * Spelled sotreUserId in the field and in both accessors, so callers must use getSotreUserId
     * and setSotreUserId with that spelling.
     */
    private String sotreUserId;
    private String storename;
    private String logo;
    private String information;

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getSotreUserId() {
        return sotreUserId;
    }

    public void setSotreUserId(String sotreUserId) {
        this.sotreUserId = sotreUserId;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }
}
