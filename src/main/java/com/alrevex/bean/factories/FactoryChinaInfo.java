/*
 * Holds a factory's name, logo, address, phone and coordinates, all private strings read through
 * getters.
 */
package com.alrevex.bean.factories;

import java.io.Serializable;

/**
 * A factory of the national catalogue.
 */
public class FactoryChinaInfo implements Serializable {

    private String name;
    private String logo;
    private String address;
    private String telphone;
    /**
     * Coordinates are strings, so they must be parsed, for example with Double.parseDouble, before
     * use on a map; null or empty text would throw.
     */
    private String latitude;
    private String longitude;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getAddress() {
        return address;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
