/*
 * Stand-in for the AMap SDK (map/location/search service that can't be had here).
 * Polyline: a line through points on the map, held in its AMap's list.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Polyline {

    private final AMap map;
    private boolean dottedLine;

    /** Made by AMap.addPolyline. */
    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        this.dottedLine = options.dottedLine;
    }

    public void setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
