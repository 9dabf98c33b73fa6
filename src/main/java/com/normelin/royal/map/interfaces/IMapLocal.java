package com.normelin.royal.map.interfaces;

import com.amap.api.maps.model.LatLng;

/**
 * Results of a map's location: the position with its address, or the error.
 */
public interface IMapLocal {
    void getLocalInfo(LatLng latLng, String address);

    void getLocalError(int errorCode, String errorInfo);
}
