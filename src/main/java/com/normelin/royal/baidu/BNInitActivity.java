/*
 * Shows a destination on an AMap map together with the user's last known position, taken from the
 * static Home.latitude and Home.longitude, and a straight-line distance. It then passes the
 * destination to any app that handles geo: URIs. onCreate reads and validates the coordinates
 * before any view is set up. Invalid input finishes the activity before mapView exists, which is
 * why every lifecycle forwarder checks mapView for null. The chosen target is kept in targetLat
 * and targetLng for both the map and the navigation intent.
 */
package com.normelin.royal.baidu;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.util.Gps;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;

import java.util.Arrays;
import java.util.Locale;

/**
 * Navigation to a place: extras "needToGoLongitude" and "needToGoLatitude" (numbers or text).
 * Shows the place and the user's position (Home.latitude/longitude) on a map with the distance;
 * "start" hands the route over to a navigation app on the device.
 */
public class BNInitActivity extends BaseActivity implements View.OnClickListener {

    private MapView mapView;
    private double targetLat;
    private double targetLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bn_init);
        Double lng = readDouble("needToGoLongitude");
        Double lat = readDouble("needToGoLatitude");
        // A missing or unparsable coordinate is rejected, and so is the pair (0, 0). In either
        // case a toast is shown and the activity closes.
        if (lng == null || lat == null || (lng == 0 && lat == 0)) {
            showToast("没有目的地的位置");
            finish();
            return;
        }
        targetLat = lat;
        targetLng = lng;

        findViewById(R.id.iv_bn_back).setOnClickListener(this);
        findViewById(R.id.tv_bn_start).setOnClickListener(this);
        // The map view is created in code and must receive onCreate with the saved state before it
        // is added and used.
        mapView = new MapView(this);
        mapView.onCreate(savedInstanceState);
        ((FrameLayout) findViewById(R.id.fl_bn_map)).addView(mapView);
        showRoute(mapView.getMap());
    }

    /**
     * Accepts any Number extra, or any other value whose trimmed text parses as a double. For
     * example, " 116.4 " gives 116.4. Unparsable text, or no extras at all, gives null.
     */
    private Double readDouble(String key) {
        Bundle extras = getIntent().getExtras();
        Object value = extras == null ? null : extras.get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value != null) {
            try {
                return Double.parseDouble(value.toString().trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    private void showRoute(AMap aMap) {
        LatLng target = new LatLng(targetLat, targetLng);
        aMap.addMarker(new MarkerOptions().position(target).title("目的地")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.position_select)));
        TextView distanceView = (TextView) findViewById(R.id.tv_bn_distance);
        // A user position of exactly (0, 0) counts as no position yet.
        boolean hasStart = Home.latitude != 0 || Home.longitude != 0;
        if (hasStart) {
            LatLng start = new LatLng(Home.latitude, Home.longitude);
            aMap.addMarker(new MarkerOptions().position(start).title("我的位置")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked)));
            aMap.addPolyline(new PolylineOptions().addAll(Arrays.asList(start, target)));
            LatLngBounds bounds = new LatLngBounds.Builder().include(start).include(target).build();
            // The camera is fitted to include both points, with 80 px of padding around them.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 80));
            double meters = Gps.Distance(Home.latitude, Home.longitude, targetLat, targetLng);
            // The code treats the result of Gps.Distance as meters. 1000 m or more is shown in
            // kilometres with one decimal, so 2345 m appears as 2.3. Anything shorter is shown in
            // whole metres, so 845.7 appears as 845.
            distanceView.setText(meters >= 1000
                    ? String.format(Locale.CHINA, "直线距离约 %.1f 公里", meters / 1000)
                    : String.format(Locale.CHINA, "直线距离约 %d 米", (int) meters));
        } else {
            // With no user position, the camera centres on the destination at zoom level 15.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, 15));
            distanceView.setText("暂未获取到您的位置");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_bn_back) {
            finish();
        } else if (id == R.id.tv_bn_start) {
            startNavigation();
        }
    }

    /**
     * Opens the device's navigation app with the destination.
     */
    private void startNavigation() {
        // Locale.US keeps a dot as the decimal separator in the URI. %f writes six decimals, so
        // 39.9, 116.4 becomes geo:39.900000,116.400000?q=39.900000,116.400000.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US,
                "geo:%f,%f?q=%f,%f", targetLat, targetLng, targetLat, targetLng)));
        PackageManager pm = getPackageManager();
        // Checking for a handler first avoids the exception startActivity throws when no app can
        // take the intent. In that case a toast is shown instead.
        if (intent.resolveActivity(pm) != null) {
            startActivity(intent);
        } else {
            showToast("请先安装地图导航应用");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mapView is null when onCreate finished early on invalid coordinates.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            // The map view is destroyed along with the activity, so it keeps no native map
            // resources afterwards.
            mapView.onDestroy();
        }
    }
}
