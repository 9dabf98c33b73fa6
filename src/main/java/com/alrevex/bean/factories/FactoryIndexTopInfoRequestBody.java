/*
 * Header data for a factory's index page: name, logo, address, approval status, rating and
 * position. Every field, hprate and coordinates included, is a string.
 */
package com.alrevex.bean.factories;

import java.io.Serializable;

public class FactoryIndexTopInfoRequestBody implements Serializable {

    private String factory_name;
    private String logo;
    private String address;
    private String approval_status;
    /**
     * hprate is kept as received text. Showing or comparing it as a number needs parsing by the
     * caller.
     */
    private String hprate;
    private String latitude;
    private String longitude;

    public String getFactory_name() {
        return factory_name;
    }

    public String getLogo() {
        return logo;
    }

    public String getAddress() {
        return address;
    }

    public String getApproval_status() {
        return approval_status;
    }

    public String getHprate() {
        return hprate;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
