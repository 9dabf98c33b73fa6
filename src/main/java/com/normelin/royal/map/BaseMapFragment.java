/*
 * Owns one MapView for its whole life and returns it as the fragment's view. Marker taps and map
 * taps share currentMaker, so opening one info window closes the previous one. Locating follows
 * AMap's LocationSource contract: initLocation registers this fragment as the source, and AMap
 * then calls activate. activate starts an AMapLocationClient whose fixes arrive in
 * onLocationChanged and go on to the map's dot, the first-fix camera move and the IMapLocal.
 * Markers are either added directly (initMarker) or packed as OverlayInfo messages for a Handler
 * that adds them.
 */
package com.normelin.royal.map;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.normelin.royal.map.bean.OverlayInfo;
import com.normelin.royal.map.interfaces.IMapLocal;

/**
 * The AMap map of the map screens (placed in their layouts as R.id.frm_basemap): shows the
 * user's position ("my location" dot) once initLocation is called, tells the IMapLocal of each
 * fix, adds markers (addInfosOverlay, initMarker) and keeps track of the marker whose info window
 * is open.
 */
public class BaseMapFragment extends Fragment implements LocationSource, AMapLocationListener {

    private static final String TAG = "BaseMapFragment";
    /**
     * The zoom used for the first camera move to the user's position.
     */
    private static final float DEFAULT_ZOOM = 15f;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private MapView mapView;
    private AMap aMap;
    private AMapLocationClient locationClient;
    private OnLocationChangedListener locationChangedListener;
    private IMapLocal imapLocal;
    private OnMarkerClickListener onMarkerClickListener;
    /**
     * The marker whose info window is open; it is null after a tap on the map.
     */
    private Marker currentMaker;
    /**
     * True once the camera has moved to a fix since the last initLocation, so later fixes do not
     * pull the map back while the user pans.
     */
    private boolean cameraMovedToLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than onCreateView, so the map and its markers survive the
        // fragment's view being destroyed and rebuilt.
        mapView = new MapView(requireContext());
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Closes the previously open window first; tapping the same marker again leaves
                // its window alone.
                if (currentMaker != null && currentMaker != marker) {
                    currentMaker.hideInfoWindow();
                }
                currentMaker = marker;
                if (onMarkerClickListener != null) {
                    // When a listener is set, it decides the rest, including whether the info
                    // window shows, and its return value goes back to AMap.
                    return onMarkerClickListener.onMarkerClick(marker);
                }
                marker.showInfoWindow();
                // Returning true consumes the tap, so AMap adds no default marker-tap handling of
                // its own.
                return true;
            }
        });
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (currentMaker != null) {
                    currentMaker.hideInfoWindow();
                    currentMaker = null;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent. When the view is recreated, the MapView is still
        // attached to the old container and must be removed first; otherwise adding it would throw
        // IllegalStateException.
        if (mapView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mapView.getParent()).removeView(mapView);
        }
        return mapView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the host's lifecycle forwarded by hand; each callback here passes the
        // matching one on.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location is stopped and the client destroyed before the map itself is destroyed.
        deactivate();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    public AMap getaMap() {
        return aMap;
    }

    public MapView getMapView() {
        return mapView;
    }

    public void setImapLocal(IMapLocal imapLocal) {
        this.imapLocal = imapLocal;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    /** The marker whose info window is open (closed again by a tap on the map). */
    public void setCurrentMaker(Marker marker) {
        // Same rule as a marker tap: setting another marker closes the old marker's window.
        if (currentMaker != null && currentMaker != marker) {
            currentMaker.hideInfoWindow();
        }
        currentMaker = marker;
    }

    /**
     * Locates the user: shows the position dot, moves the map there on the first fix, and tells
     * the IMapLocal of every fix. Calling it again locates anew.
     */
    public void initLocation() {
        // Reset so that the next fix centres the map again.
        cameraMovedToLocation = false;
        // When already locating, a stop and start asks for a fresh fix without rebuilding the
        // client.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.startLocation();
            return;
        }
        // Registering this fragment as the source and enabling my-location makes AMap call
        // activate. The dot is then drawn from what onLocationChanged passes to AMap's listener.
        aMap.setLocationSource(this);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        aMap.setMyLocationEnabled(true);
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // Kept so that onLocationChanged can feed fixes to the dot; deactivate clears it.
        locationChangedListener = listener;
        if (locationClient == null) {
            try {
                // The constructor can throw. The failure then goes to IMapLocal as code -1, and no
                // locating starts.
                locationClient = new AMapLocationClient(requireContext().getApplicationContext());
            } catch (Exception e) {
                Log.w(TAG, "location client: " + e.getMessage());
                if (imapLocal != null) {
                    imapLocal.getLocalError(-1, e.getMessage());
                }
                return;
            }
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);
            // 10000 ms, one fix every ten seconds while active.
            option.setInterval(10000);
            locationClient.setLocationOption(option);
            // Fixes come back to onLocationChanged in this fragment.
            locationClient.setLocationListener(this);
        }
        // Starts a newly built client and a reused one alike.
        locationClient.startLocation();
    }

    @Override
    public void deactivate() {
        // Nulling the listener first keeps late fixes from reaching the dot. The client is
        // destroyed, so the next activate builds a new one.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null) {
            return;
        }
        // Only successful fixes move the dot and the camera; any other code goes to IMapLocal with
        // the SDK's error text.
        if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            if (locationChangedListener != null) {
                locationChangedListener.onLocationChanged(location);
            }
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Only the first fix after initLocation moves the camera, at zoom 15; later fixes only
            // update the dot and IMapLocal.
            if (!cameraMovedToLocation) {
                cameraMovedToLocation = true;
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));
            }
            if (imapLocal != null) {
                imapLocal.getLocalInfo(latLng, location.getAddress());
            }
        } else {
            Log.w(TAG, "location failed " + location.getErrorCode() + ": " + location.getErrorInfo());
            if (imapLocal != null) {
                imapLocal.getLocalError(location.getErrorCode(), location.getErrorInfo());
            }
        }
    }

    /**
     * Puts a marker with the icon iconRes at latLng and centres the map there at zoom.
     */
    public Marker initMarker(LatLng latLng, int zoom, int iconRes) {
        // Added directly, not through a Handler, and not remembered here; the caller keeps the
        // returned marker to move or remove it.
        Marker marker = aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(iconRes)));
        // zoom is widened to float; moveCamera jumps there without animation.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        return marker;
    }

    /** Moves the map to latLng. */
    public void cameraUpdate(LatLng latLng) {
        if (latLng != null) {
            // changeLatLng keeps the current zoom and animates the move; a null target is ignored.
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
        }
    }

    /**
     * Sends a marker for data at latLng with the icon to the screen's addOverlay handler (see
     * BaseMapActivity), which adds it to the map.
     */
    public void addInfosOverlay(Handler addOverlay, BitmapDescriptor icon, LatLng latLng, Object data) {
        // With no handler or no position, no marker is sent and nothing is reported.
        if (addOverlay == null || latLng == null) {
            return;
        }
        // An anchor of (0.5, 1.0) puts the icon's bottom centre on latLng. A null icon falls back
        // to the default marker with hue 0.
        MarkerOptions options = new MarkerOptions()
                .position(latLng)
                .anchor(0.5f, 1.0f)
                .icon(icon != null ? icon : BitmapDescriptorFactory.defaultMarker(0f));
        OverlayInfo info = new OverlayInfo();
        info.obj1 = options;
        info.obj2 = data;
        // obtainMessage takes a pooled Message bound to this handler. The marker is added on the
        // handler's thread, so this method never touches the map itself.
        Message msg = addOverlay.obtainMessage();
        msg.obj = info;
        addOverlay.sendMessage(msg);
    }

    public void addInfosOverlay(Handler addOverlay, int iconRes, LatLng latLng, Object data) {
        // Resolves the resource to a descriptor and defers to the BitmapDescriptor overload.
        addInfosOverlay(addOverlay, BitmapDescriptorFactory.fromResource(iconRes), latLng, data);
    }

    /**
     * As above with the icon loaded from iconUrl; the default marker when it cannot be loaded.
     */
    public void addInfosOverlay(final Handler addOverlay, String iconUrl, final LatLng latLng, final Object data) {
        if (TextUtils.isEmpty(iconUrl)) {
            // The cast picks the BitmapDescriptor overload; a bare null would be ambiguous with
            // this String overload.
            addInfosOverlay(addOverlay, (BitmapDescriptor) null, latLng, data);
            return;
        }
        // Loads asynchronously through Universal Image Loader, which must already be initialised.
        // The marker is posted only when loading ends, so markers from several calls can arrive
        // out of call order.
        ImageLoader.getInstance().loadImage(iconUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A completed load without a bitmap also falls back to the default marker.
                addInfosOverlay(addOverlay, loadedImage == null ? null : BitmapDescriptorFactory.fromBitmap(loadedImage), latLng, data);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed load still posts the marker, with the default icon.
                addInfosOverlay(addOverlay, (BitmapDescriptor) null, latLng, data);
            }
        });
    }
}
