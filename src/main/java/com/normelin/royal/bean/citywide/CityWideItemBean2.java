/*
 * Category node that nests items of its own type in two lists, son and listson, so categories form
 * a tree of any depth.
 */
package com.normelin.royal.bean.citywide;

import java.io.Serializable;
import java.util.List;

public class CityWideItemBean2 implements Serializable {
    private String ps_cgryid;
    private String s_cgryid;
    private String s_cgryids;
    private String s_catid;
    private String cat_name;
    private String s_cat_name;
    /**
     * Both lists are returned as stored and nothing here assigns them, so either may be null; walk
     * them only after a null check.
     */
    private List<CityWideItemBean2> son;
    private List<CityWideItemBean2> listson;

    public String getPs_cgryid() {
        return ps_cgryid;
    }

    public String getS_cgryid() {
        return s_cgryid;
    }

    public String getS_cgryids() {
        return s_cgryids;
    }

    public String getS_catid() {
        return s_catid;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getS_cat_name() {
        return s_cat_name;
    }

    /**
     * s_cat_name is the only field with a setter, so it is the only value here that can be changed
     * after loading.
     */
    public void setS_cat_name(String s_cat_name) {
        this.s_cat_name = s_cat_name;
    }

    public List<CityWideItemBean2> getSon() {
        return son;
    }

    public List<CityWideItemBean2> getListson() {
        return listson;
    }
}
