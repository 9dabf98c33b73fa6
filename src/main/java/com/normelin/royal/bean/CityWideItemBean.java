package com.normelin.royal.bean;

import java.io.Serializable;

public class CityWideItemBean implements Serializable {
    private String cgryid;
    private String cgryName;
    private String parentCgryId;
    private String icon;
    private String iconDown;
    private String pointerimg;

    public String getCgryid() {
        return cgryid;
    }

    public String getCgryName() {
        return cgryName;
    }

    public String getParentCgryId() {
        return parentCgryId;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconDown() {
        return iconDown;
    }

    public String getPointerimg() {
        return pointerimg;
    }
}
