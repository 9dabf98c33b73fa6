/*
 * Stand-in for the AMap SDK (map/location/search service that can't be had here).
 * LocationSource: supplies the "my location" layer of an AMap. The map calls activate when the
 * layer is switched on and deactivate when it is switched off or the map is destroyed.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
