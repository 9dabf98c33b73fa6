/*
 * Stand-in for the AMap SDK (map/location/search service that can't be had here).
 * AMapException: error of the search services, and their result codes.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
    /** The service host can't be reached: what every stand-in search answers. */
    public static final int CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION = 1804;
}
