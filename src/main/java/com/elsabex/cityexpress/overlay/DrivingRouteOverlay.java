/*
 * Draws one driving route on an AMap and can take it off again. The constructor turns start and
 * end into map coordinates. addToMap builds mRoutePoints as start, then each step's polyline
 * points, then end, draws them as a single polyline, and adds start, end and optional stop
 * markers. It keeps the polyline and the markers so removeFromMap can delete them. zoomToSpan fits
 * the camera to start, end, the collected route points and the stops, so it covers the whole line
 * only after addToMap has filled mRoutePoints.
 */
package com.elsabex.cityexpress.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a driving route on a map: the road line of the path's steps, the start and end markers
 * and, when shown, a marker at each stop in between; and fits the camera to it.
 */
public class DrivingRouteOverlay {

    private final Context mContext;
    private final AMap mAMap;
    private final DrivePath mDrivePath;
    private final LatLng mStartPoint;
    private final LatLng mEndPoint;
    private final List<LatLonPoint> mThroughPoints;
    /**
     * Read only in addToMap, so it has to be set before that call to take effect.
     */
    private boolean mNodeIconVisible = true;

    /**
     * Every marker this overlay added, kept so removeFromMap can delete them.
     */
    private final List<Marker> mMarkers = new ArrayList<>();
    /**
     * Filled by addToMap and read again by zoomToSpan.
     */
    private final List<LatLng> mRoutePoints = new ArrayList<>();
    private Polyline mPolyline;

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPointList) {
        mContext = context;
        mAMap = amap;
        mDrivePath = path;
        mStartPoint = toLatLng(start);
        mEndPoint = toLatLng(end);
        mThroughPoints = throughPointList;
    }

    private static LatLng toLatLng(LatLonPoint point) {
        // A null point stays null; the callers then skip a null start or end.
        return point == null ? null : new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * Whether the stops between start and end get a marker.
     */
    public void setNodeIconVisibility(boolean visible) {
        mNodeIconVisible = visible;
    }

    public void addToMap() {
        // Cleared first, so a repeated call starts from an empty list instead of appending to the
        // old points.
        mRoutePoints.clear();
        // Start and end frame the step points, so the drawn line reaches both end markers.
        if (mStartPoint != null) {
            mRoutePoints.add(mStartPoint);
        }
        if (mDrivePath != null && mDrivePath.getSteps() != null) {
            for (DriveStep step : mDrivePath.getSteps()) {
                // A step without a polyline is skipped, and the line joins the points of its
                // neighbours directly.
                if (step.getPolyline() == null) {
                    continue;
                }
                for (LatLonPoint point : step.getPolyline()) {
                    mRoutePoints.add(toLatLng(point));
                }
            }
        }
        if (mEndPoint != null) {
            mRoutePoints.add(mEndPoint);
        }
        mPolyline = mAMap.addPolyline(new PolylineOptions().addAll(mRoutePoints)
                .width(18).color(Color.parseColor("#537EDC")));

        if (mStartPoint != null) {
            // Each marker uses the default pin with its own hue: 120 for the start, 0 for the end
            // and 60 for stops.
            mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mStartPoint).title("起点")
                    .icon(BitmapDescriptorFactory.defaultMarker(120))));
        }
        if (mEndPoint != null) {
            mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mEndPoint).title("终点")
                    .icon(BitmapDescriptorFactory.defaultMarker(0))));
        }
        if (mNodeIconVisible && mThroughPoints != null) {
            for (LatLonPoint point : mThroughPoints) {
                mMarkers.add(mAMap.addMarker(new MarkerOptions().position(toLatLng(point)).title("途经点")
                        .icon(BitmapDescriptorFactory.defaultMarker(60))));
            }
        }
    }

    public void removeFromMap() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
        // Nulled, so a second removeFromMap leaves the polyline alone.
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
    }

    /**
     * Moves the camera so that the whole route shows.
     */
    public void zoomToSpan() {
        // Both ends are needed; without either one the camera does not move.
        if (mStartPoint == null || mEndPoint == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(mStartPoint);
        builder.include(mEndPoint);
        for (LatLng point : mRoutePoints) {
            builder.include(point);
        }
        if (mThroughPoints != null) {
            for (LatLonPoint point : mThroughPoints) {
                builder.include(toLatLng(point));
            }
        }
        // Animates to the bounds with 50 pixels of padding; route points that repeat start or end
        // do not change the bounds.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }
}
