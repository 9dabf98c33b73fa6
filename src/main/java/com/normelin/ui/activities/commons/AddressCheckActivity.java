/*
 * Checks a typed address against the device's GPS fix and lets the user confirm it. The address
 * arrives as an intent extra and is sent to the AMap geocoding web service. The first returned
 * "lon,lat" pair is stored in geoLatLng, and a device location request follows. When the location
 * event arrives, onLocationSuccess places both points on the map fragment, fits the camera around
 * them and shows the distance between them. Confirming posts the geocoded point on the EventBus
 * tag "tags_takeaway_gps_select" and closes the screen.
 */
package com.normelin.ui.activities.commons;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.normelin.models.beans.GeoCodeAddress;
import com.normelin.models.beans.takeaways.LocationBean;
import com.normelin.models.managers.NavigationManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.Gps;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.BaseMapFragment;
import com.zalvalin.activity.Home;
import com.alrevex.core.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AddressCheckActivity extends BaseActivity {// 地址校正

    /**
     * Intent extra key for the address text; onCreate reads it once, and addressCheck stops with
     * an error dialog when the value is empty or missing.
     */
    public static final String KEY_ADDRESS = "key_address";

    private BaseMapFragment mMapFragment;

    private String mAddress;
    /**
     * Geocoded position of mAddress, written in the geocode response just before the location
     * request, so it is already set when onLocationSuccess reads it.
     */
    private LatLng geoLatLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_check);

        mAddress = getIntent().getStringExtra(KEY_ADDRESS);

        mMapFragment = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map);

        initTopView();

        // Runs the first geocode at once; the right-hand button of the top bar repeats the same
        // call.
        addressCheck();
    }

    private void initTopView() {
        TopView topView = (TopView) findViewById(R.id.topView);
        topView.setTitle("GPS自动校准");
        topView.setLeftImgVListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Retry button: it reruns the whole geocode-then-locate sequence, and onLocationSuccess
        // clears old markers so repeated runs do not pile up.
        topView.getTv_right().setVisibility(View.VISIBLE);
        topView.getTv_right().setText("重新定位");
        topView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressCheck();
            }
        });
    }

    /**
     * 校准
     */
    private void addressCheck() {
        if (StringUtil.isEmpty(mAddress)) {
            showErrorDialog("地址错误");
            return;
        }

        showLoadingDialog(true);
        // 地址作为查询参数需要编码
        String encodedAddress;
        try {
            // Encoding lets spaces, '&' and non-ASCII characters travel safely as the address
            // query value; UTF-8 is always supported in Java, so the raw-text fallback does not
            // normally run.
            encodedAddress = URLEncoder.encode(mAddress, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedAddress = mAddress;
        }
        OkHttpClientManager.getAsyn("http://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_KEY&s=rsv3&platform=JS&logversion=2.0&sdkversion=1.3&address=" + encodedAddress, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A response can arrive after the user has closed the screen; returning early
                // means no dialog is shown on an activity that is finishing.
                if (AddressCheckActivity.this.isFinishing()) {
                    return;
                }
                AddressCheckActivity.this.showLoadingDialog(false);
                showErrorDialog("网络错误");
            }

            @Override
            public void onResponse(String response) {
                if (AddressCheckActivity.this.isFinishing()) {
                    return;
                }
                AddressCheckActivity.this.showLoadingDialog(false);
                try {
                    GeoCodeAddress bean = new Gson().fromJson(response, GeoCodeAddress.class);
                    if (bean.hasData()) {
                        // Only the first geocode result is used; its location is
                        // "longitude,latitude", e.g. "120.15,30.28" becomes LatLng(30.28, 120.15),
                        // which is why split[1] is passed first.
                        String geoAddress = bean.geocodes.get(0).location;
                        String[] split = geoAddress.split(",");
                        if (split.length == 2) {
                            double lon = Double.parseDouble(split[0]);
                            double lat = Double.parseDouble(split[1]);
                            AddressCheckActivity.this.geoLatLng = new LatLng(lat, lon);

                            // The loading dialog is shown again with new text while the device
                            // position is requested; onLocationSuccess hides it when the location
                            // event arrives.
                            setLoadingText("定位中");
                            showLoadingDialog(true);
                            NavigationManager.requestLocation(AddressCheckActivity.this);
                        } else {
                            showErrorDialog("地址获取失败");
                        }
                    } else {
                        showErrorDialog("地址获取失败");
                    }
                } catch (Exception e) {
                    // Bad JSON or a coordinate that is not a number is logged here. The
                    // loading dialog is already hidden and an error message is shown.
                    e.printStackTrace();
                    showErrorDialog("地址获取失败");
                }
            }
        });
    }

    /**
     * The confirm button closes this screen so the user can edit the address; the cancel button
     * gets a null listener, so the screen stays open.
     */
    private void showErrorDialog(String msg) {
        DialogUtil.getOkCancelTipDialog(AddressCheckActivity.this, null, msg, "返回修改", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, null).show();

    }

    /**
     * Runs on the EventBus tag "tag_location_changes" after requestLocation. It reads the current
     * fix from the static Home.latitude and Home.longitude rather than from the info string.
     */
    @Subscriber(tag = "tag_location_changes")
    public void onLocationSuccess(String info) {
        showLoadingDialog(false);

        //重置地图
        mMapFragment.clearMarkers2();
        addMark("GPS位置", new LatLng(Home.latitude, Home.longitude), R.drawable.position_map);
        addMark(mAddress, geoLatLng, R.drawable.position_map);

        // The bounds are padded by a twentieth of the span on each side. Example: geocode (30.0,
        // 120.0) and GPS (30.2, 120.4) give offsets 0.01 and 0.02, so the box runs from (29.99,
        // 119.98) to (30.21, 120.42).
        double minLat = Math.min(geoLatLng.latitude, Home.latitude);
        double maxLat = Math.max(geoLatLng.latitude, Home.latitude);
        double minLon = Math.min(geoLatLng.longitude, Home.longitude);
        double maxLon = Math.max(geoLatLng.longitude, Home.longitude);
        double latOffset = (maxLat - minLat) / 20;
        double lonOffset = (maxLon - minLon) / 20;

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(new LatLng(minLat - latOffset, minLon - lonOffset));
        builder.include(new LatLng(maxLat + latOffset, maxLon + lonOffset));
        // The second argument is edge padding in pixels around the bounds.
        mMapFragment.zoomMap(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));

        // Gps.Distance's result is divided by 1000 for the kilometre figure shown, formatted by
        // doubleFormatMoney2.
        double distance = Gps.Distance(Home.latitude, Home.longitude,
                geoLatLng.latitude, geoLatLng.longitude);
        distance = distance / 1000.0;
        DialogUtil.getOkCancelTipDialog(AddressCheckActivity.this, null, "您填写的位置与当前位置距离" + AppTools.doubleFormatMoney2(distance) + "公里", "确定无误", "返回修改", new View.OnClickListener() {
            @Override
            public void onClick(View view) {// 确定无误
                // Confirming publishes the geocoded point, not the GPS fix, so listeners receive
                // the address's coordinates.
                EventBus.getDefault().post(new LocationBean(geoLatLng.latitude, geoLatLng.longitude), "tags_takeaway_gps_select");
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {// 返回修改
                finish();
            }
        }).show();

    }

    /**
     * Renders a small layout of name plus icon into a bitmap and uses it as the marker icon;
     * anchor (0.5, 0.5) centres the image on the position.
     */
    private void addMark(String addressName, LatLng position, int drawableId) {
        View view = View.inflate(this, R.layout.item_position_mark, null);
        TextView tv_positionName = (TextView) view.findViewById(R.id.tv_positionName);
        ImageView iv_position = (ImageView) view.findViewById(R.id.iv_position);
        tv_positionName.setText(addressName);
        iv_position.setImageResource(drawableId);

        Bitmap bitmap = convertViewToBitmap(view);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        mMapFragment.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(descriptor).position(position));
    }

    private Bitmap convertViewToBitmap(View view) {
        // An UNSPECIFIED measure gives the view its natural size, and layout applies that size;
        // without them the drawing cache would have zero width and height.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

}
