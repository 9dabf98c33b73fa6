/*
 * Stand-in for the AMap SDK (map/location/search service that can't be had here).
 * Marker: a point on the map, held in its AMap's list. Showing its info window asks the map's
 * InfoWindowAdapter for the view and puts that view on the MapView (see AMap).
 */
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;

public final class Marker {

    private final AMap map;
    private LatLng position;
    private Object object;

    /** Made by AMap.addMarker. */
    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
    }

    /** Takes the marker off the map. */
    public void remove() {
        map.removeOverlay(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /** Places the marker at a point of the map view, in pixels. */
    public void setPositionByPixels(int x, int y) {
        this.position = map.getProjection().fromScreenLocation(new Point(x, y));
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void showInfoWindow() {
        map.setInfoWindowShown(this, true);
    }

    public void hideInfoWindow() {
        map.setInfoWindowShown(this, false);
    }

    public boolean isInfoWindowShown() {
        return map.getInfoWindowMarker() == this;
    }
}
