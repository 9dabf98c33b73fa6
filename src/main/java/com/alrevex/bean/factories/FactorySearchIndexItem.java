/*
 * A factory search result that serves as both a list row and a map marker. The four map getters of
 * AbstractMapBean map the name, address and coordinates onto marker title, content and position.
 * The list screen reads id, type, logo, distance and rating through the plain getters.
 */
package com.alrevex.bean.factories;

import com.alrevex.bean.maps.AbstractMapBean;

import java.io.Serializable;

/**
 * A factory found by the city search; shown in the list and as a map marker.
 */
public class FactorySearchIndexItem extends AbstractMapBean implements Serializable {

    private String factory_id;
    private String factory_name;
    private String type; // 1 沃联
    private String logo;
    private String address;
    private String meter; // 距离，米
    private String hprate; // 好评率
    /**
     * latitude and longitude are doubles, so a response without them leaves 0.0, and the map
     * getters return that value as is.
     */
    private double latitude;
    private double longitude;

    /**
     * The marker title is the factory name, so a null name gives a null title.
     */
    @Override
    public String getMapTitle() {
        return factory_name;
    }

    /**
     * The address is exposed only as the marker content; no separate address getter exists.
     */
    @Override
    public String getMapContent() {
        return address;
    }

    /**
     * Longitude and latitude come from separate fields, so swapping them here would misplace every
     * marker without any error.
     */
    @Override
    public double getMapLongitude() {
        return longitude;
    }

    @Override
    public double getMapLatitude() {
        return latitude;
    }

    public String getFactory_id() {
        return factory_id;
    }

    public String getFactory_name() {
        return factory_name;
    }

    public String getType() {
        return type;
    }

    public String getLogo() {
        return logo;
    }

    public String getMeter() {
        return meter;
    }

    public String getHprate() {
        return hprate;
    }
}
