/*
 * Hosts an AMap MapView that is created in code and passes the fragment's lifecycle calls on to
 * it, as that view requires. Markers made from map beans are kept in mBeanMarkers with the bean
 * attached, so a marker tap, an info-window tap or showMarkerInfoWindow can find the bean again.
 * Markers added with addMarker are not tracked. clearMarkers removes only the tracked markers,
 * while clearMarkers2 wipes the whole map.
 */
package com.normelin.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.normelin.common.rules.MapMarker;
import com.normelin.ui.adapters.commons.CommonMapInfoWindowAdapter;
import com.alrevex.bean.maps.AbstractMapBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A map to put points on: a marker per map bean (with an info window whose tap goes to the
 * Callback), plain markers, and moving the camera to show them all. Taps on the map and on
 * markers go to the Callback too.
 */
public class BaseMapFragment extends Fragment implements CommonMapInfoWindowAdapter.Callback {

    /**
     * The zoom level used when only one bean is shown, because a bounds box around a single point
     * has no size to fit.
     */
    private static final float SINGLE_POINT_ZOOM = 15f;

    private MapView mMapView;
    private AMap mAMap;
    private Callback mCallback;
    /**
     * Holds only the markers made by addMarkerList, which lets clearMarkers leave other overlays
     * in place and lets showMarkerInfoWindow look up a bean.
     */
    private final List<Marker> mBeanMarkers = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMapView = new MapView(inflater.getContext());
        // The saved state is passed on to the map view, as its own lifecycle needs it.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        mAMap.setInfoWindowAdapter(new CommonMapInfoWindowAdapter(getActivity(), this));
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mCallback != null) {
                    mCallback.onMapClick();
                }
            }
        });
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only bean markers are handled here, and their click is consumed; any other
                // marker returns false, so the map's default handling runs.
                if (marker.getObject() instanceof AbstractMapBean) {
                    marker.showInfoWindow();
                    if (mCallback != null) {
                        mCallback.onMapMarkerClick((AbstractMapBean) marker.getObject());
                    }
                    return true;
                }
                return false;
            }
        });
        return mMapView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mMapView is still null if state is saved before onCreateView has run.
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The markers belong to the map being destroyed, so the list is emptied before the map
        // view is torn down.
        mBeanMarkers.clear();
        mMapView.onDestroy();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Returns null until onCreateView has run.
     */
    public AMap getAMap() {
        return mAMap;
    }

    /**
     * Removes the markers of map beans.
     */
    public void clearMarkers() {
        for (Marker marker : mBeanMarkers) {
            marker.hideInfoWindow();
            mAMap.removeOverlay(marker);
        }
        mBeanMarkers.clear();
    }

    /**
     * Removes everything drawn on the map.
     */
    public void clearMarkers2() {
        // The list is cleared too, because clear() also removes the tracked markers.
        mBeanMarkers.clear();
        mAMap.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        return mAMap.addMarker(options);
    }

    /**
     * A marker per bean, with the bean attached for its info window.
     */
    public void addMarkerList(List<? extends AbstractMapBean> list) {
        if (list == null) {
            return;
        }
        for (AbstractMapBean bean : list) {
            Marker marker = mAMap.addMarker(new MarkerOptions()
                    .position(new LatLng(bean.getMapLatitude(), bean.getMapLongitude()))
                    .title(bean.getMapTitle())
                    .snippet(bean.getMapContent())
                    .icon(MapMarker.getMarker(1)));
            // The bean rides on the marker, so the click listener and the info window can read it
            // back.
            marker.setObject(bean);
            mBeanMarkers.add(marker);
        }
    }

    public void zoomMap(CameraUpdate update) {
        mAMap.animateCamera(update);
    }

    /**
     * Moves the camera so that every bean is in sight.
     */
    public void zoomMap(List<? extends AbstractMapBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (list.size() == 1) {
            AbstractMapBean bean = list.get(0);
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(bean.getMapLatitude(), bean.getMapLongitude()), SINGLE_POINT_ZOOM));
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (AbstractMapBean bean : list) {
            builder.include(new LatLng(bean.getMapLatitude(), bean.getMapLongitude()));
        }
        // 50 is the padding in pixels kept between the bounds of all the beans and the edge of the
        // map.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    /**
     * Opens the info window of this bean's marker and centres the map on it.
     */
    public void showMarkerInfoWindow(AbstractMapBean bean) {
        for (Marker marker : mBeanMarkers) {
            // Beans are compared by identity, so the bean must be the same instance that was
            // passed to addMarkerList, not an equal copy.
            if (marker.getObject() == bean) {
                marker.showInfoWindow();
                // changeLatLng moves only the centre and keeps the current zoom.
                mAMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
                return;
            }
        }
    }

    @Override
    public void onMapInfoWindowClick(AbstractMapBean bean) {
        if (mCallback != null) {
            mCallback.onMapInfoWindowClick(bean);
        }
    }

    public interface Callback {
        void onMapClick();

        void onMapMarkerClick(AbstractMapBean payload);

        void onMapInfoWindowClick(AbstractMapBean payload);
    }
}
