/*
 * Shows couriers both as map markers and as a list, fetched page by page from the server, either
 * near the user or, when a "storeid" extra is given, tied to that store. onCreate reads the store
 * id, binds the views and then starts loadDeliverTask. Pull-down, pull-up and the two search
 * triggers each start a fresh loadDeliverTask or searchMemberTask. Both tasks share pageNumber,
 * the list and the adapter: page 1 clears the map and list, later pages append, and an empty later
 * page rolls pageNumber back. Parsing goes through DeliverService, and each parsed batch is drawn
 * on the map by addInfosOverlay.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.normelin.royal.adapter.DeliverAdapter;
import com.normelin.royal.bean.CourierBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.map.BaseMapActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.map.bean.MapMarkerObject;
import com.normelin.royal.service.DeliverService;
import com.normelin.royal.service.impl.DeliverServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.MyEditText;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 附近送货员
 *
 */
public class Mine_activity_nearSendPeopleActivity extends BaseMapActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    /**
     * List view of couriers, shown only while the map/list checkbox is unchecked.
     */
    private ListView lv_coursier;

    /**
     * Map/list switch: checked shows the map view and hides the list, unchecked does the reverse.
     */
    private CheckBox mMaporlist;
    private BaseMapFragment bMapFrm;

    private DeliverService deliverService;

    private LoadingDialog loading;

    /**
     * Backing data shared by the adapter, the item click handler and both tasks; a page-1 task
     * clears it and every non-empty result is appended.
     */
    private List<CourierBean> list;

    private DeliverAdapter adapter;
    /**
     * Store id from the launching intent; an empty value selects the nearby mode, which changes
     * the title and the request parameters.
     */
    private String storeid;
    private PullToRefreshView pull_refersh;
    /**
     * One-based page of the current query; each task copies it into its own page field when it is
     * constructed.
     */
    private int pageNumber = 1;
    private MyEditText et_search;
    private TextView tv_search;
    /**
     * Marker icon; addInfosOverlay rebuilds it once for each courier it draws.
     */
    private BitmapDescriptor mIconMaker;
    LatLng points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mine_activity_near_send_people);
        // Must be read before initData, which uses storeid for the title and starts a
        // loadDeliverTask that sends it.
        storeid = this.getIntent().getStringExtra("storeid");
        initView();
        initData();
    }

    private void initView() {
        lv_coursier = (ListView) findViewById(R.id.lv_coursier);
        mMaporlist = (CheckBox) findViewById(R.id.cb_wdhy);
        et_search = (MyEditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        pull_refersh = (PullToRefreshView) findViewById(R.id.pull_refersh);
        pull_refersh.setOnHeaderRefreshListener(this);
        pull_refersh.setOnFooterRefreshListener(this);

        // The change listener is only registered later in initData, so this call does not fire it;
        // the starting visibility of map and list comes from the layout.
        mMaporlist.setChecked(true);

        tv_search.setOnClickListener(this);
    }

    private void initData() {

        deliverService = new DeliverServiceImpl();
        loading = new LoadingDialog(this, null);
        mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.men);


        bMapFrm = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id.frm_basemap);
        // Fills the inherited aMap field from the map fragment declared in the layout.
        aMap = bMapFrm.getaMap();
        bMapFrm.initLocation();
        bMapFrm.getaMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Showing the window makes the map ask mySelfInfoWindow for its view; returning
                // false lets the map carry on with its default click handling.
                marker.showInfoWindow();
                return false;
            }
        });
        bMapFrm.getaMap().setInfoWindowAdapter(mySelfInfoWindow);

        list = new ArrayList<CourierBean>();
        adapter = new DeliverAdapter(this, list);
        lv_coursier.setAdapter(adapter);

        if (AppTools.isEmptyString(storeid)) {
            this.setTitle("附近的送货员");
        } else {
            this.setTitle("我的送货员");
        }

        mMaporlist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mMaporlist.setChecked(true);
                    bMapFrm.getMapView().setVisibility(View.VISIBLE);
                    lv_coursier.setVisibility(View.GONE);
                } else {
                    mMaporlist.setChecked(false);
                    bMapFrm.getMapView().setVisibility(View.GONE);
                    lv_coursier.setVisibility(View.VISIBLE);
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled: it hides the keyboard and restarts
                // the search at page 1, and returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //键盘自动消失
                    InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    pageNumber = 1;
                    new searchMemberTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                    return true;
                }
                return false;
            }
        });
        lv_coursier.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list directly because the adapter was built on that
                // same list.
                CourierBean bean = list.get(position);
                Intent intent = new Intent(Mine_activity_nearSendPeopleActivity.this, HomePageMemberActivity.class);
                intent.putExtra("userId", bean.getUserid());
                startActivity(intent);
            }
        });
        // Initial load of page 1 when the screen opens, before any search text exists.
        new loadDeliverTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
    }

    /**
     * Builds a custom info window for each marker; the marker's object must be a MapMarkerObject
     * whose first data item is a CourierBean, otherwise the casts throw ClassCastException.
     */
    AMap.InfoWindowAdapter mySelfInfoWindow = new AMap.InfoWindowAdapter() {

        @Override
        public View getInfoWindow(final Marker marker) {
            MapMarkerObject command = (MapMarkerObject) marker.getObject();
            // 邻点信息
            final CourierBean info = (CourierBean) command.getMarkerDatas().get(0);
            View infoWindow = LayoutInflater.from(Mine_activity_nearSendPeopleActivity.this).inflate(R.layout.baidu_map_pop_top, null);

            TextView pop_name = (TextView) infoWindow.findViewById(R.id.pop_name);
            ImageView pop_pic = (ImageView) infoWindow.findViewById(R.id.pop_pic);
            pop_name.setText(info.getName());
            ImageLoader.getInstance().displayImage(info.getPhoto(), pop_pic, ImageLoaderConfig.initDisplayOptions(3));
            // 点中自定义气泡布局触发
            infoWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Mine_activity_nearSendPeopleActivity.this, HomePageMemberActivity.class);
                    intent.putExtra("userId", info.getUserid());
                    startActivity(intent);
                    marker.hideInfoWindow();
                }
            });
            return infoWindow;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Converts each courier's latitude and longitude strings with Double.valueOf, so a non-numeric
     * value throws NumberFormatException, and adds one marker per courier. The camera then moves
     * to the last courier drawn; both callers pass only non-empty lists.
     */
    public void addInfosOverlay(List<CourierBean> infos) {
        LatLng ll = null;
        for (CourierBean info : infos) {
            ll = new LatLng(Double.valueOf(info.getLatitude()), Double.valueOf(info.getLongitude()));

            double latitude = Double.valueOf(info.getLatitude());
            double longitude = Double.valueOf(info.getLongitude());

            ll = new LatLng(latitude, longitude);
            mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.men);

            bMapFrm.addInfosOverlay(addOverlay, mIconMaker, ll, info);
        }
        bMapFrm.cameraUpdate(ll);
    }

    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        // A new query starts at page 1; if the search box has text the refresh reruns the search,
        // otherwise the plain listing.
        pageNumber = 1;

        if (AppTools.isEmptyString(et_search.getText().toString().trim())) {
            new loadDeliverTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        } else {
            new searchMemberTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        }
        // The header spinner is closed after a fixed 1000 ms, whether or not the task has
        // finished.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        // Incremented before the task is built so the task copies the next page, for example 1
        // becomes 2 and the task requests page 2.
        pageNumber++;
        if (AppTools.isEmptyString(et_search.getText().toString().trim())) {
            new loadDeliverTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        } else {
            new searchMemberTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.onFooterRefreshComplete();
            }
        }, 1000);
    }


    /**
     * 加载送货员列表
     */
    private class loadDeliverTask extends AsyncTask<String, Void, String> {
        /**
         * Initialized on the UI thread when the task is constructed, so later changes to
         * pageNumber do not affect this request.
         */
        int page = pageNumber;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A first page resets the map markers, re-locates the user, empties the list and shows
            // the loading dialog; later pages keep what is already shown.
            if (pageNumber == 1) {
                if (bMapFrm.getaMap() != null) {
                    bMapFrm.getaMap().clear();// 清除在地图上绘制的标记点
                    bMapFrm.initLocation();// 重新获取用户位置
                }
                list.clear();
                adapter.notifyDataSetChanged();

                loading.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            /**
             * longitude 经度 latitude 纬度 page int 分页，第几页 , pageSize int
             * 显示数量14
             */
            LinkedHashMap<String, Object> textParams = new LinkedHashMap<String, Object>();
            ArrayList<String> fileParams = new ArrayList<String>();
            // Coordinates come from static fields on Home, so they are whatever that class last
            // stored.
            textParams.put("longitude", Home.longitude);
            textParams.put("latitude", Home.latitude);
            if (!AppTools.isEmptyString(storeid)) {
                textParams.put("storeid", storeid);
            }
            // The listing asks for 14 per page, while the search asks for 16.
            textParams.put("pageSize", 14);
            textParams.put("page", page);

            return (SendPost.sendPostRequest(textParams, fileParams, "personcenter.php", "Deliver_list", false));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loading != null) {
                loading.dismiss();
            }
            // Discards a stale result: if this task asked for a later page but a refresh has since
            // reset pageNumber to 1, appending would mix old rows into the new query. Example: a
            // footer task for page 3 is still running when a header refresh sets pageNumber to 1,
            // so its page-3 result is dropped.
            if (page > 1 && pageNumber == 1) {
                return;
            }
            try {
                result = AppTools.removeUtf8_BOM(result);
                List<CourierBean> loadCourier = deliverService.loadCourier(result);

                if (loadCourier != null && loadCourier.size() > 0) {

                    list.addAll(loadCourier);
                    adapter.notifyDataSetChanged();

                    addInfosOverlay(loadCourier);
                } else {
                    // An empty first page means no data at all. An empty later page undoes the
                    // footer increment so the next pull asks for the same page again, for example
                    // 3 goes back to 2 and the next pull requests 3 again.
                    if (pageNumber == 1) {
                        AppTools.showToast(getApplicationContext(), "暂无数据！");
                    } else {
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        AppTools.showToast(getApplicationContext(), "没有更多数据！");
                    }
                }
            } catch (JSONException e) {
                // On a parse failure only a toast is shown, and pageNumber keeps its incremented
                // value.
                e.printStackTrace();
                AppTools.showToast(getApplicationContext(), "数据加载失败！");
            }

        }
    }

    /**
     * 搜索送货员
     */
    private class searchMemberTask extends AsyncTask<String, Void, String> {
        /**
         * Captured on the UI thread in onPreExecute so that doInBackground never reads the edit
         * text.
         */
        String searchText;
        int page = pageNumber;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same page-1 reset as loadDeliverTask: markers cleared, user re-located, list
            // emptied, loading dialog shown.
            if (pageNumber == 1) {
                if (bMapFrm.getaMap() != null) {
                    bMapFrm.getaMap().clear();// 清除在地图上绘制的标记点
                    bMapFrm.initLocation();// 重新获取用户位置
                }
                list.clear();
                adapter.notifyDataSetChanged();

                loading.show();
            }
            searchText = et_search.getText().toString().trim();
        }

        @Override
        protected String doInBackground(String... params) {

            LinkedHashMap<String, Object> textParams = new LinkedHashMap<String, Object>();
            ArrayList<String> fileParams = new ArrayList<String>();
            // 我的送货员
            if (!AppTools.isEmptyString(storeid)) {
                textParams.put("storeid", storeid);
                textParams.put("tag", 2);
            } else {// 附近送货员LBS
                textParams.put("tag", 1);
            }

            textParams.put("search", searchText);
            textParams.put("pageSize", 16);
            textParams.put("page", page);
            return (SendPost.sendPostRequest(textParams, fileParams, "personcenter.php", "Search_deliver", false));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loading != null) {
                loading.dismiss();
            }
            // Same stale-page guard as loadDeliverTask: a later-page result is dropped once
            // pageNumber has been reset to 1.
            if (page > 1 && pageNumber == 1) {
                return;
            }
            try {
                result = AppTools.removeUtf8_BOM(result);
                List<CourierBean> loadCourier = deliverService.searchDeliver(result);
                if (loadCourier != null && loadCourier.size() > 0) {

                    list.addAll(loadCourier);
                    addInfosOverlay(loadCourier);
                } else {
                    // Same rule as the listing: a first page with no matches shows a toast, and an
                    // empty later page rolls pageNumber back by one.
                    if (pageNumber == 1) {
                        AppTools.showToast(getApplicationContext(), "没有搜索到数据！");
                    } else {
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        AppTools.showToast(getApplicationContext(), "没有更多数据！");
                    }
                }
                // Refreshed after both branches, so the list also redraws after a page-1 clear
                // that found nothing.
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                adapter.notifyDataSetChanged();
                AppTools.showToast(getApplicationContext(), "数据加载失败！");
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // The search text view does the same as the keyboard search action: reset to page
                // 1 and run a new search.
                pageNumber = 1;
                new searchMemberTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                break;

            default:
                break;
        }
    }

}
