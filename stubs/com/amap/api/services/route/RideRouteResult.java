/*
 * Stand-in for the AMap SDK (map/location/search service that can't be had here).
 * RideRouteResult: the answer to a cycling route request; the callers read nothing from it.
 */
package com.amap.api.services.route;

public class RideRouteResult {

    private RideRouteResult() {
    }
}
