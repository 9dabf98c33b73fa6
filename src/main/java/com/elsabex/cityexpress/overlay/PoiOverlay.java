/*
 * Puts one marker per place on an AMap and maps markers back to places. addToMap builds each
 * marker from getMarkerOptions, which asks the overridable getTitle, getSnippet and
 * getBitmapDescriptor for that index. It stores the markers in place order, so a marker's position
 * in mPoiMarks is its place index. zoomToSpan centres on a lone place at zoom 16, or else fits all
 * places with 100 pixels of padding.
 */
package com.elsabex.cityexpress.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of places (POIs) on a map as markers, and fits the camera to them. Subclasses can
 * draw their own marker per place.
 */
public class PoiOverlay {

    private final AMap mAMap;
    private final List<PoiItem> mPois;
    private final ArrayList<Marker> mPoiMarks = new ArrayList<>();

    public PoiOverlay(AMap amap, List<PoiItem> pois) {
        mAMap = amap;
        // A null list becomes an empty one, so every method can loop over mPois without a null
        // check.
        mPois = pois == null ? new ArrayList<PoiItem>() : pois;
    }

    public void addToMap() {
        for (int i = 0; i < mPois.size(); i++) {
            Marker marker = mAMap.addMarker(getMarkerOptions(i));
            // The place index is also stored on the marker itself, so a click handler can read it
            // back through getObject.
            marker.setObject(i);
            mPoiMarks.add(marker);
        }
    }

    public void removeFromMap() {
        for (Marker marker : mPoiMarks) {
            marker.remove();
        }
        mPoiMarks.clear();
    }

    /**
     * Moves the camera so that every place shows.
     */
    public void zoomToSpan() {
        if (mPois.isEmpty()) {
            return;
        }
        // A single place would give bounds of zero size, so it gets a fixed zoom of 16 instead.
        if (mPois.size() == 1) {
            LatLonPoint point = mPois.get(0).getLatLonPoint();
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(point.getLatitude(), point.getLongitude()), 16));
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (PoiItem poi : mPois) {
            LatLonPoint point = poi.getLatLonPoint();
            builder.include(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }

    private MarkerOptions getMarkerOptions(int index) {
        LatLonPoint point = mPois.get(index).getLatLonPoint();
        MarkerOptions options = new MarkerOptions()
                .position(new LatLng(point.getLatitude(), point.getLongitude()))
                .title(getTitle(index))
                .snippet(getSnippet(index));
        BitmapDescriptor icon = getBitmapDescriptor(index);
        // When a subclass returns null, the default pin with hue 0 is used.
        options.icon(icon != null ? icon : BitmapDescriptorFactory.defaultMarker(0));
        return options;
    }

    /**
     * The marker of the place at index; null for the default marker.
     */
    protected BitmapDescriptor getBitmapDescriptor(int index) {
        return null;
    }

    protected String getTitle(int index) {
        return mPois.get(index).getTitle();
    }

    protected String getSnippet(int index) {
        return mPois.get(index).getSnippet();
    }

    /**
     * The index of the place a marker of this overlay shows, or -1.
     */
    public int getPoiIndex(Marker marker) {
        // indexOf gives the place index because addToMap adds markers in the same order as mPois.
        return mPoiMarks.indexOf(marker);
    }

    public PoiItem getPoiItem(int index) {
        // Out-of-range indexes, including the -1 from getPoiIndex, give null instead of throwing.
        if (index < 0 || index >= mPois.size()) {
            return null;
        }
        return mPois.get(index);
    }
}
