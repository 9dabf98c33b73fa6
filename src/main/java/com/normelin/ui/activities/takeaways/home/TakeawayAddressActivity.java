/*
 * Lets the user pick a delivery location for the takeaway home screen from four sources: the
 * current location fix, residential POIs within 1 km of that fix, keyword POI results, or the
 * user's saved shipping addresses. On create the activity builds its views, starts a one-shot AMap
 * location and loads the saved addresses. A successful fix fills the header and starts the nearby
 * search, while typing in the box starts keyword searches whose results appear in a separate pane.
 * A city chosen in CitiesListFragment arrives through EventBus and becomes the city for later
 * searches. Each pick is posted on EventBus as an LBSBean under the tag
 * tag_take_away_address_change, and the activity then finishes.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.personals.DeliveryAddress.CitiesListFragment;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.orhanobut.logger.Logger;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.person.ShipAddressApi;
import com.alrevex.bean.areas.AddressBean;
import com.alrevex.bean.areas.PoiInputData;
import com.alrevex.bean.areas.ShippingAddressResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.SelectorFactory;
import com.alrevex.widget.LinearListView;
import com.alrevex.widget.MBaseEditTextView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @Description 外卖首页收货地址
 */

public class TakeawayAddressActivity extends MBaseActivity implements View.OnClickListener, TextWatcher,
        AMapLocationListener, IMBaseLayout.OnMBaseLayoutClick, AdapterView.OnItemClickListener,
        LinearListView.OnItemClickListener {
    public static final String TAG = "com.normelin.ui.activities.takeaways.home.TakeawayAddressActivity";

    /**
     * Intent extra key read in onMBaseCreate; when it is true and GPS is off, the open-GPS dialog
     * is shown as the screen opens.
     */
    public static String IS_SHOW_OPEN_LOCATION_DIALOG = "is_show_open_location_dialog";
    private MBaseEditTextView mMBaseEditTextView;
    private TextView mTvSelectLocation;
    private View headView;

    private TextView refreshLocationTv;
    private TextView itemTv;

    private ListView mListView;
    private ListView mListViewResult;
    /**
     * mTakeawayAddressAdapter holds the nearby POIs from poiSearchAsBound, mSearchAddressAdapter
     * holds keyword results, and mConsigneeAddressAdapter holds the filtered saved addresses.
     */
    private TakeawayAddressAdapter mTakeawayAddressAdapter;
    private SearchAddressAdapter mSearchAddressAdapter;
    private ConsigneeAddressAdapter mConsigneeAddressAdapter;

    private FrameLayout mFragmentContainer;
    private CitiesListFragment mCitiesListFragment;

    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * The fix coordinates are kept as strings. startLocation resets them to null,
     * onLocationChanged fills them on success, and poiSearchAsBound parses them back to doubles.
     */
    private String mLatitude = null;
    private String mLongitude = null;
    /**
     * Both fields are replaced by every search call, and the listener attached to each new
     * PoiSearch decides which adapter receives its results.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;

    private boolean mIsShowLocationDialog;

    private String locationAddress;//定位得到的地址
    private LinearListView mConsigneeListView;
    private TextView mConsigneehintTv;//收货地址提醒
    private PoiItem mPoiItem;

    private FrameLayout framell;
    private MBaseLayoutContainer mMBaseLayoutContainer;

    /**
     * Last successful fix, null until one arrives; it is handed to the add-address screen.
     */
    private AMapLocation mAMapLocation;

    /**
     * These two texts are shown in itemTv while locating and after a failure. lbsTvOnClick
     * compares itemTv against them to tell whether it holds a real address.
     */
    public static final String LOCATION_STATE_ING = "正在定位";
    public static final String LOCATION_STATE_ERROR = "定位失败";

    private void initView() {
        // Reuses a fragment already attached to the container, as after recreation, instead of
        // stacking a second one.
        mCitiesListFragment = (CitiesListFragment) getSupportFragmentManager().findFragmentById(R.id.layout_takeaway_address_container);
        if (mCitiesListFragment == null) {
            mCitiesListFragment = CitiesListFragment.getInstance();
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (!mCitiesListFragment.isAdded()) {
            // 如果没有与Activity关联则添加一个
            ft.add(R.id.layout_takeaway_address_container, mCitiesListFragment);
        } else {
            ft.show(mCitiesListFragment);
        }
        ft.commit();

        // Gives the search box a rounded gray background built in code.
        findViewById(R.id.rv_take_away_search_layout).setBackgroundDrawable(
                SelectorFactory.newShapeSelector().setCornerRadius((int) getResources().getDimension(R.dimen.dp_3)).setDefaultBgColor(getResources().getColor(R.color.bg_gray)).create());
        mMBaseEditTextView = (MBaseEditTextView) findViewById(R.id.mMBaseEditTextView);
        mListView = (ListView) findViewById(R.id.mListView);
        mListViewResult = (ListView) findViewById(R.id.mListViewResult);

        framell = (FrameLayout) findViewById(R.id.framell);

        mFragmentContainer = (FrameLayout) findViewById(R.id.layout_takeaway_address_container);

        // The header is inflated without a parent and added to mListView, so its children must be
        // looked up through headView. Being a header, it shifts every mListView position by one,
        // which onItemClick corrects.
        headView = LayoutInflater.from(this).inflate(R.layout.takeawayaddress_top_item_layout, null);
        mConsigneeListView = (LinearListView) headView.findViewById(R.id.mConsigneeListView);
        mConsigneehintTv = (TextView) headView.findViewById(R.id.mConsigneehintTv);
        mListView.addHeaderView(headView);

        refreshLocationTv = (TextView) headView.findViewById(R.id.refreshLocationTv);
        itemTv = (TextView) headView.findViewById(R.id.itemTv);

        mTvSelectLocation = (TextView) findViewById(R.id.tv_take_away_address_location_select);
        mTvSelectLocation.setOnClickListener(this);


        mTakeawayAddressAdapter = new TakeawayAddressAdapter(this);
        mListView.setAdapter(mTakeawayAddressAdapter);
        mConsigneeAddressAdapter = new ConsigneeAddressAdapter(this);
        mConsigneeListView.setAdapter(mConsigneeAddressAdapter);

        mSearchAddressAdapter = new SearchAddressAdapter(this);
        mListViewResult.setAdapter(mSearchAddressAdapter);


        // Both ListViews share one onItemClick and are told apart by the parent argument; the
        // LinearListView uses the separate overload.
        mMBaseEditTextView.addTextChangedListener(this);
        mListView.setOnItemClickListener(this);
        mListViewResult.setOnItemClickListener(this);
        mConsigneeListView.setOnItemClickListener(this);

    }

    private void initLayoutContainer() {
        // Wraps framell so it can switch between content, loading, empty and error states. Taps on
        // it are routed to mbaseLayoutClick, which retries the keyword search.
        mMBaseLayoutContainer = new MBaseLayoutContainer(framell);
        mMBaseLayoutContainer.setFullOnClick(true);
        mMBaseLayoutContainer.setOnMBaseLayoutClick(this);
    }

    /**
     * @param context
     * @param showDialog 是否需要 显示定位提示
     */
    public static void toTakeTakeawayAddressActivity(Context context, boolean showDialog) {
        // Entry point for other screens; showDialog travels as the boolean extra read back in
        // onMBaseCreate.
        Intent intent = new Intent(context, TakeawayAddressActivity.class);
        intent.putExtra(IS_SHOW_OPEN_LOCATION_DIALOG, showDialog);
        context.startActivity(intent);
    }


    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.takeawayaddress_activity_layout);
        setTitle("选择收货地址");


        topBar.getTv_right().setVisibility(View.VISIBLE);
        topBar.getTv_right().setText("新增地址");
        topBar.getTv_right().setOnClickListener(this);
        if (null != getIntent()) {
            mIsShowLocationDialog = getIntent().getBooleanExtra(IS_SHOW_OPEN_LOCATION_DIALOG, false);
        }

        // The order matters: initView creates itemTv and refreshLocationTv, which startLocation
        // writes to. initLayoutContainer must exist before any keyword search shows its loading
        // state. initLoacation creates the client that startLocation starts.
        initView();
        initLayoutContainer();
        initLoacation();


        startLocation();




        getShippingAddressList();

        // Prompts only when the caller asked for it and GPS is currently off.
        if (!AppTools.isOPenGPS(this) && mIsShowLocationDialog) {
            DialogUtil.showOpenGps(this);

        }
    }

    @Override
    protected void onMBaseBundleCreate(Bundle saveInstanceState) {
        super.onMBaseBundleCreate(saveInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Stops the client, removes this listener and releases it, so no further location callback
        // touches this activity's views.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.unRegisterLocationListener(this);
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        super.onDestroy();
    }


    public void finishOnCLick(View view) {
        this.finish();
    }

    /**
     * Fired after a new address is saved on another screen; reloads the saved list so the new
     * entry appears.
     */
    @Subscriber(tag = "tag_add_new_address_success")
    public void addAddressAuccess(String event) {
        getShippingAddressList();
    }

    @Subscriber(tag = "reload_poi_data_from_city_selector")
    private void reloadPoiData(PoiInputData poiInputData) {
        String address = poiInputData.getCityName();
        if (!AppTools.isEmptyString(address)) {
            mTvSelectLocation.setText(address);
            // The city name, not a code, is stored here and passed as the city of the next
            // PoiSearch.Query. A later successful fix overwrites it with that fix's city code.
            cityCode = address;
            poiSearchAsKeyWord();
        }
        showWhichList(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_take_away_address_location_select:
                // Toggles the city picker: a hidden container opens it (mode 2), and a visible one
                // returns to the nearby list (mode 0).
                if (mFragmentContainer.getVisibility() == View.GONE) {
                    showWhichList(2);
                } else {
                    showWhichList(0);
                }
                break;
            case R.id.tv_right: {
                // mAMapLocation is still null if no fix has succeeded yet, so the add-address
                // screen may receive null.
                ActivityJumpManager.toAddAddress(this, mAMapLocation);
            }
            break;

        }
    }

    private void showWhichList(int which) {//which 0 显示地址列表，1 显示搜索结果 2 显示选择地址列表
        // Shows exactly one of the three panes and puts the matching arrow on the city label. Mode
        // 1 shows keyword results, mode 2 shows the city picker with an up arrow, and 0 or any
        // other value shows the nearby list with a down arrow.
        Drawable drawable = null;
        switch (which) {
            case 1:
                mListView.setVisibility(View.GONE);
                mListViewResult.setVisibility(View.VISIBLE);
                mFragmentContainer.setVisibility(View.GONE);
                drawable = getResources().getDrawable(R.drawable.acti_arrow);
                break;
            case 2:
                mListView.setVisibility(View.GONE);
                mListViewResult.setVisibility(View.GONE);
                mFragmentContainer.setVisibility(View.VISIBLE);
                drawable = getResources().getDrawable(R.drawable.acti_arrow_up);//向上箭头
                break;
            case 0:
            default:
                mListView.setVisibility(View.VISIBLE);
                mListViewResult.setVisibility(View.GONE);
                mFragmentContainer.setVisibility(View.GONE);
                drawable = getResources().getDrawable(R.drawable.acti_arrow);//向下箭头
                break;
        }

        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // before it is attached.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvSelectLocation.setCompoundDrawables(null, null, drawable, null);
    }


    public void refreshLocationOnClick(View view) {

        // The label "打开定位" is set only by a failed fix while GPS is off. In that state a tap asks
        // the user to enable GPS; otherwise the label changes and a new one-shot fix starts. The
        // button stays disabled from startLocation until onLocationChanged runs.
        if (!AppTools.isOPenGPS(this) && "打开定位".equals(refreshLocationTv.getText())) {
            DialogUtil.showOpenGps(this);

        } else {
            refreshLocationTv.setText("重新定位");
            startLocation();

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Each change to non-empty text switches to the results pane and issues a new keyword
        // search. The sequence counter in poiSearchAsKeyWord drops answers that arrive for older
        // text.
        if (s.length() > 0) {
            showWhichList(1);
            poiSearchAsKeyWord();
        } else {
            // Typing already hid the picker, so clearing the box normally returns to the nearby
            // list. The picker stays only if it was reopened while text was present.
            // showContentView clears any leftover loading, empty or error state.
            if (mFragmentContainer.getVisibility() == View.GONE)
                showWhichList(0);
            else
                showWhichList(2);
            mMBaseLayoutContainer.showContentView();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    //初始化定位
    private void initLoacation() {
        try {
            mlocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLocationOption = new AMapLocationClientOption();
        // The client gives one high-accuracy fix with a resolved address per startLocation call,
        // so each refresh has to start it again.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setNeedAddress(true);//设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setOnceLocation(true);//设置是否只定位一次,默认为false
        mLocationOption.setInterval(2000);//设置发送定位请求的时间间隔,最小值为1000，如果小于1000，按照1000算
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.setLocationListener(this);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Re-enabled first so the refresh button works again after both success and failure.
        refreshLocationTv.setEnabled(true);
        if (amapLocation != null) {
            // Error code 0 marks a usable fix; any other code takes the failure branch.
            if (amapLocation.getErrorCode() == 0) {
                mAMapLocation= amapLocation;
                //可在其中解析amapLocation获取相应内容。
                mLatitude = amapLocation.getLatitude() + "";
                mLongitude = amapLocation.getLongitude() + "";
                locationAddress = amapLocation.getAddress();
                cityCode = amapLocation.getCityCode();
                itemTv.setText(locationAddress);
                // Replaces the label only while it still shows the placeholder, so a city already
                // chosen in the picker stays on screen, even though cityCode was just overwritten
                // by the fix.
                if ("选择城市".equals(mTvSelectLocation.getText())) mTvSelectLocation.setText(amapLocation.getCity());
                // The nearby search runs only after a successful fix because it needs mLatitude
                // and mLongitude.
                poiSearchAsBound();
            } else {
                //显示错误信息ErrCode是错误码
                Logger.d("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorCode() + ", errInfo:");
                itemTv.setText(LOCATION_STATE_ERROR);

                // With GPS off, the label becomes "打开定位", so the next tap in
                // refreshLocationOnClick opens the GPS dialog instead of retrying.
                if (!AppTools.isOPenGPS(this)) {
                    refreshLocationTv.setText("打开定位");
                    refreshLocationTv.setEnabled(true);
                }

            }
        }
    }

    /**
     * Pipe-separated POI type names used as the type filter for keyword searches; the nearby
     * search uses its own narrower filter.
     */
    private String ctgr = "汽车服务|汽车销售|汽车维修|摩托车服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施";
    private String cityCode;
    private String cityName;
    /**
     * Incremented by each keyword search. Every callback compares its captured value against this
     * field to ignore responses that are no longer current.
     */
    private int mKeywordSearchSeq;

    //搜索，poi搜索api
    private void poiSearchAsBound() {
        // The empty keyword means results come only from the residential and building types plus
        // the circular bound set below, at most 20 of them from the first page.
        query = new PoiSearch.Query("", "住宅区|楼宇", cityCode);//搜索地址类型
        query.setPageSize(20);// 设置每页最多返回多少条poiItem
        query.setPageNum(0);//设置查第一页

        try {
            poiSearch = new PoiSearch(this, query);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                // Only rCode 1000 is treated as success; any other code leaves the previous nearby
                // list as it was. Unlike the keyword search, there is no sequence check and no
                // layout-state change.
                if (rCode == 1000) {
                    ArrayList<PoiItem> poiItems = result.getPois();
                    mTakeawayAddressAdapter.getAdapterList().clear();
                    mTakeawayAddressAdapter.getAdapterList().addAll(poiItems);
                    mTakeawayAddressAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int rCode) {
            }
        });

        // These values are kept only if parsing throws NumberFormatException. This method runs
        // right after a successful fix, when both strings hold numbers.
        double latitude = Double.MAX_VALUE, longitude = Double.MAX_VALUE;

        try {
            latitude = Double.parseDouble(mLatitude);
            longitude = Double.parseDouble(mLongitude);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Limits results to a 1000 m radius around the fix. For example, a fix at 31.2, 121.5
        // yields up to 20 residential POIs within 1 km of that point.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 1000));// 设置搜索区域为以mLatitude，mLongitude点为中心半径1km的圆形区域
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    //关键字搜索
    private void poiSearchAsKeyWord() {
        String newText = mMBaseEditTextView.getMBaseEditText();
        // Each call claims a new sequence number. If typing "a" then "ab" starts searches 1 and 2,
        // and the answer for 1 arrives after 2 has started, 1 differs from 2 and that answer is
        // discarded.
        final int searchSeq = ++mKeywordSearchSeq;

        query = new PoiSearch.Query(newText, ctgr, cityCode);//搜索地址类型
        query.setPageSize(20);// 设置每页最多返回多少条poiItem
        query.setPageNum(0);//设置查第一页

        // The loading view is shown before the asynchronous request; the callback replaces it with
        // content, empty or error.
        mMBaseLayoutContainer.showLoadingViewProgress();
        try {
            poiSearch = new PoiSearch(this, query);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                // A stale response leaves both the list and the loading state to the newer search.
                if (searchSeq != mKeywordSearchSeq) {
                    return;
                }
                if (rCode == 1000) {
                    ArrayList<PoiItem> poiItems = result.getPois();
                    mSearchAddressAdapter.getAdapterList().clear();
                    mSearchAddressAdapter.getAdapterList().addAll(poiItems);
                    mSearchAddressAdapter.notifyDataSetChanged();

                    // An empty result set shows the empty view instead of a blank list.
                    if (mSearchAddressAdapter.getCount() > 0) {
                        mMBaseLayoutContainer.showContentView();
                    } else {
                        mMBaseLayoutContainer.showEmptyView();
                    }

                } else {
                    // Any non-success code shows the error view; tapping it retries through
                    // mbaseLayoutClick.
                    mMBaseLayoutContainer.showOtherExceptionView("搜索失败");
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int rCode) {
            }
        });

        poiSearch.searchPOIAsyn();// 异步搜索
    }

    //启动定位
    private void startLocation() {
        //初始化参数状态
        mLatitude = null;
        // The previous fix is cleared before a new one starts, so no stale coordinates or address
        // remain while locating.
        mLongitude = null;
        locationAddress = "";
        mlocationClient.startLocation();
        // The status text also blocks lbsTvOnClick until onLocationChanged writes a real address.
        itemTv.setText(LOCATION_STATE_ING);
        refreshLocationTv.setEnabled(false);
    }

    private void getShippingAddressList() {
        // Logged-out users have no saved addresses, so the section is hidden without a request.
        if (!AppTools.isLogin()) {
            mConsigneeListView.setVisibility(View.GONE);
            mConsigneehintTv.setVisibility(View.GONE);
            return;

        }


        // On success, only entries whose getIllegitimate() is not 1 are kept. For example, three
        // entries with one flagged 1 show two. The list and its hint appear only when at least one
        // entry survives; an empty body, an all-flagged list or an error hides both.
        ShipAddressApi.getShippingAddressList("getShippingAddressList", "1", "", "", "", new BaseMetaCallBack<ShippingAddressResponse>() {
            @Override
            public void onSuccess(ShippingAddressResponse response, int version) {

                if (response.body != null && response.body.size() > 0) {
                    //剔除非法地址
                    List<AddressBean> list = new ArrayList<>();
                    for (AddressBean itemBean : response.body) {
                        if (itemBean.getIllegitimate() != 1) {
                            list.add(itemBean);

                        }

                    }
                    if (list.size() > 0) {
                        mConsigneeAddressAdapter.getAdapterList().clear();
                        mConsigneeAddressAdapter.getAdapterList().addAll(list);
                        mConsigneeAddressAdapter.notifyDataSetChanged();
                        mConsigneeListView.setVisibility(View.VISIBLE);
                        mConsigneehintTv.setVisibility(View.VISIBLE);
                    } else {
                        mConsigneeListView.setVisibility(View.GONE);
                        mConsigneehintTv.setVisibility(View.GONE);
                    }

                } else {
                    mConsigneeListView.setVisibility(View.GONE);
                    mConsigneehintTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int errorCode, String msg, int version) {
                mConsigneeListView.setVisibility(View.GONE);
                mConsigneehintTv.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void mbaseLayoutClick(View topView,View mLayoutView, IMBaseLayout layoutType) {
        // Any tap on the loading, empty or error layout reruns the keyword search with the current
        // text.
        poiSearchAsKeyWord();
    }

    public void lbsTvOnClick(View v) {

        // Picking the header address works only once itemTv holds a located address rather than
        // one of the two status texts.
        if (!LOCATION_STATE_ERROR.equals(itemTv.getText()) && !LOCATION_STATE_ING.equals(itemTv.getText())) { //只有当定位成功后才能点击
            LBSBean lbsBean = new LBSBean();
            lbsBean.lat = mLatitude;
            lbsBean.lon = mLongitude;
            lbsBean.location = locationAddress;
            // Every pick path posts the same MBaseEvent wrapper under the same tag, so the
            // receiver handles all four sources alike.
            EventBus.getDefault().post(new MBaseEvent("tag_mbase_event", lbsBean), "tag_take_away_address_change");
            finish();

        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LBSBean lbsBean = new LBSBean();
        // The keyword results list has no header, so position indexes the adapter directly.
        if (parent == mListViewResult) {
            PoiItem poiItem = mSearchAddressAdapter.getAdapterList().get(position);
            lbsBean.lat = poiItem.getLatLonPoint().getLatitude() + "";
            lbsBean.lon = poiItem.getLatLonPoint().getLongitude() + "";
            lbsBean.location = poiItem.getTitle();

            mPoiItem = poiItem;

        } else if (parent == mListView) {
            // 列表带有头部视图，位置需减一
            if (position < mListView.getHeaderViewsCount()) {
                return;
            }
            PoiItem poiItem = mTakeawayAddressAdapter.getAdapterList().get(--position);
            mPoiItem = poiItem;
            lbsBean.lat = poiItem.getLatLonPoint().getLatitude() + "";
            lbsBean.lon = poiItem.getLatLonPoint().getLongitude() + "";

            lbsBean.location = poiItem.getTitle();

        }
        EventBus.getDefault().post(new MBaseEvent("tag_mbase_event", lbsBean), "tag_take_away_address_change");

        finish();
    }

    @Override
    public void onItemClick(LinearListView parent, View view, int position, long id) {
        // LinearListView has no header, so position is the adapter index. Saved addresses already
        // carry latitude and longitude as strings.
        AddressBean addressBean = mConsigneeAddressAdapter.getAdapterList().get(position);
        LBSBean lbsBean = new LBSBean();
        lbsBean.lat = addressBean.getLatitude();
        lbsBean.lon = addressBean.getLongitude();
        lbsBean.location = addressBean.getAddress();
        EventBus.getDefault().post(new MBaseEvent("tag_mbase_event", lbsBean), "tag_take_away_address_change");
        finish();

    }

    /**
     * Payload of a pick: latitude and longitude as strings, plus display text taken from the POI
     * title, the fix address or the saved address.
     */
    public static class LBSBean {
        public static String lat;
        public static String lon;
        public static String location;
    }

}
