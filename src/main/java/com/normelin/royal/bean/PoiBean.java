/*
 * Holds one place (name, address and coordinates) plus an int selection marker, all set and read
 * through accessors.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class PoiBean implements Serializable {
    private String name;
    private String address;
    /**
     * Both coordinates default to 0.0 until their setters run.
     */
    private double latitude;
    private double longitude;
    /**
     * An int rather than a boolean, so it starts at 0. Which values mean selected is decided by
     * whoever calls setWheatherSelected.
     */
    private int wheatherSelected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getWheatherSelected() {
        return wheatherSelected;
    }

    public void setWheatherSelected(int wheatherSelected) {
        this.wheatherSelected = wheatherSelected;
    }
}
