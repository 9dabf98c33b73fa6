/*
 * Stand-in for the AMap SDK (map/location/search service that can't be had here).
 * CameraUpdate: a change of the camera, made by CameraUpdateFactory and applied by AMap.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

    static final float MIN_ZOOM = 3.0F;
    static final float MAX_ZOOM = 20.0F;

    private final CameraPosition position;
    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this update, from the current one and the map view size in pixels. */
    CameraPosition apply(CameraPosition current, int width, int height) {
        if (position != null) {
            return new CameraPosition(position.target, clampZoom(position.zoom), position.tilt, position.bearing);
        }
        if (bounds != null) {
            return fitBounds(current, width, height);
        }
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = zoom != null ? clampZoom(zoom) : current.zoom;
        return new CameraPosition(newTarget, newZoom, current.tilt, current.bearing);
    }

    private CameraPosition fitBounds(CameraPosition current, int width, int height) {
        double north = Projection.mercatorY(bounds.northeast.latitude);
        double south = Projection.mercatorY(bounds.southwest.latitude);
        double west = Projection.mercatorX(bounds.southwest.longitude);
        double east = Projection.mercatorX(bounds.northeast.longitude);
        double centerY = (north + south) / 2;
        LatLng center = new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * centerY)))),
                (west + east) / 2 * 360.0 - 180.0);
        float newZoom = current.zoom;
        int usableWidth = width - 2 * padding;
        int usableHeight = height - 2 * padding;
        if (usableWidth > 0 && usableHeight > 0) {
            double zoomX = east > west ? log2(usableWidth / (256.0 * (east - west))) : MAX_ZOOM;
            double zoomY = south > north ? log2(usableHeight / (256.0 * (south - north))) : MAX_ZOOM;
            newZoom = clampZoom((float) Math.min(zoomX, zoomY));
        }
        return new CameraPosition(center, newZoom, current.tilt, current.bearing);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
