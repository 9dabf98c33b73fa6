/*
 * Describes one province as plain properties with a getter and setter each: identifiers, a display
 * name, map coordinates kept as text, the nested list of its cities and a sort key. No value here
 * is derived from another, so callers keep the fields consistent themselves.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;

public class ProvinceBean implements Serializable {
    private String provid;
    private String province;
    private String provinceCode;
    /**
     * Latitude is held as a String, not a number, so callers parse it before any arithmetic.
     */
    private String amap_lat;
    private String amap_lng;
    /**
     * The getter returns this same list object, so changes made through getCityList show up in
     * this bean.
     */
    private List<CityBean> cityList;
    /**
     * Nothing here computes it from province; it holds whatever setSortLetters last stored, and
     * null before that.
     */
    private String sortLetters;

    public String getProvid() {
        return provid;
    }

    public void setProvid(String provid) {
        this.provid = provid;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getAmap_lat() {
        return amap_lat;
    }

    public void setAmap_lat(String amap_lat) {
        this.amap_lat = amap_lat;
    }

    public String getAmap_lng() {
        return amap_lng;
    }

    public void setAmap_lng(String amap_lng) {
        this.amap_lng = amap_lng;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
