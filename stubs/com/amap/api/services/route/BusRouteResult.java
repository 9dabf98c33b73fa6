/*
 * Stand-in for the AMap SDK (map/location/search service that can't be had here).
 * BusRouteResult: the answer to a public transport route request; the callers read nothing from it.
 */
package com.amap.api.services.route;

public class BusRouteResult {

    BusRouteResult() {
    }
}
