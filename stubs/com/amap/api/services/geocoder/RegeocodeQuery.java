/*
 * Stand-in for the AMap SDK (map/location/search service that can't be had here).
 * RegeocodeQuery: a reverse-geocoding request (point, radius in metres, coordinate type).
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    private LatLonPoint point;
    private float radius;
    private String latLonType;
    private String extensions = "base";

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }

    /** "base" for the address only, "all" to add the places around. */
    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }
}
