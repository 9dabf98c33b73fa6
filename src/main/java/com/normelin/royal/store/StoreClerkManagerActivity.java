/*
 * Shows the logged-in store's clerks as a list and as map markers, and keeps the two selections in
 * step. clear() empties the map, the marker list and the rows. loadListData or
 * loadListDataByKeyword then posts to the server, and parseResult turns the reply into beans.
 * parseResult adds a marker for each clerk with status_time "1" and coordinates, and hands every
 * bean to addToStoreList, which appends the rows and fits the camera. Tapping a row opens that
 * clerk's info window, and a repeat tap on the same clerk opens StoreManageEditActivity. Tapping a
 * marker checks the matching row. Event-bus subscribers rebuild everything after an edit or a city
 * choice.
 */
package com.normelin.royal.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.activity.CityListActivity;
import com.normelin.royal.activity.citywide.BoutiqueCategoryFragment;
import com.normelin.royal.adapter.citywide.StoreClerkListAdapter;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.bean.citywide.BoutiqueCategoryBean;
import com.normelin.royal.bean.citywide.StoreClerkListBean;
import com.normelin.royal.map.BaseMapActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.map.bean.MapMarkerObject;
import com.normelin.royal.map.bean.SelectCityInfo;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.view.CategorySearchBar;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.zalvalin.activity.Home;
import com.alrevex.api.R;
import com.alrevex.core.host.UrlContainer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 店铺员工地图列表
 *
 */
public class StoreClerkManagerActivity extends BaseMapActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Values of mMode. Map mode shows the title, the city label and the result strip; category
     * mode puts the search bar into edit mode and shows the cancel button instead.
     */
    private final static int MODE_MAP_DISPLAY = 0;
    private final static int MODE_CATEGORY_SELECT = 1;

    private String tag = "StoreClerkManagerActivity";
    private BoutiqueCategoryFragment frm_category;
    /**
     * Category id taken from the category fragment; reset to "" by the search bar's clear action
     * and handed back to frm_category.showCategory.
     */
    private String s_catid = "";
    private String keyword = "";
    private String title = "";
    private TextView tv_selectCity;
    private LinearLayout llTitle;//选择城市和边框按钮的容器

    private SelectCityInfo info;
    private CategorySearchBar searchbar;
    private BaseMapFragment bMapFrm;
    private PullToRefreshView mPullToRefreshView;
    private ListView mListview;
    private StoreClerkListAdapter storeClerkListAdapter;
    private List<StoreClerkListBean> storeClerkList;
    private LinearLayout llListviewContainer;
    private TextView tvControlDisplay;
    /**
     * Remembers the show/hide choice from tvControlDisplay, so fullScreen and changeMode can
     * restore the list container to it after hiding it temporarily.
     */
    private boolean currentListviewIsVisible = true;//地图结果列表是否可见
    /**
     * Marker whose info window was last opened, set by a marker tap or by showInfowindow; a list
     * tap compares against it to detect a second tap on the same clerk.
     */
    private Marker currentMaker;
    TranslateAnimation mShowAction;
    TranslateAnimation mHiddenAction;
    private RelativeLayout relativeShowResult;
    /**
     * Reset to 1 by clear() and by a header refresh, and incremented by a footer refresh. It
     * decides whether an empty reply shows "暂无数据" (page 1) or "没有更多数据" (later pages).
     */
    private int pageNumber = 1;
    private int pageSize = 30;
    /**
     * Set to true once a city has been picked through select(); alignmentBean reads it when
     * filling in distances.
     */
    private boolean isKeywordSearch = false;
    private TextView tv_title;
    /**
     * Position at which the list was last reloaded because of movement; gpsUpdated measures new
     * fixes against it.
     */
    private LatLng oldGps;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(com.normelin.royal_home.R.id.ll_frm_basemap)
    LinearLayout ll_frm_basemap;
    @BindView(com.normelin.royal_home.R.id.ll_frm_category)
    LinearLayout ll_frm_category;
    /**
     * Holds MODE_MAP_DISPLAY or MODE_CATEGORY_SELECT and is written only by changeMode.
     */
    private int mMode = 0;
    /**
     * Flipped by a map click when no info window is open; true hides the title, result strip and
     * list.
     */
    private boolean isFullScreen = false;//是否显示为全屏地图

    /**
     * Static so other classes can read the current region ids; initView seeds them from the
     * location lookup, and select() overwrites them with the chosen city.
     */
    public static String areaid;
    public static String provid;
    public static String cityId;
    private LoadingDialog loading;

    /**
     * One click handler shared by the cancel button, the city label and the title, chosen by view
     * id.
     */
    private View.OnClickListener viewOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_cancel) {
                changeMode(MODE_MAP_DISPLAY);
            } else if (id == com.normelin.royal_home.R.id.tv_selectCity) {//点击选择城市
                // The shared page flag on Home is set before the city list opens.
                Home.selectCityPage = 2;
                Intent intent = new Intent(StoreClerkManagerActivity.this, CityListActivity.class);
                String areaName = tv_selectCity.getText().toString().trim();
                if (!TextUtils.isEmpty(areaName)) {
                    // Only a non-blank current label is passed on as the preselected area.
                    intent.putExtra("nowSelectArea", areaName);
                }
                startActivityForResult(intent, 0);
            } else if (id == R.id.tv_title) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView so the bound views exist. initView must run
        // before initData, because clear() uses bMapFrm and storeClerkList, which initView
        // creates.
        setContentView(com.normelin.royal_home.R.layout.activity_store_clerkmanager_map);
        ButterKnife.bind(this);
        title = "员工管理";
        isKeywordSearch = false;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        initView();
        initData();
    }

    /**
     * Hiding removes title, result strip and list unconditionally. Showing brings the list back
     * only when the user had left it visible.
     */
    private void fullScreen(boolean fullScreen) {
        if (fullScreen) {
            llTitle.setVisibility(View.GONE);
            relativeShowResult.setVisibility(View.GONE);
            llListviewContainer.setVisibility(View.GONE);
        } else {
            llTitle.setVisibility(View.VISIBLE);
            relativeShowResult.setVisibility(View.VISIBLE);
            if (currentListviewIsVisible) {
                llListviewContainer.setVisibility(View.VISIBLE);
            } else {
                llListviewContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        //标题
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setOnClickListener(viewOnClick);
        //搜索栏
        searchbar = (CategorySearchBar) findViewById(com.normelin.royal_home.R.id.category_searchbar);
        // The search bar starts with the default category name as both default and current label.
        searchbar.setDefaultCategory(title);
        searchbar.setCategoryName(title);
        searchbar.setSearchBarClickListener(new CategorySearchBar.OnSearchBarClickListener() {
            @Override
            public void onSearch(String input) {
                // A search keeps the keyword, returns to map mode and wipes the old results before
                // the keyword endpoint is queried, so rows are not appended to a stale list.
                keyword = input;
                changeMode(MODE_MAP_DISPLAY);
                clear();
                loadListDataByKeyword(keyword);
            }

            @Override
            public void onCategoryClick() {
                if (mMode == MODE_MAP_DISPLAY) {
                    changeMode(MODE_CATEGORY_SELECT);
                }
            }

            @Override
            public void onClear() {
                // Clearing resets category, keyword and title, then reloads the unfiltered list.
                // The category fragment is refreshed only while it is the active mode.
                s_catid = "";
                keyword = "";
                title = "员工管理";
                clear();
                loadListData();
                searchbar.setCategoryName(title);
                if (mMode == MODE_CATEGORY_SELECT) {
                    frm_category.showCategory(s_catid, title, 1);
                }
            }

            @Override
            public void onEditTextGainFocus() {
                // Focus and category taps enter category mode only from map mode, so repeated taps
                // while already searching change nothing.
                if (mMode == MODE_MAP_DISPLAY) {
                    changeMode(MODE_CATEGORY_SELECT);
                }
            }
        });

        //选择城市
        tv_selectCity = (TextView) findViewById(com.normelin.royal_home.R.id.tv_selectCity);
        tv_selectCity.setOnClickListener(viewOnClick);
        tv_selectCity.setText("全国");
        ProviceCityServiceImpl proviceCityService = new ProviceCityServiceImpl();
        // ids holds province, city and area ids in that order. Each entry that is empty or "0"
        // falls back to the matching Home value. For example, ids {"", "12", "0"} gives provid =
        // Home.provid, cityId = "12" and areaid = Home.areaid.
        String[] ids = proviceCityService.getProvinceIAndCityIdAndAreaId(Home.nowLocationName, proviceCityService.getCityId(Home.city));
        if (TextUtils.isEmpty(ids[0]) || "0".equals(ids[0])) {
            provid = Home.provid;//获取所在省份
        } else {
            provid = ids[0];
        }
        if (TextUtils.isEmpty(ids[1]) || "0".equals(ids[1])) {
            cityId = Home.cityId;//当前选择城市id
        } else {
            cityId = ids[1];
        }
        if (TextUtils.isEmpty(ids[2]) || "0".equals(ids[2])) {
            areaid = Home.areaid;//当前选择区域id
        } else {
            areaid = ids[2];
        }
        mPullToRefreshView = (PullToRefreshView) findViewById(com.normelin.royal_home.R.id.pull_refersh);
        // The pull gesture and bottom refresh are both switched off, but the listeners are still
        // attached so completion calls in the request callbacks have a target.
        mPullToRefreshView.setEnablePullTorefresh(false);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setWheatherbuttomRefresh(false);
        tvControlDisplay = (TextView) findViewById(com.normelin.royal_home.R.id.tv_control_display);
        llTitle = (LinearLayout) findViewById(com.normelin.royal_home.R.id.ll_title);
        llTitle.setOnClickListener(viewOnClick);
        relativeShowResult = (RelativeLayout) findViewById(com.normelin.royal_home.R.id.relative_show_result);

        mListview = (ListView) findViewById(com.normelin.royal_home.R.id.mlistview);
        storeClerkList = new ArrayList<StoreClerkListBean>();
        storeClerkListAdapter = new StoreClerkListAdapter(StoreClerkManagerActivity.this, this.storeClerkList);
        mListview.setAdapter(storeClerkListAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Exactly one row ends up checked: every flag is cleared first, then the tapped
                // bean is marked.
                clearListCheckedStatus();
                final StoreClerkListBean merchantListBean = storeClerkList.get(position);
                merchantListBean.setChecked(true);


                // parseResult gives clerks with status_time "0" no marker, so for them the info
                // window is closed and the edit screen opens directly.
                if (merchantListBean != null && merchantListBean.getStatus_time() != null && !merchantListBean.getStatus_time().equals("") && merchantListBean.getStatus_time().equals("0")) {
                    if (currentMaker != null && currentMaker.isInfoWindowShown()) {
                        currentMaker.hideInfoWindow();
                    }
                    storeClerkListAdapter.notifyDataSetChanged();
                    Intent intent = new Intent(StoreClerkManagerActivity.this, StoreManageEditActivity.class);
                    intent.putExtra("customId", merchantListBean.getCustom_id());
                    startActivity(intent);
                    return;
                }

                if (currentMaker != null) {
                    MapMarkerObject object = (MapMarkerObject) currentMaker.getObject();
                    // A current marker without an attached object cannot be compared, so the
                    // tapped clerk's info window is simply shown.
                    if (object == null) {//这种情况就不然判断了
                        showInfowindow(merchantListBean);
                        storeClerkListAdapter.notifyDataSetChanged();
                        if (mMode == MODE_CATEGORY_SELECT) {//在搜索时点击列表则显示地图
                            changeMode(MODE_MAP_DISPLAY);
                        }
                        return;
                    }
                    StoreClerkListBean current_merchant = (StoreClerkListBean) object.getMarkerDatas().get(0);
                    String sjd = "0";
                    String sjx = "0";
                    if (merchantListBean != null) {
                        String latitude = merchantListBean.getLatitude();
                        String lngitude = merchantListBean.getLongitude();
                        // Missing coordinates become "0" so Double.valueOf does not throw on an
                        // empty string.
                        sjd = TextUtils.isEmpty(latitude) ? "0" : latitude;
                        sjx = TextUtils.isEmpty(lngitude) ? "0" : lngitude;
                    }

                    // A second tap counts only when the current marker sits at the tapped clerk's
                    // position, its window is open and the account matches. Only then does the
                    // edit screen open; any other case moves the selection to the tapped clerk.
                    if (AppTools.equalPosition(currentMaker.getPosition().latitude, Double.valueOf(sjd), currentMaker.getPosition().longitude, Double.valueOf(sjx)) && currentMaker.isInfoWindowShown()
                            && current_merchant.getCustom_account().equals(merchantListBean.getCustom_account())) {
                        if (merchantListBean != null) {
                            storeClerkListAdapter.notifyDataSetChanged();
                            Intent intent = new Intent(StoreClerkManagerActivity.this, StoreManageEditActivity.class);
                            intent.putExtra("customId", merchantListBean.getCustom_id());
                            startActivity(intent);
                            return;
                        }
                    } else {
                        showInfowindow(merchantListBean);
                        storeClerkListAdapter.notifyDataSetChanged();
                        if (mMode == MODE_CATEGORY_SELECT) {//在搜索时点击列表则显示地图
                            changeMode(MODE_MAP_DISPLAY);
                        }
                    }
                } else {
                    showInfowindow(merchantListBean);
                    storeClerkListAdapter.notifyDataSetChanged();
                    if (mMode == MODE_CATEGORY_SELECT) {//在搜索时点击列表则显示地图
                        changeMode(MODE_MAP_DISPLAY);
                    }
                }


            }
        });

        // aMap is the map instance used for camera moves and the map-click listener; it must be
        // set here, before initListener runs.
        bMapFrm = (BaseMapFragment) getSupportFragmentManager().findFragmentById(com.normelin.royal_home.R.id.frm_basemap);
        aMap = bMapFrm.getaMap();
        bMapFrm.initLocation();
        bMapFrm.setOnMarkerClickListener(new BaseMapFragment.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // A marker tap records the marker, opens its info window and checks and scrolls to
                // the matching row.
                currentMaker = marker;
                marker.showInfoWindow();
                setSelectByMark();
                return true;
            }
        });
        // The starting point for the 500-meter reload check is the position known at startup.
        oldGps = new LatLng(Home.latitude, Home.longitude);

        frm_category = (BoutiqueCategoryFragment) getSupportFragmentManager().findFragmentById(com.normelin.royal_home.R.id.frm_category);
        // selectedName still has its initial empty value here; select() repeats this check with
        // the chosen city name.
        if (!Home.nowLocationName.equals(selectedName)) {
            frm_category.updateCityInfo(selectedName);
        } else {
            frm_category.updateCityInfo(null);
        }
        frm_category.setOnCategoryChangedListener(new BoutiqueCategoryFragment.OnCategoryChangedListener() {
            @Override
            public void categoryChanged(BoutiqueCategoryBean bean, boolean initSearchBar) {
                // Only when initSearchBar is set does a category change also leave category mode.
                // Either way the keyword and search text are cleared and the list reloads for the
                // new category.
                if (initSearchBar) {
                    changeMode(MODE_MAP_DISPLAY);
                }
                s_catid = bean.getS_catid();
                title = bean.getCat_name();
                keyword = "";
                searchbar.setCategoryName(title);
                searchbar.setText("");
                clear();
                loadListData();
            }

            @Override
            public void clearSearchText() {
                searchbar.setText("");
            }
        });

        tv_cancel.setOnClickListener(viewOnClick);
        // Both animations are built before the toggle listener below can use them.
        initShwoAction();
        initHiddenAction();
        tvControlDisplay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // llListviewContainer is looked up further down, but the listener reads it only on
                // click, after initView has finished.
                if (llListviewContainer.getVisibility() == View.GONE) {
                    tvControlDisplay.setText("隐藏列表");
                    llListviewContainer.startAnimation(mShowAction);
                    llListviewContainer.setVisibility(View.VISIBLE);
                    currentListviewIsVisible = true;
                } else {
                    tvControlDisplay.setText("显示列表");
                    llListviewContainer.startAnimation(mHiddenAction);
                    llListviewContainer.setVisibility(View.GONE);
                    currentListviewIsVisible = false;
                }
            }
        });

        bMapFrm.getaMap().setInfoWindowAdapter(mySelfInfoWindow);
        // This lookup must come before changeMode below, which reads and rewrites this container's
        // layout params.
        llListviewContainer = (LinearLayout) findViewById(com.normelin.royal_home.R.id.ll_listview_container);
        loading = new LoadingDialog(this, "加载中...");

        initListener();
        changeMode(MODE_MAP_DISPLAY);
        mListview.setFastScrollEnabled(true);
    }

    /**
     * 将所有marker包含在一个屏幕内
     */
    private void moveCamara() {
        // Fits the camera to the rows that have coordinates. The south-west corner takes the
        // minimum latitude and longitude, and the north-east corner takes the maxima. For example,
        // clerks at (30.1, 120.2) and (30.3, 120.0) give bounds from (30.1, 120.0) to (30.3,
        // 120.2), with 10 px padding.
        if (storeClerkList == null || storeClerkList.size() == 0) {
            return;
        }

        List<Double> lngList = new ArrayList<>();//经度list
        List<Double> latList = new ArrayList<>();//纬度list
        for (StoreClerkListBean bean : storeClerkList) {
            if (bean.getLongitude() != null && !bean.getLongitude().trim().equals("") && bean.getLatitude() != null && !bean.getLatitude().trim().equals("")) {
                double lng = Double.valueOf(bean.getLongitude());
                double lat = Double.valueOf(bean.getLatitude());
                lngList.add(lng);
                latList.add(lat);
            }
        }
        // When no clerk has coordinates, both lists fall back to the device position and the
        // bounds collapse to that single point.
        if (lngList.size() == 0) {
            lngList.add(Home.longitude);
        }
        if (latList.size() == 0) {
            latList.add(Home.latitude);
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(new LatLng(Collections.min(latList), Collections.min(lngList)));
        builder.include(new LatLng(Collections.max(latList), Collections.max(lngList)));
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));
    }

    /**
     * 显示infowindow
     */
    private void showInfowindow(StoreClerkListBean merchantListBean) {
        // Walks the marker list and picks the first marker whose latitude and clerk nickname match
        // the given bean. That marker opens its window, becomes currentMaker and is reported to
        // the map fragment.
        for (final Marker marker : markers) {
            MapMarkerObject markerObject = (MapMarkerObject) marker.getObject();
            StoreClerkListBean current_merchant = (StoreClerkListBean) markerObject.getMarkerDatas().get(0);
            // A clerk without a latitude is compared as "0", which only matches a marker at
            // latitude 0.
            String sjd = "0";
            if (merchantListBean != null) {
                String latitude = merchantListBean.getLatitude();
                if (!TextUtils.isEmpty(latitude)) {
                    sjd = latitude;
                }
            }

            if ((merchantListBean != null && Double.valueOf(sjd) == marker.getPosition().latitude && merchantListBean.getNickname().equals(current_merchant.getNickname())) ||
                (current_merchant != null && current_merchant.getLatitude() == merchantListBean.getLatitude() && merchantListBean.getNickname().equals(current_merchant.getNickname()))) {
                marker.showInfoWindow();
                currentMaker = marker;
                bMapFrm.setCurrentMaker(currentMaker);
                break;
            }
        }

        // The camera centres on currentMaker, which stays the previously selected marker when no
        // marker matched.
        if (currentMaker != null) {
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(currentMaker.getPosition().latitude,
                    currentMaker.getPosition().longitude)));
        }
    }


    /**
     * 清除列表选中状态
     */
    private void clearListCheckedStatus() {
        for (StoreClerkListBean b : storeClerkList) {
            b.setChecked(false);
        }
    }

    /**
     * 根据当前点击的marker选中对应列表项并滚动到该项
     */
    private void setSelectByMark() {
        // Rows without coordinates are skipped because parseResult never creates markers for them.
        // Only the first row at the marker's position is checked and scrolled to.
        clearListCheckedStatus();
        for (int i = 0; i < storeClerkList.size(); i++) {
            String latitude = storeClerkList.get(i).getLatitude();
            String longitude = storeClerkList.get(i).getLongitude();
            // 没有定位信息的员工不在地图上
            if (latitude == null || latitude.trim().equals("") || longitude == null || longitude.trim().equals("")) {
                continue;
            }
            if (AppTools.equalPosition(currentMaker.getPosition().latitude, Double.valueOf(latitude),
                    currentMaker.getPosition().longitude, Double.valueOf(longitude))) {
                mListview.smoothScrollToPosition(i);
                storeClerkList.get(i).setChecked(true);
                storeClerkListAdapter.notifyDataSetChanged();
                break;
            }
        }
    }


    private void initListener() {
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {
                // With an info window open, a map click only closes it. Otherwise it toggles
                // full-screen map mode.
                if (currentMaker != null && currentMaker.isInfoWindowShown()) {
                    currentMaker.hideInfoWindow();
                } else {
                    isFullScreen = !isFullScreen;
                    fullScreen(isFullScreen);
                }

            }
        });

    }

    private void initShwoAction() {
        // Slides from one own-height below to its final place over 500 ms, so the list rises into
        // view.
        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);
    }

    private void initHiddenAction() {
        // The reverse of the show animation: the list slides down by its own height over 500 ms.
        mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(500);
    }

    private void initData() {
        // clear() must precede the load, because parseResult adds markers and appends rows rather
        // than replacing them.
        clear();
        loadListData();
    }

    /**
     * When an event with this tag arrives, the whole list and all markers are rebuilt from
     * scratch.
     */
    @Subscriber(tag = "tag_store_manage_edit_update")
    public void updateData(boolean flag) {
        initData();
    }

    @Subscriber(tag = "bus_selcity_backvalue_citywidemapandlist")
    public void select(SelectCityInfo info) {
        // Keeping info makes later requests carry the chosen area, city and province ids.
        this.info = info;
        isKeywordSearch = true;
        clear();
        selectedName = info.selectName;
        provid = info.provid;
        cityId = info.cityid;
        areaid = info.areaid;
        if (!Home.nowLocationName.equals(selectedName)) {
            frm_category.updateCityInfo(selectedName);
        } else {
            frm_category.updateCityInfo(null);
        }
        // The label shows Home.areaName rather than the name carried in info.
        tv_selectCity.setText(Home.areaName);
        pageNumber = 1;
        // When the search bar still holds text, the new city is queried with that keyword;
        // otherwise the full list is loaded.
        if (AppTools.isEmptyString(searchbar.getText().toString().trim()) || searchbar.getText().toString().trim().equals("")) {
            loadListData();
        } else {
            loadListDataByKeyword(searchbar.getText().toString().trim());
        }
    }

    private void addToStoreList(List<StoreClerkListBean> result) {
        // An empty batch leaves the existing rows untouched and only shows a toast chosen by
        // pageNumber.
        if (result == null || result.size() == 0) {
            if (pageNumber == 1) {
                AppTools.showToast(getApplicationContext(), "暂无数据");
            } else {
                AppTools.showToast(getApplicationContext(), "没有更多数据");
            }
            return;
        }
        // Appending, redrawing and refitting the camera happen together under a lock on the class
        // object.
        synchronized (StoreClerkManagerActivity.class) {
            storeClerkList.addAll(result);
            storeClerkListAdapter.notifyDataSetChanged();
            moveCamara();
        }
    }

    private void loadListData() {
        // Request body: store id as mix_id, type "store", the region ids only when non-empty, app
        // version and device type "2".
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mix_id", Home.storid);//获取当前登录店铺id
        map.put("type", "store");
        if (info != null) {
            if (info.areaid != null && !info.areaid.equals("")) {
                map.put("areaid", info.areaid);
            }
            if (info.cityid != null && !info.cityid.equals("")) {
                map.put("cityid", info.cityid);
            }
            if (provid != null && !provid.equals("")) {
                map.put("provid", info.provid);
            }
        }

        map.put("ver", Constants_Register.VersionCode + "");
        map.put("dvt", "2");
        Util.generateKey(map);
        // The key is an MD5 digest of the store id followed by a fixed suffix, set after
        // Util.generateKey has processed the map.
        map.put("key", MD5.getInstance().getMD5String(Home.storid + "LOGIN_SECRET_PLACEHOLDER"));
        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Member/showStoreMember", new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // On failure both refresh indicators are completed and the loading dialog is
                // dismissed, so the view does not stay in a busy state.
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                loading.dismiss();
            }

            @Override
            public void onResponse(String result) {
                loading.dismiss();
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                parseResult(result);
            }
        }, map);
    }

    private void loadListDataByKeyword(String keyword) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The keyword request sends the search text as name and leaves out type. Its key is
        // derived from the keyword instead of the store id, and it goes to the searchStoreMember
        // endpoint.
        map.put("name", keyword);
        map.put("mix_id", Home.storid);//获取当前登录店铺id
        if (info != null) {
            if (info.areaid != null && !info.areaid.equals("")) {
                map.put("areaid", info.areaid);
            }
            if (info.cityid != null && !info.cityid.equals("")) {
                map.put("cityid", info.cityid);
            }
            if (provid != null && !provid.equals("")) {
                map.put("provid", info.provid);
            }
        }

        map.put("ver", Constants_Register.VersionCode + "");
        map.put("dvt", "2");
        map.put("key", MD5.getInstance().getMD5String(keyword + "LOGIN_SECRET_PLACEHOLDER"));
        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Member/searchStoreMember", new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                loading.dismiss();
            }

            @Override
            public void onResponse(String result) {
                loading.dismiss();
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                parseResult(result);
            }
        }, map);
    }

    private void clear() {
        // Besides emptying rows, this wipes every map overlay and the inherited markers list, then
        // re-adds the location layer that the map clear removed.
        pageNumber = 1;
        if (bMapFrm.getaMap() != null) {
            bMapFrm.getaMap().clear();
            markers.clear();
            bMapFrm.initLocation();
        }
        if (storeClerkList != null) {
            storeClerkList.clear();
            storeClerkListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Expects a reply shaped like {meta:{code,desc}, body:{list:[...]}}. Code 200 with a non-empty
     * list adds rows and markers. Another code shows meta's desc. A missing meta, or any exception
     * such as malformed JSON or an unparsable coordinate, shows "网络异常".
     */
    private void parseResult(String result) {
        Gson gson = new Gson();
        try {
            JSONObject jo = new JSONObject(result);

            ResponMetaBean meta = gson.fromJson(jo.optString("meta"), ResponMetaBean.class);
            if (meta != null) {
                if (meta.getCode().intValue() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(jo.optString("body"));
                        String jsontring = jsonObject.optString("list");
                        List<StoreClerkListBean> storeListdata = gson.fromJson(jsontring,
                                new TypeToken<ArrayList<StoreClerkListBean>>() {
                                }.getType());
                        if (storeListdata != null && storeListdata.size() > 0) {
                            List<StoreClerkListBean> result1 = new ArrayList<StoreClerkListBean>();
                            StoreClerkListBean dianPuBean = null;
                            int size = storeListdata.size();
                            // Every bean becomes a row. For example, three clerks with status "0",
                            // "1" with coordinates and "1" without coordinates give three rows and
                            // one marker.
                            for (int i = 0; i < size; i++) {
                                dianPuBean = storeListdata.get(i);
                                alignmentBean(dianPuBean);
                                result1.add(dianPuBean);
                                if (dianPuBean.getStatus_time() != null && !dianPuBean.getStatus_time().equals("") && dianPuBean.getStatus_time().equals("1")) {//获取有定位信息的商铺
                                    if (dianPuBean.getLatitude() != null && !dianPuBean.getLatitude().trim().equals("")
                                        && dianPuBean.getLongitude() != null && !dianPuBean.getLongitude().trim().equals("")) {
                                        LatLng latLng = new LatLng(Double.valueOf(dianPuBean.getLatitude()), Double.valueOf(dianPuBean.getLongitude()));
                                        bMapFrm.addInfosOverlay(addOverlay, com.normelin.royal_home.R.drawable.position_select, latLng, dianPuBean);
                                    }
                                }
                            }
                            addToStoreList(result1);
                        } else {
                            if (pageNumber == 1) {
                                AppTools.showToast(getApplicationContext(), "暂无数据");
                            } else {
                                AppTools.showToast(getApplicationContext(), "没有更多数据");
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed body is only logged, so the existing rows stay as they were
                        // and no toast is shown.
                        e.printStackTrace();
                    }
                } else {
                    AppTools.showToast(getApplicationContext(), meta.getDesc());
                }
            } else {
                AppTools.showToast(getApplicationContext(), "网络异常");
            }
        } catch (Exception e) {
            AppTools.showToast(getApplicationContext(), "网络异常");
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header refresh restarts at page 1 and reloads.
        pageNumber = 1;
        loadListData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // A footer refresh moves to the next page number before reloading.
        pageNumber++;
        loadListData();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Category mode shows the cancel button, hides title, city label and result strip, and forces
     * the list visible even if the user had hidden it. Map mode restores these and hides the
     * category frame.
     */
    private void changeMode(int mode) {
        mMode = mode;
        if (mode == MODE_CATEGORY_SELECT) {
            searchbar.setEditMode();
            tv_cancel.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
            tv_selectCity.setVisibility(View.GONE);
            ll_frm_basemap.setVisibility(View.VISIBLE);
            relativeShowResult.setVisibility(View.GONE);
            if (!currentListviewIsVisible) {
                llListviewContainer.setVisibility(View.VISIBLE);
            }
        } else {
            searchbar.setNormalMode();
            tv_cancel.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
            tv_selectCity.setVisibility(View.VISIBLE);
            ll_frm_basemap.setVisibility(View.VISIBLE);
            ll_frm_category.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llListviewContainer.getLayoutParams();
            // Zero height with weight 4.8 lets the container's height come from its layout weight.
            layoutParams.height = 0;
            layoutParams.weight = 4.8f;
            llListviewContainer.setLayoutParams(layoutParams);
            relativeShowResult.setVisibility(View.VISIBLE);
            if (!currentListviewIsVisible) {
                llListviewContainer.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void gpsUpdated() {
        super.gpsUpdated();

        // Movement reloads only while no other city is chosen, that is, when selectedName is empty
        // or equals the current location name.
        if (AppTools.isEmptyString(selectedName) || Home.nowLocationName.equals(selectedName)) {
            LatLng lng = new LatLng(Home.latitude, Home.longitude);
            if (oldGps != null) {
                // calculateLineDistance returns meters. A 600 m move reloads and resets oldGps; a
                // 300 m move does nothing and keeps oldGps, so small moves add up against the last
                // reload point.
                if (AMapUtils.calculateLineDistance(oldGps, lng) > 500) {
                    oldGps = lng;
                    clear();
                    loadListData();
                    if (tv_selectCity != null) {
                        tv_selectCity.setText(Home.nowLocationName);
                    }
                }
            }
        }
    }

    private void alignmentBean(StoreClerkListBean b) {
        // Clerks without coordinates keep whatever distance value they already had.
        if (b.getLatitude() == null || b.getLatitude().trim().equals("") || b.getLongitude() == null || b.getLongitude().trim().equals("")) {
            return;
        }
        if (!isKeywordSearch) {
            // Stores the straight-line distance in meters from the device to the clerk as a
            // string, for example "1234.5".
            b.setDistance(AMapUtils.calculateLineDistance(new LatLng(Double.parseDouble(b.getLatitude()), Double.parseDouble(b.getLongitude())),
                    new LatLng(Home.latitude, Home.longitude)) + "");
        } else {
            b.setDistance(AMapUtils.calculateLineDistance(new LatLng(Double.parseDouble(b.getLatitude()),
                    Double.parseDouble(b.getLongitude())), new LatLng(Home.latitude, Home.longitude)) + "");
        }

    }

    // infowindow自定义
    AMap.InfoWindowAdapter mySelfInfoWindow = new AMap.InfoWindowAdapter() {

        @Override
        public View getInfoWindow(Marker marker) {
            MapMarkerObject markerObject = (MapMarkerObject) marker.getObject();

            // Each window shows the first data object attached to the marker, which parseResult
            // attaches as a StoreClerkListBean.
            final StoreClerkListBean storeList = (StoreClerkListBean) markerObject.getMarkerDatas().get(0);
            View view = LayoutInflater.from(StoreClerkManagerActivity.this).inflate(com.normelin.royal_home.R.layout.map_item_clerk, null);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(com.normelin.royal_home.R.id.info_area);
            TextView pop_name = (TextView) view.findViewById(com.normelin.royal_home.R.id.pop_name);
            TextView pop_addr = (TextView) view.findViewById(com.normelin.royal_home.R.id.pop_addr);
            ImageView pop_pic = (ImageView) view.findViewById(com.normelin.royal_home.R.id.pop_pic);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            // The info area is set to 65% of the screen width, with height wrapping its content.
            layoutParams.width = (int) (AppTools.getScreenWidth(StoreClerkManagerActivity.this) * 0.65);
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            linearLayout.setLayoutParams(layoutParams);
            //判断是店长还是客服
            //1、客服、2店长
            if (storeList.getPermission().equals("2")) {
                if (storeList.getCustom_name() != null && !storeList.getCustom_name().equals("")) {
                    pop_name.setText("【店长】" + storeList.getCustom_name());
                } else {
                    pop_name.setText("【店长】" + storeList.getNickname());
                }
            } else if (storeList.getPermission().equals("1")) {
                if (storeList.getCustom_name() != null && !storeList.getCustom_name().equals("")) {
                    pop_name.setText("【客服】" + storeList.getCustom_name());
                } else {
                    pop_name.setText("【客服】" + storeList.getNickname());
                }
            }
            pop_addr.setText(storeList.getAddress());
            // Taps on the picture, name, address, arrow and whole info area all lead to the same
            // edit screen.
            pop_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent(storeList);
                }
            });
            pop_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent(storeList);
                }
            });
            pop_addr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent(storeList);
                }
            });
            view.findViewById(com.normelin.royal_home.R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent(storeList);
                }
            });
            view.findViewById(com.normelin.royal_home.R.id.info_area).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent(storeList);
                }
            });

            return view;
        }

        private void intent(StoreClerkListBean storeList) {
            // The edit screen opens only for a clerk with a non-empty custom id.
            if (!AppTools.isEmptyString(storeList.getCustom_id())) {
                Intent intent = new Intent(StoreClerkManagerActivity.this, StoreManageEditActivity.class);
                intent.putExtra("customId", storeList.getCustom_id());
                startActivity(intent);
            }
        }

        @Override
        public View getInfoContents(Marker marker) {
            // getInfoWindow already supplies the whole window, so no separate content view is
            // provided.
            return null;
        }
    };

    /**
     * Name of the city chosen through select(), empty until then; gpsUpdated and the category
     * fragment both compare it with Home.nowLocationName.
     */
    private String selectedName = "";

    public String getFromAssets() {
        BufferedReader bufReader = null;
        try {
            // Reads the asset text2.txt and joins its lines with no separator; returns null when
            // reading fails.
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open("text2.txt"));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            while ((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    // Closing is attempted even after a read failure, and any error from close is
                    // dropped.
                    bufReader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }


}
