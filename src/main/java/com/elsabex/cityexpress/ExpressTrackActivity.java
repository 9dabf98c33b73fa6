/*
 * Shows a courier-tracking screen for one order. It reads the store id and order number from the
 * launch intent and asks CityExpressCourierApi.trackingLogistics for the courier record, then
 * fills in the courier's avatar, name, score and phone and places map markers. Sender and receiver
 * addresses are geocoded through an HTTP call to the AMap web geocoding service, while the
 * courier's coordinates are reverse-geocoded through GeocodeSearch, whose callback places the
 * courier marker. The response field is shared state read by the map callbacks and the phone
 * click. assignViews must run before initData, because the loader uses the container, the views
 * and aMap set up there.
 */
package com.elsabex.cityexpress;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.map.BaseMapActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.map.bean.MapMarkerObject;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.bean.cityexpress.TrackingLogisticsResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.io.Serializable;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快递追踪
 */
public class ExpressTrackActivity extends BaseMapActivity implements View.OnClickListener , GeocodeSearch.OnGeocodeSearchListener{
    /**
     * Taken from the launch intent and forwarded both to the courier request and to
     * DeliverierBaseInfoActivity; either stays null if its extra is absent.
     */
    private String storeId, orderNo;
    private String ExpressDetailAdress = null;
    private ImageView ivIcon;
    private TextView tvCourierName,tvPhone,tvAdress;
    private RatingBar ratingBar;
    // 基础布局容器，可根据状态进行切换（加载中，加载成功，网络异常）
    MBaseLayoutContainer baseLayoutContainer;
    /**
     * Holds the latest successful callback's response, even one whose body is null;
     * setExpressAdress, onRegeocodeSearched and onClick do nothing with it until a body is
     * present.
     */
    TrackingLogisticsResponse response;
    private BaseMapFragment bMapFrm;
    /**
     * The extra keys "store_id" and "OrderNo" must match the ones onCreate reads back; a null
     * context makes the call do nothing.
     */
    public static void gotoExpressTrackActivity(Context context, String storeId,String orderNo) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ExpressTrackActivity.class);
        intent.putExtra("store_id", storeId);
        intent.putExtra("OrderNo", orderNo);
        context.startActivity(intent);
    }
    /**
     * Stays null if construction throws in assignViews, in which case getDetailAdress skips the
     * lookup and no courier marker or address appears.
     */
    private GeocodeSearch geocoderSearch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.express_track_activity);
        if (getIntent() != null) {
            storeId= getIntent().getStringExtra("store_id");
            orderNo = getIntent().getStringExtra("OrderNo");
        }
        assignViews();
        initData();
    }
    private void assignViews() {
        findViewById(com.alrevex.api.R.id.titleBarBack).setOnClickListener(this);
        ivIcon = (ImageView) findViewById(R.id.ivIcon);
        tvCourierName = (TextView) findViewById(R.id.tvCourierName);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvAdress=findViewById(R.id.tvAdress);
        tvPhone.setOnClickListener(this);
        ivIcon.setOnClickListener(this);
        baseLayoutContainer = new MBaseLayoutContainer(findViewById(R.id.layoutContent));
        // 为基础容器设置全部可点击，点击后重新加载数据
        baseLayoutContainer.setFullOnClick(true);
        // Clicking the container in any state calls initData again, which is how the error view
        // offers a retry.
        baseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View tipTitleTv, View tipTextTv, IMBaseLayout view) {
                initData();
            }
        });

        // The GeocodeSearch constructor can throw AMapException; catching it lets the screen open
        // without reverse geocoding.
        try {
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }

        // aMap must be set here before initData runs, because the success callback calls
        // aMap.clear. Installing mySelfInfoWindow means every marker's popup on this map is built
        // by that adapter.
        bMapFrm = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id.frm_basemap);
        bMapFrm.initLocation();
        aMap = bMapFrm.getaMap();
        aMap.setInfoWindowAdapter(mySelfInfoWindow);
    }
    /**
     * Shows the loading view, then the callback switches to content or to the exception view. On
     * success it starts two forward geocodes and one reverse geocode, all asynchronous and
     * finishing in any order; each adds its own marker and animates the camera, so the camera ends
     * on whichever finishes last.
     */
    private void  initData(){
        baseLayoutContainer.showLoadingViewProgress();
        CityExpressCourierApi.trackingLogistics(storeId,orderNo, "trackingLogistics", new BaseMetaCallBack<TrackingLogisticsResponse>() {
            @Override
            public void onSuccess(TrackingLogisticsResponse response, int id) {
                ExpressTrackActivity.this.response=response;
                if(response.body!=null){
                    baseLayoutContainer.showContentView();
                    ImageLoader.getInstance().displayImage(response.body.avatar, ivIcon, getImageOptions(R.drawable.userhear_m));
                    tvCourierName.setText(response.body.realName);
                    ratingBar.setRating(response.body.score);
                    tvPhone.setText(response.body.mobile);
                    // Clearing before the new lookups keeps a retry from stacking duplicate
                    // markers on top of the old ones.
                    aMap.clear();//每次加载数据前先将地图上的所有标记移除
                    searchPosition(response.body.fromAddr,true);
                    searchPosition(response.body.toAddr,false);
                    getDetailAdress(response.body.lat,response.body.lng);
                }else{
                    // A reply without a body is shown like a network failure, with the server's
                    // meta.desc as the toast text.
                    baseLayoutContainer.showInternetExceptionView();
                    showToast(response.meta.desc);
                }
            }

            @Override
            public void onError(int errcode, String errmsg, int id) {
                baseLayoutContainer.showInternetExceptionView();
                showToast(errmsg);
            }
        });
    }

    /**
     * The marker sits at the coordinates reported in response.body, not at the geocoded point;
     * only the popup text comes from the argument, either the resolved address or the pca
     * fallback.
     */
    private void setExpressAdress(String adress) {
        if (response!=null&&response.body!=null){
            LatLng location = new LatLng(response.body.lat,response.body.lng);
            CameraUpdate position = CameraUpdateFactory.newLatLngZoom(location, 17);// 17 表示缩放级别
            aMap.animateCamera(position);
            ExpressTrackBean bean=new ExpressTrackBean(response.body.lat,response.body.lng,"快递员当前位置",adress);
            bMapFrm.addInfosOverlay(addOverlay, R.drawable.position_select_green,location,bean);
        }
    }
    private void getDetailAdress(double lat,double lng){
        LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
        // 200 is the search radius in metres around the courier's point, and GeocodeSearch.AMAP
        // selects the AMap coordinate system.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,// 定位范围
                GeocodeSearch.AMAP);
        if (geocoderSearch != null) {
            geocoderSearch.getFromLocationAsyn(query);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Three paths: success with a formatted address uses that address; success without one, or
        // any failure code, falls back to response.body.pca. Each path sets tvAdress and places
        // the courier marker. The fallback does nothing if no body has loaded.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null){
                ExpressDetailAdress = result.getRegeocodeAddress().getFormatAddress();
                setExpressAdress(ExpressDetailAdress);
                tvAdress.setText(ExpressDetailAdress);
            }else{
                if (response!=null&&response.body!=null){
                    tvAdress.setText(response.body.pca);
                    setExpressAdress(response.body.pca);
                }
            }
        }else {
            if (response!=null&&response.body!=null){
                tvAdress.setText(response.body.pca);
                setExpressAdress(response.body.pca);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.alrevex.api.R.id.titleBarBack) {
            finish();
        } else if (id == R.id.ivIcon) {
            // The extras use the keys "storeId" and "orderNo", cased differently from this
            // activity's own keys.
            Intent mIntent=new Intent(ExpressTrackActivity.this,DeliverierBaseInfoActivity.class);
            mIntent.putExtra("storeId",storeId);
            mIntent.putExtra("orderNo",orderNo);
            startActivity(mIntent);
        } else if (id == R.id.tvPhone) {
            // Phone clicks are ignored until a response with a body has arrived.
            if (response!=null&&response.body!=null){
                onContactByPhone(response.body.mobile);
            }
        }
    }
    /**
     * Removes hyphens, so "010-1234-5678" becomes "01012345678". It first tries ACTION_CALL, which
     * needs the CALL_PHONE permission. On SecurityException it falls back to ACTION_DIAL, which
     * opens the dialer prefilled without placing the call. A blank number only shows a toast.
     */
    public void onContactByPhone(String phone) {
        if (!StringUtil.isBlank(phone)) {
            phone = phone.replace("-", "");
            Intent opt = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s", phone)));
            try {
                startActivity(opt);
            } catch (SecurityException e) {
                startActivity(new Intent(Intent.ACTION_DIAL, opt.getData()));
            }
        } else {
            showToast("没有联系号码");
        }
    }

    /**
     * One drawable serves as the placeholder while loading, for an empty URI and on failure, and
     * loaded images are cached in memory and on disk.
     */
    public DisplayImageOptions getImageOptions(int res) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(res)
                .showImageForEmptyUri(res)
                .showImageOnFail(res)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Payload attached to every marker this screen adds; the info window reads name and adress for
     * its text and lat/lng for navigation.
     */
    public static class ExpressTrackBean implements Serializable{
        //纬度
        public double lat;
        //经度
        public double lng;
        //名称
        public String name;
        //地址
        public String adress;

        public ExpressTrackBean(double lat, double lng, String name, String adress) {
            this.lat = lat;
            this.lng = lng;
            this.name = name;
            this.adress = adress;
        }

    }
    /**
     * getInfoWindow always returns a view, so that view draws the whole popup and the null from
     * getInfoContents is not used.
     */
    AMap.InfoWindowAdapter mySelfInfoWindow = new AMap.InfoWindowAdapter() {

        // 定制marker点击时的信息窗口内容
        @Override
        public View getInfoWindow(Marker marker) {
            Object obj = marker.getObject();
            MapMarkerObject fragObj = (MapMarkerObject) obj;
            // Casts without checks, so every marker on this map must carry a MapMarkerObject whose
            // first data entry is an ExpressTrackBean; setExpressAdress and searchPosition both
            // add markers that way.
            final ExpressTrackBean trackBean = (ExpressTrackBean) fragObj.getMarkerDatas().get(0);
            View popView = LayoutInflater.from(ExpressTrackActivity.this).inflate(R.layout.map_item, null);
            TextView tv_name = (TextView) popView.findViewById(R.id.pop_name);
            TextView tv_ad = (TextView) popView.findViewById(R.id.pop_adress);
            TextView iv_tonav = (TextView) popView.findViewById(R.id.pop_pic);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv_ad.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is 65% of the screen width, for example 1080 px gives 702 px; the same params
            // object is then applied to both the name and address views.
            lp.width = (int) (AppTools.getScreenWidth(ExpressTrackActivity.this) * 0.65);
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            tv_ad.setLayoutParams(lp);
            tv_name.setLayoutParams(lp);
            tv_name.setText(trackBean.name);
            tv_ad.setText(trackBean.adress);
            /**
             * 导航
             */
            iv_tonav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The navigation helper takes longitude before latitude.
                    ActivityJumpManager.toBNInitActivity(ExpressTrackActivity.this, trackBean.lng, trackBean.lat);
                }
            });
            return popView;
        }

        @Override
        public View getInfoContents(Marker arg0) {
            return null;
        }
    };
    private void searchPosition(final String adress, final boolean isfromAddr) {
        // Uri.encode escapes the address so spaces and non-ASCII characters survive in the query
        // string.
        String url = "http://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_WEB_KEY&s=rsv3&platform=JS&logversion=2.0&sdkversion=1.3&address="+Uri.encode(adress);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject resultJson = new JSONObject(response);
                    int total = resultJson.optInt("count");
                    // Only exactly one match produces a marker; zero or several matches, a request
                    // error or malformed JSON leave that point unmarked.
                    if (total == 1) {
                        JSONArray array = resultJson.optJSONArray("geocodes");
                        JSONObject item = null;
                        String  location = "";
                       if (array.length() > 0) {
                            item = array.getJSONObject(0);
                            location = item.optString("location");
                            // The service returns "lng,lat", so "116.48,39.99" gives longitude
                            // 116.48 and latitude 39.99.
                            String[] lakalngs = location.split(",");
                            double doublelat=0,doublelang=0;
                            if (lakalngs.length==2){
                                doublelang=Double.parseDouble(lakalngs[0]);
                                doublelat=Double.parseDouble(lakalngs[1]);
                            }
                           // The flag chooses the marker label, one for the sender's point and one
                           // for the receiver's.
                           String type_name = isfromAddr ? "发货点" : "收货点";
                           LatLng latLng = new LatLng(doublelat,doublelang);
                           CameraUpdate position = CameraUpdateFactory.newLatLngZoom(latLng, 17);// 17 表示缩放级别
                           aMap.animateCamera(position);
                           ExpressTrackBean bean=new ExpressTrackBean(doublelat,doublelang,type_name,adress);
                           bMapFrm.addInfosOverlay(addOverlay, R.drawable.position_select_green,latLng,bean);
                        }
                    }
                } catch (JSONException e) {
                }
            }
        });
    }
}
