package com.alrevex.bean.areas;

import java.io.Serializable;

/**
 * A province, city and area picked on the area screens.
 */
public class AreaItem implements Serializable {

    public String provinceId;
    public String provinceName;
    public String cityId;
    public String cityName;
    public String areaId;
    public String areaName;
}
