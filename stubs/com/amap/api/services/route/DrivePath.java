/*
 * Stand-in for the AMap SDK (map/location/search service that can't be had here).
 * DrivePath: one driving route of a DriveRouteResult. The stand-in never finds one.
 */
package com.amap.api.services.route;

public class DrivePath {

    private DrivePath() {
    }
}
