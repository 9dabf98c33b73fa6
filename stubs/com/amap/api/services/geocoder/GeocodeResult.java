/*
 * Stand-in for the AMap SDK (map/location/search service that can't be had here).
 * GeocodeResult: the answer to a geocoding (address to point) request, which the stand-in
 * never makes; it exists for OnGeocodeSearchListener.onGeocodeSearched.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {

    private GeocodeResult() {
    }
}
