/*
 * Public mutable province and city id and name strings, with no logic.
 */
package com.alrevex.bean.areas;

import java.io.Serializable;

public class CityItem implements Serializable {

    public String provinceId;
    public String provinceName;
    public String cityId;
    public String cityName;
}
