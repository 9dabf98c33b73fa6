/*
 * Stand-in for the AMap SDK (map/location/search service that can't be had here).
 * Circle: a circle on the map (centre and radius in metres), held in its AMap's list.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Circle {

    private final AMap map;
    private double radius;

    /** Made by AMap.addCircle. */
    public Circle(AMap map, CircleOptions options) {
        this.map = map;
        this.radius = options.radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
