package com.normelin.royal.map.bean;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

/**
 * A place picked in the city lists: province, city and (maybe) area with ids and names, the
 * area code and the place's centre.
 */
public class SelectCityInfo implements Serializable {

    public String provid;
    public String cityid;
    public String areaid;
    public String provName;
    public String cityName;
    public String areaName;
    /** The name shown for the pick (the most specific of the three). */
    public String selectName;
    public String areaCode;
    public transient LatLng latLng;

    /** True when a district was picked: all three ids are set. */
    public boolean isAreaUsable() {
        return isId(provid) && isId(cityid) && isId(areaid);
    }

    /** The name of the most specific place picked: area, else city, else province. */
    public String getAreaName() {
        if (!TextUtils.isEmpty(areaName)) {
            return areaName;
        }
        if (!TextUtils.isEmpty(cityName)) {
            return cityName;
        }
        if (!TextUtils.isEmpty(provName)) {
            return provName;
        }
        return selectName;
    }

    private static boolean isId(String id) {
        return !TextUtils.isEmpty(id) && !"0".equals(id);
    }
}
