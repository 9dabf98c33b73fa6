/*
 * Stand-in for the AMap SDK (map/location/search service that can't be had here).
 * WalkRouteResult: the answer to a walking route request; the callers read nothing from it.
 */
package com.amap.api.services.route;

public class WalkRouteResult {

    WalkRouteResult() {
    }
}
