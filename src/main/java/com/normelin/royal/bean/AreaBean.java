/*
 * Serializable area record holding id, name, code and owning city id. Only getters exist here, and
 * nothing in this class assigns the fields.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class AreaBean implements Serializable {
    private String areaid;
    private String area;
    private String areacode;
    private String cityid;

    public String getAreaid() {
        return areaid;
    }

    public String getArea() {
        return area;
    }

    public String getAreacode() {
        return areacode;
    }

    public String getCityid() {
        return cityid;
    }
}
