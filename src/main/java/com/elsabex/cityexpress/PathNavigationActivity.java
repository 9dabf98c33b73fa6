/*
 * Shows a courier's driving route on an AMap map, lets the courier overlay pickup and delivery
 * points, and starts turn-by-turn navigation. On creation it reads the courier id and destination
 * from the intent and wires up the map fragment, location source and marker and info-window
 * handlers. It then requests a driving route from the static home position to the destination and
 * fetches the courier's order addresses into two lists split by address type. Two switches add
 * those lists as markers, geocoding any address that lacks coordinates through the web geocoding
 * service. The string fields lat and lng act as the shared navigation target: set from the intent,
 * replaced whenever an info window is built, cleared after an address search, and read when the
 * start-navigation view is tapped.
 */
package com.elsabex.cityexpress;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.map.BaseMapActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.map.bean.MapMarkerObject;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.cityexpress.overlay.DrivingRouteOverlay;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.bean.cityexpress.DeliverOrderAddrResponse;
import com.alrevex.switchbutton.SwitchButton;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for route searches, map and marker clicks, info-window clicks and map
 * touches. It also acts as the map's LocationSource, feeding fixes from its own location client
 * into the map's my-location layer.
 */
public class PathNavigationActivity extends BaseMapActivity implements View.OnClickListener,
        RouteSearch.OnRouteSearchListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener,
        AMapLocationListener, LocationSource, AMap.OnMapTouchListener {
    @BindView(R.id.ll_frm_basemap)
    LinearLayout llFrmBasemap;//地图布局
    @BindView(R.id.toggle_btn_pickup)
    SwitchButton toggleBtnPickup;//取件开关
    @BindView(R.id.toggle_btn_putaway)
    SwitchButton toggleBtnPutaway;//派件开关
    @BindView(com.alrevex.api.R.id.titleBarBack)
    ImageButton titleBarBack;
    @BindView(R.id.search_address)
    LinearLayout searchAddress;//请点击搜索目的地
    @BindView(R.id.tvDestination)
    TextView tvDestination;//开始导航
    @BindView(R.id.tvAdress)
    TextView tvAdress;//目的地地址

    /**
     * Created lazily in activate and destroyed and nulled in deactivate; onDestroy releases it if
     * it is still present.
     */
    private AMapLocationClient mlocationClient;
    private BaseMapFragment bMapFrm;
    private AMapLocationClientOption mLocationOption;
    private String userId;   //快递员id
    private ProgressDialog progDialog = null;
    /**
     * Destination coordinates kept as text. Every reader parses them with Double.parseDouble after
     * an emptiness check, so when non-empty they must hold numeric text.
     */
    private String lat;
    private String lng;
    private String address;
    private RouteSearch mRouteSearch;
    private DriveRouteResult mDriveRouteResult;
    private Context mContext;

    /**
     * Route-type codes understood by searchRouteResult; every call in this class passes 2, the
     * driving type.
     */
    private final int ROUTE_TYPE_BUS = 1;
    private final int ROUTE_TYPE_DRIVE = 2;
    private final int ROUTE_TYPE_WALK = 3;
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Read only when building a bus query.
     */
    private String mCurrentCityName = "深圳";
    private Marker currentMaker;
    /**
     * Both points must be non-null before searchRouteResult will query; the start is never changed
     * after initView.
     */
    private LatLonPoint mStartPoint;
    private LatLonPoint mEndPoint;

    private String orderName;
    private String addr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_path);
        ButterKnife.bind(this);
        mContext = getApplicationContext();
        // The lists must exist before initView runs, because initView calls initData, whose
        // callback appends to them.
        sendAddrList = new ArrayList<>();
        receiveAddrList = new ArrayList<>();
        initView();
        initEvent();
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // Any missing extra leaves its field null, which later checks treat the same as empty.
            userId = getIntent().getStringExtra("user_id");
            lat = getIntent().getStringExtra("latitude");
            lng = getIntent().getStringExtra("longitude");
            address = getIntent().getStringExtra("address");
        }
        bMapFrm = (BaseMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.frm_basemap);
        bMapFrm.initLocation();
        bMapFrm.setOnMarkerClickListener(new BaseMapFragment.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Keeps the clicked marker and shows its info window. That runs getInfoWindow,
                // which overwrites lat and lng, so tapping a marker changes the navigation target;
                // returning true consumes the click.
                currentMaker = marker;
                currentMaker.showInfoWindow();
                bMapFrm.setCurrentMaker(currentMaker);
                return true;
            }
        });
        aMap = bMapFrm.getaMap();
        //自定义infowinfow窗口
        aMap.setInfoWindowAdapter(mySelfInfoWindow);
        aMap.setOnMapTouchListener(this);
        aMap.setLocationSource(this);
        // Enabling the my-location layer makes the map call activate with its own listener, which
        // starts the location client.
        aMap.setMyLocationEnabled(true);
        registerListener();
        try {
            mRouteSearch = new RouteSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        mRouteSearch.setRouteSearchListener(this);

        // The start comes from the static position held on Home and is read once here. The end is
        // only set when both extras are non-empty; otherwise the route search below toasts and
        // returns.
        mStartPoint = new LatLonPoint(Home.latitude, Home.longitude);
        if (!AppTools.isEmptyString(lat) && !AppTools.isEmptyString(lng))
            mEndPoint = new LatLonPoint(Double.parseDouble(lat), Double.parseDouble(lng));
        if (!AppTools.isEmptyString(address))
            HtmlUtil.setTextWithHtml(tvAdress, address);
        // Route type 2 is ROUTE_TYPE_DRIVE; the mode is the default driving strategy.
        searchRouteResult(2, RouteSearch.DrivingDefault);
        //获取派件取件地点
        initData();
        toggleBtnPickup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The lists are empty until the address request answers, so switching on earlier
                // draws nothing. Switching on only adds markers on top of what is already shown.
                if (isChecked) {
                    showSendAddrMarker(sendAddrList);
                } else {
                    // Clearing removes every overlay, including the route and the other switch's
                    // markers. The location, the route and the other list are therefore redrawn
                    // when the other switch is still on.
                    aMap.clear();
                    bMapFrm.initLocation();
                    searchRouteResult(2, RouteSearch.DrivingDefault);
                    if (toggleBtnPutaway.isChecked())
                        showSendAddrMarker(receiveAddrList);
                }
            }
        });
        toggleBtnPutaway.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mirrors the pickup switch, with the two lists swapped.
                if (isChecked) {
                    showSendAddrMarker(receiveAddrList);
                } else {
                    aMap.clear();
                    bMapFrm.initLocation();
                    searchRouteResult(2, RouteSearch.DrivingDefault);
                    if (toggleBtnPickup.isChecked())
                        showSendAddrMarker(sendAddrList);
                }
            }
        });
    }

    private ArrayList<DeliverOrderAddrResponse.BodyBean.DeliverOrderAddrBean> sendAddrList;
    private ArrayList<DeliverOrderAddrResponse.BodyBean.DeliverOrderAddrBean> receiveAddrList;

    /**
     * Adds one marker per address. Entries with both coordinates are placed directly; the rest are
     * geocoded asynchronously, so their markers appear later and in response order.
     */
    private void showSendAddrMarker(ArrayList<DeliverOrderAddrResponse.BodyBean.DeliverOrderAddrBean> list) {
        for (DeliverOrderAddrResponse.BodyBean.DeliverOrderAddrBean bean : list) {
            if (!AppTools.isEmptyString(bean.getLat() + "") && !AppTools.isEmptyString(bean.getLng() + "")) {
                LatLng latlng = new LatLng(Double.parseDouble(bean.getLat()), Double.parseDouble(bean.getLng()));
                ExpressTrackActivity.ExpressTrackBean expressTrackBean = new ExpressTrackActivity.ExpressTrackBean(Double.parseDouble(bean.getLat()), Double.parseDouble(bean.getLng()),
                        bean.getOrder_name(), bean.getAddr());
                // addr_type "1" uses the position_select icon and any other value uses the green
                // variant. This matches both the split in initData and the isfromAddr flag passed
                // to searchPosition.
                if (bean.getAddr_type().equals("1")) {
                    bMapFrm.addInfosOverlay(addOverlay, R.drawable.position_select, latlng, expressTrackBean);
                } else {
                    bMapFrm.addInfosOverlay(addOverlay, R.drawable.position_select_green, latlng, expressTrackBean);
                }
            } else {
                if (bean.getAddr_type().equals("1")) {
                    searchPosition(bean.getAddr(), bean.getOrder_name(), true);
                } else {
                    searchPosition(bean.getAddr(), bean.getOrder_name(), false);
                }

            }
        }
    }

    /**
     * Geocodes a free-text address with the web geocoding service and adds one marker for the
     * first match. Failed requests and unparseable JSON add nothing, and the only trace they leave
     * is the dismissed progress dialog.
     */
    private void searchPosition(final String detailAddress, final String orderName, final boolean isfromAddr) {
        showProgressDialog();
        String url = "http://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_WEB_KEY&s=rsv3&platform=JS&logversion=2.0&sdkversion=1.3&address=" + Uri.encode(detailAddress);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                dissmissProgressDialog();
            }

            @Override
            public void onResponse(String response) {
                dissmissProgressDialog();
                try {
                    JSONObject obj = new JSONObject(response);
                    // A marker is added only when the service reports exactly one match; zero or
                    // several matches add nothing.
                    final int ret = obj.optInt("count");
                    if (ret == 1) {
                        JSONArray jsonArray = obj.optJSONArray("geocodes");
                        if (jsonArray.length() > 0) {
                            JSONObject geocodes = jsonArray.getJSONObject(0);
                            String locat_location = geocodes.optString("location");
                            // 返回格式为 "经度,纬度"
                            String[] location = locat_location.split(",");
                            double lat = 0, lon = 0;
                            if (location.length == 2) {
                                lon = Double.parseDouble(location[0]);
                                lat = Double.parseDouble(location[1]);
                            }
                            LatLng latLng = new LatLng(lat, lon);
                            ExpressTrackActivity.ExpressTrackBean expressTrackBean = new ExpressTrackActivity.ExpressTrackBean(lat, lon,
                                    orderName, detailAddress);
                            if (isfromAddr) {
                                bMapFrm.addInfosOverlay(addOverlay, R.drawable.position_select, latLng, expressTrackBean);
                            } else {
                                bMapFrm.addInfosOverlay(addOverlay, R.drawable.position_select_green, latLng, expressTrackBean);
                            }
                        }
                    }
                } catch (JSONException e) {

                }
            }
        });
    }

    /**
     * Fetches the courier's order addresses and sorts them into the two lists. Entries are
     * appended without clearing, so calling this again would duplicate them. On an error response
     * the error code is shown as a toast.
     */
    private void initData() {
        CityExpressCourierApi.getDeliverOrderAddrList(userId, "getDeliverOrderAddrList", new BaseMetaCallBack<DeliverOrderAddrResponse>() {
            @Override
            public void onSuccess(DeliverOrderAddrResponse response, int id) {
                if (response != null && response.isSuccess()) {
                    for (DeliverOrderAddrResponse.BodyBean.DeliverOrderAddrBean bean : response.getBody().getList()) {
                        // addr_type "1" goes to sendAddrList, which the pickup switch shows; every
                        // other value goes to receiveAddrList, which the delivery switch shows.
                        if (bean.getAddr_type().equals("1")) {
                            sendAddrList.add(bean);
                        } else {
                            receiveAddrList.add(bean);
                        }
                    }
                }
            }

            @Override
            public void onError(int id, String errCode, int errType) {
                showToast(errCode);
            }
        });
    }

    /*
     * 注册监听
     */
    private void registerListener() {
        // Registered after the fragment's own marker listener, so the activity's onMarkerClick
        // sees marker clicks as well.
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
    }

    private void initEvent() {
        titleBarBack.setOnClickListener(this);
        tvDestination.setOnClickListener(this);
        searchAddress.setOnClickListener(this);
    }

    private void changeLocation(LatLng latLng) {
        if (null != latLng) {
            aMap.clear();
            float mZoom = 17;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, mZoom);
            aMap.animateCamera(cameraUpdate);
            BitmapDescriptor desc = BitmapDescriptorFactory
                    .fromResource(R.drawable.navi_map_gps_locked);
            aMap.addMarker((new MarkerOptions()).anchor(0.5f, 0.5f)
                    .icon(desc).position(latLng).draggable(true)
                    .period(10).zIndex(mZoom));
            aMap.getUiSettings().setScaleControlsEnabled(true);
        }
    }

    /**
     * Returns early with a toast when either endpoint is missing. Otherwise it shows the progress
     * dialog and starts an asynchronous query whose result arrives in the matching
     * on…RouteSearched callback.
     */
    public void searchRouteResult(int routeType, int mode) {
        if (mStartPoint == null) {
            AppTools.showToast("起点未设置");
            return;
        }
        if (mEndPoint == null) {
            AppTools.showToast("终点未设置");
            return;
        }
        showProgressDialog();
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        if (routeType == ROUTE_TYPE_BUS) {// 公交路径规划
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, mode,
                    mCurrentCityName, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
            mRouteSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
        } else if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
            // Unknown route types fall through every branch and start no query, but the progress
            // dialog has already been shown.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        } else if (routeType == ROUTE_TYPE_WALK) {// 步行路径规划
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, mode);
            mRouteSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.alrevex.api.R.id.titleBarBack) {
            finish();
        } else if (id == R.id.search_address) {
            // Request code 150 must match the check in onActivityResult.
            startActivityForResult(new Intent(PathNavigationActivity.this, AddressSearchActivity.class), 150);
        } else if (id == R.id.tvDestination) {//JUMP ACTIVITY
            // lat and lng are null after an address search until a marker's info window is built
            // again. Longitude is passed before latitude.
            if (!AppTools.isEmptyString(lat) && !AppTools.isEmptyString(lng)) {
                ActivityJumpManager.toBNInitActivity(PathNavigationActivity.this,
                        Double.parseDouble(lng),
                        Double.parseDouble(lat));
            } else {
                showToast("未获取到终点坐标");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address search's result is handled; a null intent, for example after backing
        // out, changes nothing.
        if (requestCode == 150 && data != null) {
            double lat1 = data.getDoubleExtra("lat", 0);
            double lng1 = data.getDoubleExtra("lng", 0);
            String adName = data.getStringExtra("adName");
            String address = data.getStringExtra("address");
            // All four values must be present; a zero latitude or longitude is treated as no
            // result.
            if (lat1 != 0 && lng1 != 0 && !AppTools.isEmptyString(address) && !AppTools.isEmptyString(adName)) {
                aMap.clear();
                LatLng latLng = new LatLng(lat1, lng1);
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 17);
                aMap.animateCamera(cameraUpdate);
                ExpressTrackActivity.ExpressTrackBean expressTrackBean = new ExpressTrackActivity.ExpressTrackBean(lat1, lng1, adName, address);
                // The searched place is shown with the same icon as type "1" addresses, and its
                // name serves as the marker title.
                bMapFrm.addInfosOverlay(addOverlay, R.drawable.position_select, latLng, expressTrackBean);
                // Clears the destination label and the navigation target. Navigation is then
                // refused until the new marker's info window sets lat and lng.
                tvAdress.setText("");
                lat = null;
                lng = null;
            }
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        dissmissProgressDialog();
        // 1000 is the route search service's success code; any other code only shows the no-data
        // toast.
        if (rCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    // Only the first returned path is drawn. Start and target positions come from
                    // the result rather than from mStartPoint and mEndPoint.
                    mDriveRouteResult = result;
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(mContext,
                            aMap, drivePath,
                            mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    // The overlay is removed before being added, then the camera zooms to fit the
                    // whole route.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                } else if (result != null && result.getPaths() == null) {
                    AppTools.showToast("对不起，没有搜索到相关数据！");
                }

            } else {
                AppTools.showToast("对不起，没有搜索到相关数据！");
            }
        } else {
            AppTools.showToast("对不起，没有搜索到相关数据！");


        }

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

    }

    @Override
    public void onInfoWindowClick(Marker marker) {


    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Remembered so onTouch can hide this marker's info window; returning false lets the map
        // apply its default click handling.
        curShowWindowMarker = marker;
        return false;
    }

    //自定义InfoWindow
    AMap.InfoWindowAdapter mySelfInfoWindow = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(final Marker marker) {

            // The cast expects every marker to carry a MapMarkerObject whose first data item is an
            // ExpressTrackBean. That is what each addInfosOverlay call in this class supplies.
            ExpressTrackActivity.ExpressTrackBean bean = (ExpressTrackActivity.ExpressTrackBean) ((MapMarkerObject) marker.getObject()).getMarkerDatas().get(0);
            if (bean != null) {
                // Building the window is a side effect as well: it makes this marker's position
                // the navigation target and its address the label text.
                orderName = bean.name;
                addr = bean.adress;
                lat = String.valueOf(bean.lat);
                lng = String.valueOf(bean.lng);
            }
            View view = LayoutInflater.from(PathNavigationActivity.this).inflate(R.layout.map_path_item, null);
            TextView tvName = (TextView) view.findViewById(R.id.pop_name);
            TextView tvAdress = (TextView) view.findViewById(R.id.pop_adress);

            LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) tvAdress.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            PathNavigationActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The name and address views are both sized to 65% of the screen width; for example, a
            // 1080-pixel-wide screen gives 702 pixels.
            lParams.width = (int) (AppTools.getScreenWidth(PathNavigationActivity.this) * 0.65);
            lParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            tvAdress.setLayoutParams(lParams);
            tvName.setLayoutParams(lParams);

            tvName.setText(orderName);
            tvAdress.setText(addr);
            // Updates the activity's destination label, which is distinct from the local view of
            // the same name inside the popup.
            PathNavigationActivity.this.tvAdress.setText(addr);
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    Marker curShowWindowMarker;

    /**
     * Reuses one dialog for all searches, resetting its style and message before each show; the
     * user can cancel it.
     */
    private void showProgressDialog() {
        if (progDialog == null) {
            progDialog = new ProgressDialog(this);
        }
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    /**
     * Does nothing if no dialog has been created yet.
     */
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only successful fixes (error code 0) reach the map's my-location layer; failures are
        // logged. Fixes arriving after deactivate are dropped because the listener is null.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统箭头
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }

    }

    /**
     * 开始定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is replaced on every call, but the client is only built and started once,
        // while it is null. A failure to construct it leaves no client and no updates.
        mListener = listener;
        if (mlocationClient == null) {
            try {
                mlocationClient = new AMapLocationClient(this);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mLocationOption.setInterval(2000);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }


    }


    /**
     * 停止定位
     */
    @Override
    public void deactivate() {

        // Nulling the client lets the next activate build and start a fresh one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the client if deactivate has not already done so.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }

    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Any touch on the map hides the info window of the marker last recorded by onMarkerClick,
        // provided that window is showing.
        if (aMap != null && curShowWindowMarker != null && curShowWindowMarker.isInfoWindowShown()) {
            curShowWindowMarker.hideInfoWindow();
        }
    }
}
