package com.alrevex.bean.areas;

import java.io.Serializable;

/**
 * The city and search text handed to the address search.
 */
public class PoiInputData implements Serializable {

    private String cityName;
    private String keyWord;

    public PoiInputData(String cityName, String keyWord) {
        this.cityName = cityName;
        this.keyWord = keyWord;
    }

    public String getCityName() {
        return cityName;
    }

    public String getKeyWord() {
        return keyWord;
    }
}
