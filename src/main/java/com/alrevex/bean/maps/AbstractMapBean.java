package com.alrevex.bean.maps;

/**
 * A point shown on the map, with the title and text of its info window.
 */
public abstract class AbstractMapBean {

    public abstract String getMapTitle();

    public abstract String getMapContent();

    public abstract double getMapLongitude();

    public abstract double getMapLatitude();
}
