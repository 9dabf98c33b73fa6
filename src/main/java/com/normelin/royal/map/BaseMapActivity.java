package com.normelin.royal.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.map.bean.MapMarkerObject;
import com.normelin.royal.map.bean.OverlayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen with a BaseMapFragment. Subclasses set aMap from the fragment; markers sent to the
 * addOverlay handler (an OverlayInfo, see BaseMapFragment.addInfosOverlay) are added to it on
 * the main thread, carry their data as a MapMarkerObject, and are listed in markers.
 * gpsUpdated is called whenever the app's location was updated (NavigationManager's
 * "com.alrevex.merchant.GPS_UPDATE" broadcast).
 */
public class BaseMapActivity extends BaseActivity {

    protected AMap aMap;

    protected final List<Marker> markers = new ArrayList<Marker>();

    protected final Handler addOverlay = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (aMap == null || !(msg.obj instanceof OverlayInfo)) {
                return;
            }
            OverlayInfo info = (OverlayInfo) msg.obj;
            if (!(info.obj1 instanceof MarkerOptions)) {
                return;
            }
            Marker marker = aMap.addMarker((MarkerOptions) info.obj1);
            marker.setObject(new MapMarkerObject(info.obj2));
            markers.add(marker);
        }
    };

    public static final String ACTION_GPS_UPDATE = "com.alrevex.merchant.GPS_UPDATE";

    private final BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            gpsUpdated();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(ACTION_GPS_UPDATE);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(gpsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(gpsReceiver, filter);
        }
    }

    /**
     * The app's location (Home.latitude/longitude) was updated.
     */
    protected void gpsUpdated() {
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(gpsReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        addOverlay.removeCallbacksAndMessages(null);
        markers.clear();
        super.onDestroy();
    }
}
