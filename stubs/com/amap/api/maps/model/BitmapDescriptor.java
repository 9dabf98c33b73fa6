/*
 * Stand-in for the AMap SDK (map/location/search service that can't be had here).
 * BitmapDescriptor: the image of a marker, kept as given (a bitmap, a drawable id or a default
 * marker hue); nothing draws it here.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final Bitmap bitmap;
    final int resourceId;
    final float hue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }
}
