/*
 * Plain data holder for a map coordinate tagged with a store type code and, optionally, a screen
 * width and height. Every field is public and mutable.
 */
package com.alrevex.bean.areas;

public class CoordinateJsonData {
    public double latitude = 0;
    public double longitude = 0;
    public int screenWith = 0;
    public int screenHeight = 0;
    public String storeType;// c 总店 f 加盟店 j 吉婆店

    /**
     * With this constructor, screenWith and screenHeight stay at 0.
     */
    public CoordinateJsonData(double latitude, double longitude, String storeType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.storeType = storeType;
    }

    public CoordinateJsonData(double latitude, double longitude, String storeType, int screenWith, int screenHeight) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.storeType = storeType;
        this.screenWith = screenWith;
        this.screenHeight = screenHeight;
    }
}
