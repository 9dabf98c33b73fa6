/*
 * Shows a courier-tracking screen for one order, identified by the store id and order number read
 * from the launching intent. initData fetches tracking data, fills the courier card, and plots
 * three labelled markers on an AMap map: the courier's position, plus the sender and receiver
 * addresses, which are geocoded through the AMap web geocoding endpoint. Every marker is appended
 * to the shared poiItems list, and the whole overlay is rebuilt on each addition. The courier's
 * coordinates are also reverse-geocoded to fill the address line, falling back to the response's
 * pca text. The MapView lifecycle is forwarded from the activity callbacks.
 */
package com.elsabex.cityexpress;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.util.StringUtil;
import com.elsabex.cityexpress.overlay.PoiOverlay;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.R;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.bean.cityexpress.TrackingLogisticsResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressTrackActivitySave extends BaseActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {
    private ImageView ivIcon;
    private TextView tvCourierName;
    private RatingBar ratingBar;
    private TextView tvPhone;
    private TextView tvAdress;

    private MapView mapView;
    private AMap aMap;
    /**
     * Rebuilt on every showAdress call, so it always covers every item currently in poiItems.
     */
    private ViewPoiOverlay poiOverlay;
    /**
     * Holds the markers accumulated so far, in arrival order: first the courier, then the geocoded
     * addresses as their responses come back.
     */
    List<PoiItem> poiItems = new ArrayList<>();
    private String storeId;
    private String orderNo;
    MBaseLayoutContainer baseLayoutContainer;

    /**
     * A null context returns silently. The extra keys must match the ones onCreate reads.
     */
    public static void gotoExpressTrackActivity(Context context, String storeId, String orderNo) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ExpressTrackActivitySave.class);
        intent.putExtra("store_id", storeId);
        intent.putExtra("OrderNo", orderNo);
        context.startActivity(intent);
    }

    private void assignViews() {
        findViewById(R.id.titleBarBack).setOnClickListener(this);
        ivIcon = findViewById(com.normelin.royal_home.R.id.ivIcon);
        tvCourierName = findViewById(com.normelin.royal_home.R.id.tvCourierName);
        ratingBar = findViewById(com.normelin.royal_home.R.id.ratingBar);
        tvPhone = findViewById(com.normelin.royal_home.R.id.tvPhone);
        tvAdress = findViewById(com.normelin.royal_home.R.id.tvAdress);
        tvPhone.setOnClickListener(this);
        ivIcon.setOnClickListener(this);


        mapView = findViewById(com.normelin.royal_home.R.id.map);
        // Tapping anywhere on the container (full-click mode) calls initData again, which lets the
        // user retry from the error view.
        baseLayoutContainer = new MBaseLayoutContainer(findViewById(com.normelin.royal_home.R.id.layoutContent));
        baseLayoutContainer.setFullOnClick(true);
        baseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View btn, View contentView, IMBaseLayout container) {
                initData();
            }
        });
        // If construction throws, geocoderSearch stays null and getDetailAdress skips the reverse
        // lookup, so the address line is left unset.
        try {
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.normelin.royal_home.R.layout.express_track_activitysave);
        if (getIntent() != null) {
            storeId = getIntent().getStringExtra("store_id");
            orderNo = getIntent().getStringExtra("OrderNo");
        }
        poiItems.clear();
        assignViews();
        initData();
        // aMap is assigned only here, after initData has started its request, so the tracking
        // callback must run after onCreate returns for showAdress to find a map.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
    }

    /**
     * Last tracking response; it stays null until the first success and is read by the phone click
     * and by the reverse-geocode fallback.
     */
    TrackingLogisticsResponse response;

    /**
     * Shows the loading view and then makes one asynchronous request. On success the courier
     * marker is added at once, two address geocodes and one reverse geocode are started, and each
     * of these adds its result later through its own callback.
     */
    private void initData() {
        baseLayoutContainer.showLoadingViewProgress();
        CityExpressCourierApi.trackingLogistics(storeId, orderNo, "trackingLogistics", new BaseMetaCallBack<TrackingLogisticsResponse>() {
            @Override
            public void onSuccess(TrackingLogisticsResponse response1, int id) {
                response = response1;
                // A response without a body is treated as a failure, and its meta description is
                // shown as the toast.
                if (response1.body != null) {
                    baseLayoutContainer.showContentView();
                    ImageLoader.getInstance().displayImage(response1.body.avatar, ivIcon, getImageOptions(com.normelin.royal_home.R.drawable.userhear_m));
                    tvCourierName.setText(response1.body.realName);
                    ratingBar.setRating(response1.body.score);
                    tvPhone.setText(response1.body.mobile);

                    LatLng courierLatLng = new LatLng(response1.body.lat, response1.body.lng);
                    // Only the courier marker passes true, so only it recentres the camera at zoom
                    // level 13.
                    showAdress(new ExpressTrackBean(response1.body.lat, response1.body.lng, "快递员当前位置", response1.body.pca), courierLatLng, true);
                    searchPosition(response1.body.fromAddr, true);
                    searchPosition(response1.body.toAddr, false);
                    getDetailAdress(response1.body.lat, response1.body.lng);
                } else {
                    baseLayoutContainer.showInternetExceptionView();
                    showToast(response1.meta.desc);
                }
            }

            @Override
            public void onError(int exceptionType, String exceptionInfo, int retry) {
                baseLayoutContainer.showInternetExceptionView();
                showToast(exceptionInfo);
            }
        });
    }

    /**
     * The item is built with the label as both id and title, and the address as the snippet. After
     * the item is appended, the map is cleared and a new overlay is drawn from the full list. For
     * example, the third call draws three markers. zoomToSpan fits them all, and when isflag is
     * set the camera is then moved to the given point instead.
     */
    private void showAdress(ExpressTrackBean bean, LatLng courierLatLng,boolean isflag) {
        LatLonPoint latLonPoint = new LatLonPoint(courierLatLng.latitude, courierLatLng.longitude);
        PoiItem poiItem = new PoiItem(bean.name, latLonPoint, bean.name, bean.adress);
        poiItems.add(poiItem);
        aMap.clear();
        poiOverlay = new ViewPoiOverlay(aMap, poiItems);
        poiOverlay.removeFromMap();
        poiOverlay.addToMap();
        poiOverlay.zoomToSpan();
        if (isflag){
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(courierLatLng, 13));}
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

            }
        });
    }

    private void getDetailAdress(double latitude, double longitude) {
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
        // 200 is the search radius around the point, and GeocodeSearch.AMAP is the coordinate
        // system of the input.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        if (geocoderSearch != null) {
            geocoderSearch.getFromLocationAsyn(query);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is the search SDK's success code. Any other code, or a missing formatted address,
        // falls back to the server-supplied pca text.
        if (rCode == 1000 && result != null && result.getRegeocodeAddress() != null
                && result.getRegeocodeAddress().getFormatAddress() != null) {
            tvAdress.setText(result.getRegeocodeAddress().getFormatAddress());
        } else {
            if (response!=null){
                tvAdress.setText(response.body.pca);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBarBack:
                finish();
                break;
            case com.normelin.royal_home.R.id.ivIcon:
                // The extra keys here are "storeId" and "orderNo", which differ from the keys this
                // activity itself reads.
                Intent intent = new Intent(this, DeliverierBaseInfoActivity.class);
                intent.putExtra("storeId", storeId);
                intent.putExtra("orderNo", orderNo);
                startActivity(intent);
                break;
            case com.normelin.royal_home.R.id.tvPhone:
                // Does nothing until a tracking response with a body has been stored.
                if (response!=null&&response.body!=null){
                    onContactByPhone(response.body.mobile);
                }

                break;
        }
    }

    /**
     * Strips hyphens, so "010-1234" becomes "0101234". It then tries a direct call; if the
     * platform refuses it with a SecurityException (the call permission is missing), it opens the
     * dialer with the same number instead. A blank number only shows a toast.
     */
    public void onContactByPhone(String phoneNo) {
        if (!StringUtil.isBlank(phoneNo)) {
            phoneNo = phoneNo.replace("-", "");
            try {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s", phoneNo))));
            } catch (SecurityException e) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("tel:%s", phoneNo))));
            }
        } else {
            showToast("没有联系号码");
        }
    }

    /**
     * The same drawable is shown while loading, for an empty URI and on failure, and images are
     * cached in memory and on disk.
     */
    public DisplayImageOptions getImageOptions(int imageP) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(imageP)
                .showImageForEmptyUri(imageP)
                .showImageOnFail(imageP)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();
    }


    /**
     * Runs asynchronously: a network error is ignored, and only a response reporting exactly one
     * match produces a marker. isfromAddr picks the sender or receiver label.
     */
    private void searchPosition(String address, final boolean isfromAddr) {
        StringBuilder sbUrl = new StringBuilder();
        sbUrl.append("http://restapi.amap.com/v3/geocode/geo?");
        sbUrl.append("key=");
        sbUrl.append("YOUR_AMAP_WEB_API_KEY");//高德地图的key值
        sbUrl.append("&").append("s=rsv3");
        sbUrl.append("&").append("platform=JS");
        sbUrl.append("&").append("logversion=2.0");
        sbUrl.append("&").append("sdkversion=1.3");
        sbUrl.append("&").append("address=");
        // Uri.encode percent-escapes the address so that spaces or non-ASCII characters keep the
        // query string valid.
        sbUrl.append(address == null ? null : Uri.encode(address));
        OkHttpClientManager.getAsyn(sbUrl.toString(),
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.optInt("count") == 1) {
                                JSONArray jsonArray = json.optJSONArray("geocodes");
                                if (jsonArray.length() > 0) {
                                    JSONObject jsonObj = jsonArray.getJSONObject(0);
                                    String location = jsonObj.optString("location");
                                    // The location comes as "longitude,latitude". For example,
                                    // "116.48,39.99" gives longitude 116.48 and latitude 39.99.
                                    // Any other shape leaves both at 0.
                                    String[] lontitude = location.split(",");
                                    double longitude = 0;
                                    double latitude = 0;
                                    if (lontitude.length == 2) {
                                        longitude = Double.parseDouble(lontitude[0]);
                                        latitude = Double.parseDouble(lontitude[1]);
                                    }
                                    String title;
                                    if (isfromAddr) {
                                        title = "发货点";
                                    } else {
                                        title = "收货点";
                                    }
                                    LatLng fromLatng = new LatLng(latitude, longitude);
                                    ExpressTrackBean expressTrackBean = new ExpressTrackBean(latitude, longitude, title, address);
                                    // Passes false, so the geocoded marker is added and the view
                                    // is fitted to all markers, but the camera is not recentred.
                                    showAdress(expressTrackBean, fromLatng,false);
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }


    /**
     * Carries one marker's coordinates, label and address into showAdress.
     */
    public static class ExpressTrackBean implements Serializable {
        public double lat;
        public double lng;
        public String name;

        public ExpressTrackBean(double lat, double lng, String name, String address) {
            this.lat = lat;
            this.lng = lng;
            this.name = name;
            this.adress = address;
        }

        public String adress;
    }


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }


    public class ViewPoiOverlay extends PoiOverlay {
        public ViewPoiOverlay(AMap amap, List<PoiItem> list) {
            super(amap, list);
        }

        @Override
        protected BitmapDescriptor getBitmapDescriptor(int index) {
            View popView = View.inflate(ExpressTrackActivitySave.this, com.normelin.royal_home.R.layout.express_track_maplable, null);
            TextView title = (TextView) popView.findViewById(butterknife.R.id.title);
            title.setText(getTitle(index));
            return BitmapDescriptorFactory.fromView(popView);
        }
    }

    private GeocodeSearch geocoderSearch;
}
