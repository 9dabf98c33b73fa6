/*
 * Serializable city record: id, name, code and the list of areas under it. Nothing here creates
 * the area list, so it may be null.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;

public class CityBean implements Serializable {
    private String cityid;
    private String city;
    private String citycode;
    private List<AreaBean> areaList;

    public String getCityid() {
        return cityid;
    }

    public String getCity() {
        return city;
    }

    public String getCitycode() {
        return citycode;
    }

    public List<AreaBean> getAreaList() {
        return areaList;
    }
}
