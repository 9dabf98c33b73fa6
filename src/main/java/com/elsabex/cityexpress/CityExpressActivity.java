/*
 * Shows a map and a paged list of stores that have pending same-city deliveries, and lets the user
 * pick a store to open its order list. onCreate looks up province, city and area ids by matching
 * the home location name against Home.selectCityList, wires up the list adapter and calls
 * initData. initData requests one page of stores, appends it to deliveryLists and adds a map
 * marker for each store, with the store bean as the marker's data. List rows and map markers share
 * those beans: tapping a row selects it and opens its marker's info window. Event-bus subscribers
 * handle a city change (reset paging, clear the map, reload) and a finished order (decrement the
 * count, drop stores that reach zero).
 */
package com.elsabex.cityexpress;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.normelin.models.managers.NavigationManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.CityListActivity;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.map.BaseMapActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.map.bean.MapMarkerObject;
import com.normelin.royal.map.bean.SelectCityInfo;
import com.normelin.royal.task.LoadInitDataTask;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal_home.R;
import com.normelin.utils.TimeUtils;
import com.elsabex.shoppingmall.LoadMoreListView;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.bean.cityexpress.CityExpressResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 同城快递主界面
 */
public class CityExpressActivity extends BaseMapActivity implements View.OnClickListener {
    /**
     * Arrow icon that flips between up and down when layoutShowMap toggles the store panel; this
     * field and the views below are looked up in assignViews.
     */
    ImageView ivShow;

    /**
     * Store panel that layoutShowMap slides in and out.
     */
    FrameLayout layoutCityExpress;

    /**
     * Store list; its load-more listener advances pageNum, and it also shows the footer states set
     * in initData.
     */
    LoadMoreListView storeListView;

    LinearLayout llFrmBasemap;

    RelativeLayout layoutShowMap;
    /**
     * The only field bound through ButterKnife.bind, by the generated binding class.
     */
    @BindView(R.id.showMoreLine)
    View showMoreLine;

    LinearLayout layoutToHomePage;

    TextView tvArea;

    ImageButton titleBarBack;

    /**
     * Wraps storeListView so initData can switch it between loading, content, empty and
     * network-error views.
     */
    MBaseLayoutContainer baseLayoutContainer;

    /**
     * Created lazily by getShwoAction and getHiddenAction, then reused on every toggle.
     */
    private TranslateAnimation mShowAction, mHiddenAction;

    /**
     * Passed with every store-list request so select can cancel requests still in flight for the
     * previous city.
     */
    public final String getDeliverStoreListTag = "getDeliverStoreListTag";

    /**
     * Compared in select to skip reloading when the same city is picked again.
     */
    private String currentCityName;
    /**
     * These three ids are used by initData only while info is null; they stay null when no
     * selectCityList entry matches.
     */
    private String currenCityId;
    private String currenProvid;
    private String currenAreaid = null;

    /**
     * Shared by the adapter, the row click handlers and refreshExpressList; pages are appended
     * here and page 1 replaces it.
     */
    private List<CityExpressResponse.BodyBean.ListBean> deliveryLists = new ArrayList<>();
    private QuickAdapter<CityExpressResponse.BodyBean.ListBean> adapter;
    /**
     * Stays null until select runs, so load-more and retry fall back to the ids resolved in
     * onCreate.
     */
    private SelectCityInfo info;
    /**
     * Set by showInfowindow; refreshExpressList hides its info window when a store is dropped.
     */
    private Marker currentMaker;
    private BaseMapFragment bMapFrm;
    /**
     * 当前页
     **/
    private int pageNum = 1;
    /**
     * 每页大小
     **/
    private final int pageSize = 20;

    /**
     * assignViews must run before any other use of the views here, and initData(null) comes last
     * because it needs baseLayoutContainer and the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_express);
        ButterKnife.bind(this);
        assignViews();

        setTitle("同城快递");
        // 当前在首页所在城市
        currentCityName = Home.nowLocationName;
        tvArea.setText(currentCityName);

        // Every entry is checked, so the last match wins; an empty location name matches nothing
        // and leaves the ids null.
        for (int i = 0; i < Home.selectCityList.size(); i++) {
            if (!StringUtil.isEmpty(currentCityName) && currentCityName.equals(Home.selectCityList.get(i).selectName)) {
                currenProvid = Home.selectCityList.get(i).provid;
                currenCityId = Home.selectCityList.get(i).cityid;
                currenAreaid = Home.selectCityList.get(i).areaid;
            }
        }
        storeListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advanced before the request; initData's callbacks step it back when the page
                // comes back empty or fails.
                pageNum++;
                initData(info);
            }
        });

        baseLayoutContainer = new MBaseLayoutContainer(storeListView);
        baseLayoutContainer.setFullOnClick(true);
        baseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View layout, View v, IMBaseLayout type) {
                // 重置为第一页
                pageNum = 1;
                // Retry from the empty or error view starts again at page 1, and a successful page
                // 1 replaces the list.
                initData(info);
            }
        });
        // 适配器
        adapter = new QuickAdapter<CityExpressResponse.BodyBean.ListBean>(this,
                R.layout.express_delivery_city_item, deliveryLists) {
            @Override
            protected void convert(BaseAdapterHelper helper, final CityExpressResponse.BodyBean.ListBean item, int i) {
                helper.setText(R.id.tvStoreName, item.storeName);
                helper.setText(R.id.tvDistance, item.distance);
                helper.setText(R.id.tvNeedDelivereNum, item.orderCount + "");
                // 设置背景色
                helper.setBackgroundColor(R.id.layoutCityExpress, Color.parseColor(item.isSelect ? "#10000000" : "#FFFFFF"));
                helper.setOnClickListener(R.id.layoutCityExpress, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first tap selects the row, clears all other selections and opens its
                        // map window; a second tap on the same row opens its express list.
                        if (item.isSelect) {
                            gotoExpressList(item);
                        } else {
                            for (CityExpressResponse.BodyBean.ListBean deliveryList : deliveryLists) {
                                deliveryList.isSelect = false;
                            }
                            item.isSelect = true;
                            showInfowindow(item);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        storeListView.setAdapter(adapter);
        initData(null);
    }

    /**
     * Besides finding the views, this sets up the map fragment, which the layout must contain
     * under frm_basemap, installs the custom info window and starts LoadInitDataTask, which calls
     * localPosition when it finishes.
     */
    private void assignViews() {
        ivShow = (ImageView) findViewById(R.id.ivShow);
        layoutCityExpress = (FrameLayout) findViewById(R.id.layoutCityExpress);
        storeListView = (LoadMoreListView) findViewById(R.id.store_ListView);
        llFrmBasemap = (LinearLayout) findViewById(R.id.ll_frm_basemap);
        layoutShowMap = (RelativeLayout) findViewById(R.id.layoutShowMap);
        layoutToHomePage = (LinearLayout) findViewById(R.id.layoutToHomePage);
        titleBarBack = (ImageButton) findViewById(com.alrevex.api.R.id.titleBarBack);
        tvArea = (TextView) findViewById(R.id.tvArea);

        layoutShowMap.setOnClickListener(this);
        layoutToHomePage.setOnClickListener(this);
        titleBarBack.setOnClickListener(this);
        tvArea.setOnClickListener(this);

        bMapFrm = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id.frm_basemap);
        bMapFrm.initLocation();

        aMap = bMapFrm.getaMap();
        // mySelfInfoWindow is a field initializer, so it already exists when this runs from
        // onCreate.
        aMap.setInfoWindowAdapter(mySelfInfoWindow);
        LoadInitDataTask loadInitDataTask = new LoadInitDataTask();
        loadInitDataTask.setLoadCityInfoFinishListener(new LoadInitDataTask.LoadCityInfoFinishListener() {
            @Override
            public void loadInfoFinishCallBack() {
                localPosition();
            }
        });
        loadInitDataTask.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutToHomePage:
                // The TimeUtils.isFastClick gate decides whether this tap may start the home page,
                // so one burst of taps opens one screen.
                if (TimeUtils.isFastClick()) {
                    Intent intent = new Intent(this, CourierHomePageActivity.class);
                    intent.putExtra("user_id", AppTools.getLoginId());
                    startActivity(intent);
                }
                break;
            case com.alrevex.api.R.id.titleBarBack:
                finish();
                break;
            case R.id.layoutShowMap:
                // Example: if the panel is visible, the arrow turns down, the panel slides down
                // and both panel and line become GONE; the next tap reverses all three.
                boolean isShow = layoutCityExpress.getVisibility() == View.VISIBLE;
                ivShow.setImageResource(isShow ? R.drawable.arrow_down2 : R.drawable.arrow_up2);
                layoutCityExpress.startAnimation(isShow ? getHiddenAction() : getShwoAction());
                layoutCityExpress.setVisibility(isShow ? View.GONE : View.VISIBLE);
                showMoreLine.setVisibility(isShow ? View.GONE : View.VISIBLE);
                break;
            case R.id.tvArea:
                // Set before the fast-click check, so it changes even when the tap is ignored.
                Home.selectCityPage = 2;
                // 防止重复点击
                if (TimeUtils.isFastClick()) {
                    Intent intent = new Intent(this, CityListActivity.class);
                    intent.putExtra("nowSelectArea", StringUtil.isEmpty(currentCityName) ? "" : currentCityName);
                    startActivity(intent);
                }
                break;
        }
    }

    private TranslateAnimation getShwoAction() {
        if (mShowAction == null) {
            // Slides up from one full own height below into place over 500 ms.
            mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            mShowAction.setDuration(500);
        }
        return mShowAction;
    }

    private TranslateAnimation getHiddenAction() {
        if (mHiddenAction == null) {
            // The reverse of the show animation: slides down by one full own height.
            mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            mHiddenAction.setDuration(500);
        }
        return mHiddenAction;
    }


    /**
     * 跳转到快递列表
     */
    private void gotoExpressList(CityExpressResponse.BodyBean.ListBean item) {
        // A null store is ignored and no screen opens.
        if (item != null) {
            Intent gotoList = new Intent(this, ExpressListActivity.class);
            gotoList.putExtra("user_id", AppTools.getLoginId());
            gotoList.putExtra("store_id", item.storeId);
            gotoList.putExtra("distance", item.distance);
            startActivity(gotoList);
        }
    }

    /**
     * 刷新列表数据
     *
     * @param storeId
     */
    @Subscriber(tag = "CityExpressRefreshTag")
    public void refreshExpressList(String storeId) {
        // Only the first store with a matching id is changed; the method returns right after, so
        // removing it inside the loop never reaches another iteration.
        if (!StringUtil.isEmpty(storeId)) {
            for (CityExpressResponse.BodyBean.ListBean deliveryList : deliveryLists) {
                if (storeId.equals(deliveryList.storeId)) {
                    deliveryList.orderCount--;
                    if (deliveryList.orderCount <= 0) {
                        deliveryLists.remove(deliveryList);
                        // Hides whichever window currentMaker shows, not only the removed store's.
                        if (currentMaker != null && currentMaker.isInfoWindowShown()) {
                            currentMaker.hideInfoWindow();
                        }
                        removeStoreMarkers(storeId);
                        // Example: with pageSize 20 and 20 rows loaded, dropping one leaves 19, so
                        // the current page is requested again to refill the list.
                        if (deliveryLists.size() < pageSize) {
                            initData(info);
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
            }
        }
    }

    /**
     * 选择城市
     *
     * @param selectCityInfo
     */
    @Subscriber(tag = "bus_selcity_backvalue_citywidemapandlist")
    public void select(SelectCityInfo selectCityInfo) {
        // Changing city resets everything tied to the old one: the list, the page number, the map
        // markers and any pending request.
        if (selectCityInfo != null) {
            // 选择的地址不变时直接返回
            if (!StringUtil.isEmpty(currentCityName) && currentCityName.equals(selectCityInfo.selectName)) {
                return;
            }
            deliveryLists.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // 重置页数为1
            pageNum = 1;
            if (bMapFrm.getaMap() != null) {
                bMapFrm.getaMap().clear();
                // The markers list is cleared together with the map so that showInfowindow and
                // removeStoreMarkers do not walk markers that are no longer on it.
                markers.clear();
                bMapFrm.initLocation();
            }
            currentCityName = selectCityInfo.selectName;
            tvArea.setText(selectCityInfo.selectName);
            info = selectCityInfo;
            // 取消此次请求，防止以前数据和现在数据重复加载
            OkHttpUtils.getInstance().cancelTag(getDeliverStoreListTag);
            initData(selectCityInfo);
            // Clears the map again and recentres on the chosen city; the new request's store
            // markers are added later, when its callback runs.
            changeLocation(selectCityInfo.latLng);
        }
    }

    private void changeLocation(LatLng latLng) {
        if (latLng != null) {
            aMap.clear();
            // Zoom level 17 centred on the chosen point.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 17);
            aMap.animateCamera(cameraUpdate);
            BitmapDescriptor locationBMap = BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked);
            // Location marker centred on the point by the 0.5, 0.5 anchor.
            aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(locationBMap)
                    .position(latLng).draggable(true).period(10).zIndex(17));
            aMap.getUiSettings().setScaleControlsEnabled(true);
        }
    }

    /**
     * 加载同城快递配送店铺列表数据
     *
     * @param selectCityInfo
     */
    private void initData(SelectCityInfo selectCityInfo) {
        // The full-screen spinner appears only for an empty list, so load-more and refresh keep
        // the rows already shown.
        boolean isShowPregress = deliveryLists.size() > 0 ? false : true;
        if (isShowPregress) {
            baseLayoutContainer.showLoadingViewProgress();
        }
        String userId = AppTools.getLoginId();
        String longitude = "";
        String latitude = "";
        String provid;
        String cityid;
        String areaid;
        // Both branches take coordinates from Home's static location; only the source of the three
        // ids differs.
        if (selectCityInfo != null) {
            longitude = "" + Home.longitude;
            latitude = "" + Home.latitude;
            // 省
            provid = selectCityInfo.provid;
            // 市
            cityid = selectCityInfo.cityid;
            // 区
            areaid = selectCityInfo.areaid;
        } else {
            longitude = "" + Home.longitude;
            latitude = "" + Home.latitude;
            provid = currenProvid;
            cityid = currenCityId;
            areaid = currenAreaid;
        }

        CityExpressCourierApi.getDeliverStoreList(userId, longitude, latitude, provid, cityid, areaid, pageNum, pageSize, getDeliverStoreListTag,
                new BaseMetaCallBack<CityExpressResponse>() {
                    @Override
                    public void onSuccess(CityExpressResponse result, int id) {
                        if (result.body != null && result.body.list != null) {
                            // Auto load-more stays on only after a full page: 20 stores out of 20
                            // enables it, 7 disables it.
                            storeListView.setEnableAutoLoadMore(result.body.list.size() >= pageSize);
                            if (result.body.list.size() > 0) {
                                // The list is cleared only after page 1 arrives, so old rows stay
                                // visible while the request runs.
                                if (pageNum == 1) {
                                    deliveryLists.clear();
                                }
                                for (CityExpressResponse.BodyBean.ListBean bean : result.body.list) {
                                    // 打点
                                    LatLng latLng = new LatLng(bean.latitude, bean.longitude);
                                    // The bean is stored as the marker's data; showInfowindow,
                                    // removeStoreMarkers and the info window adapter read it back
                                    // from getMarkerDatas().get(0).
                                    bMapFrm.addInfosOverlay(addOverlay, R.drawable.position_select, latLng, bean);
                                }
                                deliveryLists.addAll(result.body.list);
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                baseLayoutContainer.showContentView();
                                storeListView.loadStateSucess();
                            } else {
                                // An empty page 1 shows the empty view; an empty later page keeps
                                // the rows and only sets the footer's empty state.
                                if (pageNum == 1) {
                                    deliveryLists.clear();
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    baseLayoutContainer.showEmptyView();
                                } else {
                                    if (deliveryLists.size() > 0) {
                                        storeListView.loadStateEmpty();
                                        baseLayoutContainer.showContentView();
                                    } else {
                                        baseLayoutContainer.showEmptyView();
                                    }
                                }
                                // Undoes the pageNum++ from load-more so the next attempt asks for
                                // the same page.
                                if (pageNum > 1) {
                                    pageNum--;
                                }
                            }
                        } else {
                            // A reply without a body or list is handled as a network error with
                            // code -1.
                            onError(-1, "网络异常", -1);
                        }
                    }

                    @Override
                    public void onError(int code, String msg, int time) {
                        // Resets the footer first; then an empty list gets the full-screen error
                        // view, while loaded rows keep only a failed footer.
                        storeListView.loadStateSucess();
                        if (deliveryLists == null || deliveryLists.size() <= 0) {
                            baseLayoutContainer.showInternetExceptionView();
                        } else {
                            storeListView.loadStateFail();
                        }
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
    }

    /**
     * Opens the window of the first marker whose store matches and pans to it; with no match, the
     * camera pans to the previous currentMaker if there is one.
     */
    private void showInfowindow(CityExpressResponse.BodyBean.ListBean item) {
        for (Marker marker : markers) {
            MapMarkerObject markerObject = ((MapMarkerObject) marker.getObject());
            CityExpressResponse.BodyBean.ListBean element = (CityExpressResponse.BodyBean.ListBean) markerObject.getMarkerDatas().get(0);
            if (item != null && element != null && item.storeId == element.storeId) {
                marker.showInfoWindow();
                currentMaker = marker;
                bMapFrm.setCurrentMaker(currentMaker);
                break;
            }
        }
        if (currentMaker != null) {
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(currentMaker.getPosition().latitude, currentMaker.getPosition().longitude)));
        }
    }

    /**
     * Takes every map marker whose first data item belongs to the store off the map.
     */
    private void removeStoreMarkers(String storeId) {
        // Matches are collected first and taken out of markers after the loop, because changing
        // the list while iterating it would throw.
        List<Marker> removed = new ArrayList<>();
        for (Marker marker : markers) {
            MapMarkerObject markerObject = (MapMarkerObject) marker.getObject();
            // Markers without a MapMarkerObject, or whose data is not a store bean, are left
            // alone.
            Object data = markerObject == null ? null : markerObject.getMarkerDatas().get(0);
            if (data instanceof CityExpressResponse.BodyBean.ListBean
                    && storeId.equals(((CityExpressResponse.BodyBean.ListBean) data).storeId)) {
                marker.remove();
                removed.add(marker);
            }
        }
        markers.removeAll(removed);
    }

    /**
     * Called from the LoadInitDataTask callback set up in assignViews.
     */
    public void localPosition() {
        Logger.e("----GuideActivity---开启定位---");
        NavigationManager.requestLocation(UIUtil.getContext());
    }

    /**
     * Builds a fresh view each time a marker's window opens, from the store bean kept in the
     * marker's data.
     */
    AMap.InfoWindowAdapter mySelfInfoWindow = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            // 获取标记对应的店铺
            MapMarkerObject markerObject = ((MapMarkerObject) marker.getObject());
            CityExpressResponse.BodyBean.ListBean item = (CityExpressResponse.BodyBean.ListBean) markerObject.getMarkerDatas().get(0);

            View view = LayoutInflater.from(CityExpressActivity.this).inflate(R.layout.map_item, null);
            TextView tvName = (TextView) view.findViewById(R.id.pop_name);
            TextView tvAdress = (TextView) view.findViewById(R.id.pop_adress);
            TextView tvPic = (TextView) view.findViewById(R.id.pop_pic);

            LinearLayout.LayoutParams tvLParams = (LinearLayout.LayoutParams) tvAdress.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            // Example: on a 1080-pixel-wide screen the name and address get 702 pixels.
            tvLParams.width = (int) (AppTools.getScreenWidth(CityExpressActivity.this) * 0.65);// 设置宽度,屏幕0.65
            tvLParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            tvAdress.setLayoutParams(tvLParams);
            // The same params object is shared by the name and address views.
            tvName.setLayoutParams(tvLParams);

            tvName.setText(item.storeName);
            tvAdress.setText(item.address);
            // The picture button passes the store's longitude and latitude to
            // ActivityJumpManager.toBNInitActivity.
            tvPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityJumpManager.toBNInitActivity(CityExpressActivity.this,
                            item.longitude, item.latitude);
                }
            });
            // Tapping either the content area or the arrow opens the store's express list.
            view.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoExpressList(item);
                }
            });
            // 跳转快递列表
            view.findViewById(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoExpressList(item);
                }
            });
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Returns null; all window content comes from getInfoWindow.
            return null;
        }
    };

}
