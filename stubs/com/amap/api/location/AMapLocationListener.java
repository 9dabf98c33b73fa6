/*
 * Stand-in for the AMap SDK (map/location/search service that can't be had here).
 * AMapLocationListener: receives the locations of an AMapLocationClient, on the main thread.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
