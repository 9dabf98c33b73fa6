/*
 * Shows a courier's home page: a header with the courier's totals, rating, contact details, status
 * and voice-tip switches, above a paged list of delivery entries grouped by store, each with chat,
 * call, navigation and order-status actions. initData fetches one page through
 * CityExpressCourierApi.deliverUserIndex and either replaces (page 1) or appends to
 * expressHomePageLists, which the QuickAdapter renders. pageNum is the shared cursor: load-more
 * advances it, while pull-to-refresh, retry, the timed onResume refresh, a status change and the
 * event-bus subscriber reset it to 1 before calling initData. Page 1 responses also refresh the
 * header and copy the voice, SMS and phone tip flags into ExpressVolumeSetting. Addresses without
 * coordinates are geocoded through an AMap web request before PathNavigationActivity opens.
 */
package com.elsabex.cityexpress;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.utils.TimeUtils;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingTitleActivity;
import com.elsabex.cityexpress.setting.ExpressVoiceSettingActivity;
import com.elsabex.cityexpress.setting.ExpressVolumeSetting;
import com.elsabex.shoppingmall.LoadMoreListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.bean.cityexpress.DeliverIndexStoreBean;
import com.alrevex.bean.cityexpress.DeliverUserIndexResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseCenterDialog;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 快递-配送员主页
 */
public class CourierHomePageActivity extends MBaseLoadingTitleActivity implements
        View.OnClickListener{

    //--------------------UI---------------------
    /**刷新控件*/
    private SwipeRefreshLayout swipeRefreshLayout;
    //详情ListView
    private LoadMoreListView refresh_ListView;
    //头部控件
    private TextView tvTotalDay, tvTotalNum, tvTotalMoney, tvPhone, tvAdress, tvCourierName,
            tvStateInfo;
    private RatingBar ratingBar;//评分控件
    private ImageView ivIcon,ivSpecialLog;      //头像
    private RelativeLayout ivStateInfo;
    private TextView tvTipsState;   //提示语音设置
    private RelativeLayout layoutTips;
    private RelativeLayout rlStateOrder;    //预约单状态布局

    /**
     * 1-based index of the page last requested; load-more increments it before the request, and
     * pageNumSub steps it back after a failed or empty page, never below 1.
     */
    private int pageNum = 1;
    /**
     * A response with at least this many stores turns auto load-more on; a shorter page is treated
     * as the last one.
     */
    private final int PageSize = 20;
    /**
     * Read from the "user_id" extra; passed to every API call and forwarded to each screen opened
     * from here, and stays null if the extra is absent.
     */
    private String userId;          // 骑士ID
    private String isSms;

    //面单列表
    private QuickAdapter<DeliverIndexStoreBean> adapter;
    /**
     * Passed to the adapter at construction and changed in place by initData, which calls
     * notifyDataSetChanged after each change.
     */
    private ArrayList<DeliverIndexStoreBean> expressHomePageLists = new ArrayList<>();
    /**
     * Tag of the list request, used with cancelTag so an older in-flight page request is dropped
     * before a newer one starts.
     */
    private final String deliverUserIndexTag = "deliverUserIndexTag";
    /**
     * Time in milliseconds of the last successful list load; 0 means nothing has loaded yet, which
     * makes onResume skip its timed refresh.
     */
    private long mRefreshDataTime = 0;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        if (getIntent() != null){
            userId = getIntent().getStringExtra("user_id");
        }
        setContentView(R.layout.refresh_listview);

        // initHeader adds the header to refresh_ListView, so both views must be found first; the
        // header is also added before setAdapter at the end of this method.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refresh_ListView = (LoadMoreListView) findViewById(R.id.refresh_ListView);
        initHeader();
        setTitle("我的主页");
        addText("配送历史", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", userId);
                intentInto(ExpressHistoryActivity.class,bundle);
            }
        });
        // The first page request starts before the adapter is built; the response arrives
        // asynchronously, and initData checks the adapter for null before notifying it.
        initData();

        refresh_ListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; if it fails or comes back empty,
                // pageNumSub moves it back so the next load-more asks for the same page again.
                pageNum = pageNum + 1;
                OkHttpUtils.getInstance().cancelTag(deliverUserIndexTag);// 取消上次快递人员订单列表请求
                // Only one progress indicator is shown at a time, so the pull-to-refresh spinner
                // is stopped while the footer loads.
                swipeRefreshLayout.setRefreshing(false);
                initData();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts from page 1; loadStateSucess clears a failed footer
                // state so load-more works again afterwards.
                pageNum = 1;
                OkHttpUtils.getInstance().cancelTag(deliverUserIndexTag);// 取消上次快递人员订单列表请求
                refresh_ListView.loadStateSucess();
                initData();
            }
        });
        setLoadAgainListener(new IloadingAgainListener() {

            @Override
            public void loadAgain() {
                // Retry from the error state, also from page 1.
                pageNum = 1;
                initData();
            }
        });
        // Binds each DeliverIndexStoreBean to a row: a store block (hidden with its divider when
        // notNeedShowHeader is true), order fields, and click handlers that capture the row's own
        // item.
        adapter = new QuickAdapter<DeliverIndexStoreBean>(this, R.layout.express_couriser_homepage_item, expressHomePageLists) {
            @Override
            protected void convert(BaseAdapterHelper helper, final DeliverIndexStoreBean item, int position) {
                //商家
                helper.setVisible(R.id.layoutListHeader, !item.notNeedShowHeader);
                helper.setVisible(R.id.expressDivider, !item.notNeedShowHeader);
                helper.setText(R.id.tvStoreName, item.storeName);
                helper.setImageUrl(R.id.ivStoreImg, item.storeLogo, R.drawable.default_shop_logo_over);
                helper.setText(R.id.tvDistance, "距离" + item.distance);
                helper.setOnClickListener(R.id.ivMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Chat opens only when both the store user id and the store name are
                        // non-empty.
                        String storeId = item.sUserId;
                        String storeName = item.storeName;
                        if (StringUtil.isEmpty(storeId) || StringUtil.isEmpty(storeName)) {
                            showToast("店铺不存在");
                            return;
                        }
                        ChatToolsNew.toWoXin(CourierHomePageActivity.this, storeId, 1);
                    }
                });
                helper.setOnClickListener(R.id.ivPhone, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String storePhone = item.storePhone;
                        if (!StringUtil.isEmpty(storePhone)) {
                            // Dashes are removed before dialing, e.g. "010-1234567" becomes
                            // "0101234567".
                            String number = storePhone.replace("-", "");
                            // ACTION_CALL dials at once without showing the dialer and needs the
                            // CALL_PHONE permission; without it the dialer opens instead.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(String
                                    .format("tel:%s", number)));
                            try {
                                startActivity(intent);
                            } catch (SecurityException e) {
                                startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
                            }
                        } else {
                            showToast("没有联系号码");
                        }
                    }
                });

                //订单
                helper.setVisible(R.id.tv_serial_num, !AppTools.isEmptyString(item.serialNum));
                helper.setText(R.id.tv_serial_num, "#" + item.serialNum);
                helper.setText(R.id.tv_order_id, "单号：" + item.orderid);
                helper.setText(R.id.tvGoodsName, "配送: " + item.goodsName);
                helper.setText(R.id.tvStartPoint, "起点: " + item.fromAddr);
                helper.setText(R.id.tvDestination, "终点: " + item.toAddr);

                helper.setOnClickListener(R.id.tvStartPoint, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With both coordinates present, navigation opens directly; if either is
                        // empty, the address text is geocoded first by searchPosition.
                        if (AppTools.isEmptyString(item.fromLat) || AppTools.isEmptyString(item.fromLng)) {
                            searchPosition(item.fromAddr);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("latitude", item.fromLat);
                            bundle.putString("longitude", item.fromLng);
                            bundle.putString("address", item.fromAddr);
                            bundle.putString("user_id", userId);
                            intentInto(PathNavigationActivity.class, bundle);
                        }
                    }
                });
                helper.setOnClickListener(R.id.tvDestination, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same choice as for the start point, using the destination fields.
                        if (AppTools.isEmptyString(item.toLat) || AppTools.isEmptyString(item.toLng)) {
                            searchPosition(item.toAddr);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("latitude", item.toLat);
                            bundle.putString("longitude", item.toLng);
                            bundle.putString("address", item.toAddr);
                            bundle.putString("user_id", userId);
                            intentInto(PathNavigationActivity.class, bundle);
                        }
                    }
                });
                //预约单标识
                helper.setVisible(R.id.iv_appoint_bill, item.orderType.equals("1"));
                //逾期未取货标识
                helper.setVisible(R.id.iv_please_return, item.newStatus.equals("3"));
                //催单标识
                helper.setVisible(R.id.iv_reminder_identify, item.isRemind.equals("1"));
                //收货人姓名
                helper.setText(R.id.tvReceiver, "收货人: 　" + item.consigneeName);
                //联系方式
                helper.setText(R.id.tvContactInformation, "联系方式: " + item.consigneeMobile);
                helper.setText(R.id.tvStartTime, "接货时间: " + item.fromTime);
                helper.setText(R.id.tvendTime, "到达时间: " + item.toTime);
                //订单状态
                helper.setText(R.id.tvOrderState, item.getStatusStr());
                // A disabled status layout ignores taps, so the status action below runs only for
                // entries whose statusEnable() is true.
                helper.getView(R.id.layoutOrderState).setEnabled(item.statusEnable());
                helper.setOnClickListener(R.id.tv_call_buyer, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String consigneeMobile = item.consigneeMobile;
                        if (!StringUtil.isEmpty(consigneeMobile)) {
                            String number = consigneeMobile.replace("-", "");
                            AppTools.toPhone(CourierHomePageActivity.this, number);
                        } else {
                            showToast("没有联系号码");
                        }
                    }
                });
                helper.setOnClickListener(R.id.layoutOrderState, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Status "1" asks to confirm pickup and "2" asks to confirm the receiver
                        // signed; any other status is sent at once with no dialog.
                        if ("1".equals(item.newStatus)) {
                            MBaseSimpleDialog dialog = new MBaseSimpleDialog(CourierHomePageActivity.this,
                                    null, "您确定已经收到货了吗?", "取消", "确认");
                            dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                                @Override
                                public void mbaseSimpleDialogLeftBtnClick(View leftBtnView, Dialog dialog) {
                                }

                                @Override
                                public void mbaseSimpleDialogRightBtnClick(View rightBtnView, Dialog dialog) {
                                    setDeliverOrderStatus(item);
                                }
                            });
                            dialog.show();
                        } else if ("2".equals(item.newStatus)) {
                            MBaseSimpleDialog dialog = new MBaseSimpleDialog(CourierHomePageActivity.this,
                                    null, "您确认货已经被签收了吗?", "取消", "确认");
                            dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                                @Override
                                public void mbaseSimpleDialogLeftBtnClick(View leftBtnView, Dialog dialog) {
                                }

                                @Override
                                public void mbaseSimpleDialogRightBtnClick(View rightBtnView, Dialog dialog) {
                                    setDeliverOrderStatus(item);
                                }
                            });
                            dialog.show();
                        } else {
                            setDeliverOrderStatus(item);
                        }
                    }
                });

                // Take-away deliveries get a right arrow on the goods name that opens the
                // distribution details; the else branch clears both the arrow and the listener,
                // because recycled rows would otherwise keep the previous row's arrow and click
                // action.
                if (item.isTakeAwayDeliver()) {
                    Drawable rightDrawable = ContextCompat.getDrawable(CourierHomePageActivity.this,
                            com.alrevex.api.R.drawable.arrow_right);
                    // setCompoundDrawables draws a drawable only within its bounds, so the bounds
                    // are set to its intrinsic minimum size first.
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                            rightDrawable.getMinimumHeight());
                    TextView tvGoodsName = (TextView) helper.getView(R.id.tvGoodsName);
                    tvGoodsName.setCompoundDrawables(null, null, rightDrawable, null);
                    helper.setOnClickListener(R.id.tvGoodsName, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Navigation happens only when TimeUtils.isFastClick() returns true,
                            // which guards against repeated taps.
                            if (TimeUtils.isFastClick()) {
                                DeliverDistributionInfoActivity.goToDeliverDistributionInfoActivity(
                                        CourierHomePageActivity.this, item.orderNo, item.sUserId);
                            }
                        }
                    });
                } else {
                    TextView tvGoodsName = (TextView) helper.getView(R.id.tvGoodsName);
                    tvGoodsName.setCompoundDrawables(null, null, null, null);
                    helper.setOnClickListener(R.id.tvGoodsName, null);
                }
            }
        };
        // Rows are separated by a 10 dp gray divider, converted to pixels for the current screen
        // density.
        refresh_ListView.setDivider(getResources().getDrawable(R.drawable.divier_bg_gray));
        refresh_ListView.setDividerHeight(AppTools.dip2px(this, 10));
        refresh_ListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //页面每次可见时（生命周期OnResume）刷新数据，需判断刷新的时候和上一次刷新时间，只有大于5分钟才刷新
        if (mRefreshDataTime > 0){
            if ((System.currentTimeMillis() - mRefreshDataTime) > (5*60*1000)){
                pageNum = 1;
                initData();
            }
        }
    }

    /**
     * 跳转到导航页面
     *
     * @param detailAddress 地址（终点或起点）
     */
    private void searchPosition(final String detailAddress) {
        String encodedAddress;
        try {
            // The address is URL-encoded as UTF-8 for the query string; String.valueOf turns a
            // null address into the text "null".
            encodedAddress = URLEncoder.encode(String.valueOf(detailAddress), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback to the raw
            // text is not expected to run.
            encodedAddress = String.valueOf(detailAddress);
        }
        // Geocoding request to the AMap web API, with the encoded address as the last query
        // parameter.
        String url = "http://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_KEY&s=rsv3&platform=JS&logversion=2.0&sdkversion=1.3&address=" + encodedAddress;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("网络异常");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject searchResult = new JSONObject(response);
                    // Continues only when exactly one match is reported; zero or several matches
                    // end silently with no navigation.
                    int countStatus = searchResult.optInt("count");
                    if (countStatus != 1)
                        return;
                    JSONArray serviceList = searchResult.optJSONArray("geocodes");
                    if (serviceList.length() > 0) {
                        JSONObject extra = serviceList.getJSONObject(0);
                        String location = extra.optString("location");
                        // The location string is split as "longitude,latitude", e.g.
                        // "116.48,39.99" gives longitude 116.48 and latitude 39.99; any other
                        // shape is ignored.
                        String[] latLng = location.split(",");
                        if (latLng.length == 2) {
                            double longitude = Double.parseDouble(latLng[0]);
                            double latitude = Double.parseDouble(latLng[1]);

                            Bundle bundle = new Bundle();
                            bundle.putString("latitude", String.valueOf(latitude));
                            bundle.putString("address", detailAddress);
                            bundle.putString("longitude", String.valueOf(longitude));
                            bundle.putString("user_id", userId);
                            intentInto(PathNavigationActivity.class, bundle);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON in the geocoding reply shows an address-parse failure toast.
                    showToast("地址解析失败");
                }
            }
        });
    }

    /**
     * 头部控件初始化
     */
    private void initHeader() {
        // Inflated with no parent and added as a list header, so it scrolls together with the
        // entries.
        View headView = View.inflate(this, R.layout.express_couriser_homepage_header, null);
        tvTotalDay = (TextView) headView.findViewById(R.id.tvTotalDay);
        tvTotalNum = (TextView) headView.findViewById(R.id.tvTotalNum);
        tvTotalMoney = (TextView) headView.findViewById(R.id.tvTotalMoney);

        ratingBar = (RatingBar) headView.findViewById(R.id.ratingBar);
        tvPhone = (TextView) headView.findViewById(R.id.tvPhone);
        tvAdress = (TextView) headView.findViewById(R.id.tvAdress);

        ivIcon = (ImageView) headView.findViewById(R.id.ivIcon);
        tvCourierName = (TextView) headView.findViewById(R.id.tvCourierName);
        tvStateInfo = (TextView) headView.findViewById(R.id.tv_state_info);
        ivSpecialLog = (ImageView) headView.findViewById(R.id.iv_special_log);

        ivStateInfo = (RelativeLayout) headView.findViewById(R.id.iv_state_info);
        // The state box and the voice-tip row both go to this activity's onClick.
        ivStateInfo.setOnClickListener(this);

        tvTipsState = (TextView) headView.findViewById(R.id.tv_tipsState);
        layoutTips = (RelativeLayout) headView.findViewById(R.id.layout_tips);
        layoutTips.setOnClickListener(this);

        rlStateOrder = (RelativeLayout) headView.findViewById(R.id.rl_state_order);
        refresh_ListView.addHeaderView(headView);
    }

    private void pullIMSelectorDialogShow() {
        MBaseCenterDialog dialog = new MBaseCenterDialog(this);
        // The item position matches the stateId sent, so position 0 sends "0" through position 3
        // sending "3".
        dialog.addItemView("请选择");
        dialog.addItemView("我想多接单");
        dialog.addItemView("我想少接单");
        dialog.addItemView("我想收工");
        dialog.setOnMBaseCenterDialogItemOnClick(new MBaseCenterDialog.OnMBaseCenterDialogItemOnClick() {
            @Override
            public void mbaseCenterDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog centerDialog) {
                switch (position) {
                    case 0:
                        // The label is changed before the server answers and stays changed even if
                        // the request fails.
                        tvStateInfo.setText("请选择");
                        setDeliverUserState("0");
                        break;
                    case 1:
                        tvStateInfo.setText("我想多接单");
                        setDeliverUserState("1");
                        break;
                    case 2:
                        tvStateInfo.setText("我想少接单");
                        setDeliverUserState("2");
                        break;
                    case 3:
                        tvStateInfo.setText("我想收工");
                        setDeliverUserState("3");
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * 骑士设置状态
     * @param stateId 0:无状态;1:想要多接单;2:想要少接单;3:想要收工;
     */
    private void setDeliverUserState(String stateId) {
        // The wait dialog is closed in both the success and error callbacks.
        showMBaseWaitDialog();
        CityExpressCourierApi.setDeliverUserState(userId, stateId, "setDeliverUserState", new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                closeMBaseWaitDialog();
                if (response.meta != null){
                    showToast(response.meta.desc);
                }
            }

            @Override
            public void onError(int httpStatusCode, String errorFrom, int id) {
                closeMBaseWaitDialog();
                showToast(errorFrom);
            }
        });
    }

    /**
     * 骑士修改订单配送状态
     *
     * @param bean
     */
    private void setDeliverOrderStatus(DeliverIndexStoreBean bean) {
        // A null bean is ignored, with no dialog and no request.
        if (bean == null) {
            return;
        }

        showMBaseWaitDialog();
        // Sends the entry's current newStatus with its order number.
        CityExpressCourierApi.setDeliverOrderStatus(userId, bean.orderNo, bean.newStatus, "setDeliverOrderStatus"
                , new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onSuccess(BaseMetaResponse response, int id) {
                        if (response.meta != null) {
                            showToast(response.meta.desc);
                        }
                        // After success the list reloads from page 1; the wait dialog stays open
                        // here and is closed by initData's onAfter.
                        pageNum = 1;
                        // 修改配送状态成功后，需要重新刷新页面
                        initData();
                    }

                    @Override
                    public void onError(int httpStatusCode, String errorFrom, int id) {
                        // On failure no reload happens, so the dialog is closed here.
                        closeMBaseWaitDialog();
                        showToast(errorFrom);
                    }
                });
    }

    /**
     * 初始化数据，获取数据完成后数据放在ListView中显示
     */
    private void initData() {
        // The full-screen loading state is shown only when the list is empty, so a refresh keeps
        // existing rows visible.
        boolean isNotEmpty = expressHomePageLists.size() > 0;
        if (!isNotEmpty) {
            showLoaingState();
        }
        CityExpressCourierApi.deliverUserIndex(userId, Home.latitude, Home.longitude, pageNum,
                PageSize, deliverUserIndexTag, new BaseMetaCallBack<DeliverUserIndexResponse>() {
                    @Override
                    public void onSuccess(DeliverUserIndexResponse response, int id) {
                        // A response that arrives while the activity is finishing is dropped
                        // before any view is touched.
                        if (isFinishing())
                            return;
                        mRefreshDataTime = System.currentTimeMillis();
                        swipeRefreshLayout.setRefreshing(false);
                        refresh_ListView.loadStateSucess();
                        // Counts stores, not expanded entries: a page with 20 stores enables auto
                        // load-more, one with 13 disables it.
                        boolean autoLoad = response.body != null && response.body.storeList != null &&
                                response.body.storeList.size() >= PageSize;
                        refresh_ListView.setEnableAutoLoadMore(autoLoad);
                        if (response.body != null) {
                            // The header is refreshed only from a page 1 response.
                            if (pageNum == 1) {
                                updateHeader(response.body);
                            }
                            if (response.body.storeList != null) {
                                if (response.body.storeList.size() > 0) {
                                    if (pageNum == 1) {
                                        // The old list is cleared only once a non-empty page 1 has
                                        // arrived, so its rows stay shown until they are replaced.
                                        expressHomePageLists.clear();
                                    }
                                    for (DeliverUserIndexResponse.BodyBean.StoreListBean storeListBean : response.body.storeList) {
                                        // Each store is converted into a list of row entries, and
                                        // a null result adds nothing.
                                        ArrayList<DeliverIndexStoreBean> storeBeans = DeliverIndexStoreBean.StoreListBean2DeliverIndexStoreBean(storeListBean);
                                        if (storeBeans != null) {
                                            expressHomePageLists.addAll(storeBeans);
                                        }
                                    }
                                    // When conversion produced no entries at all, the page is
                                    // stepped back as if it had been empty.
                                    if (expressHomePageLists.size() > 0) {
                                        showContentState();
                                    } else {
                                        pageNumSub();
                                        showContentState();
                                    }
                                } else {
                                    // An empty page 1 clears the list; an empty later page keeps
                                    // the rows and steps pageNum back.
                                    if (pageNum == 1) {
                                        expressHomePageLists.clear();
                                    }
                                    showContentState();
                                    pageNumSub();
                                }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // A body with no store list, or no body at all, goes through the
                                // same failure path, which also steps the page back.
                                onError(-1, "网络异常", -1);
                            }
                        } else {
                            onError(-1, "网络异常", -1);
                        }
                    }

                    @Override
                    public void onError(int httpStatusCode, String errorFrom, int id) {
                        swipeRefreshLayout.setRefreshing(false);
                        // loadStateFail marks the footer as failed; pageNumSub then undoes the
                        // increment made for this load-more.
                        refresh_ListView.loadStateFail();
                        pageNumSub();
                        // With rows already loaded they stay on screen; the toast and the error
                        // state appear only when there is nothing to show.
                        if (expressHomePageLists.size() > 0) {
                            showContentState();
                        } else {
                            showToast(errorFrom);
                            showErrorState();
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        closeMBaseWaitDialog();
                    }

                    // Keeps pageNum at 1 or above, so rolling back page 1 leaves it at 1.
                    private void pageNumSub() {
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
    }

    /**
     * @function 更新头部UI
     * @param body
     */
    private void updateHeader(DeliverUserIndexResponse.BodyBean body) {
        if (body != null) {
            tvTotalDay.setText(body.timeCount + "天");
            tvTotalNum.setText(body.orderCount + "个");
            tvTotalMoney.setText(body.inCount + "元");
            ratingBar.setRating(body.score);
            tvPhone.setText(body.mobile);
            tvAdress.setText(body.pca);
            tvCourierName.setText(body.realName);
            // The special-courier logo and the appointment-order layout are shown together when
            // the flag is "1" and hidden for any other non-empty value; an empty flag leaves both
            // as they were.
            if (!AppTools.isEmptyString(body.isSpecOffi)){
                ivSpecialLog.setVisibility("1".equals(body.isSpecOffi) ? View.VISIBLE : View.GONE);
                rlStateOrder.setVisibility("1".equals(body.isSpecOffi) ? View.VISIBLE : View.GONE);
            }
            //更新提示语音
            if (!AppTools.isEmptyString(body.isVoice)){
                // "1" means the tips are on; the value is also stored in ExpressVolumeSetting so
                // onRestart can show it again without a network call.
                tvTipsState.setText("1".equals(body.isVoice) ? "已开启" : "已关闭");
                ExpressVolumeSetting.getIntance().setExpressTipsOpen("1".equals(body.isVoice));
            }
            //短信语音
            if (!AppTools.isEmptyString(body.is_sms)){
                ExpressVolumeSetting.getIntance().setExpressSmsTipsOpen("1".equals(body.is_sms));
            }

            //电话语音
            if (!AppTools.isEmptyString(body.is_phone)){
                ExpressVolumeSetting.getIntance().setExpressPhoneTipsOpen("1".equals(body.is_phone));
            }
            ///////更新配送状态
            if (!AppTools.isEmptyString(body.stateId)){
                // Uses the same stateId labels as the state picker; an unknown non-empty id leaves
                // the current text as it was.
                if ("0".equals(body.stateId)){
                    tvStateInfo.setText("请选择");
                } else if ("1".equals(body.stateId)){
                    tvStateInfo.setText("我想多接单");
                } else if ("2".equals(body.stateId)){
                    tvStateInfo.setText("我想少接单");
                } else if ("3".equals(body.stateId)){
                    tvStateInfo.setText("我想收工");
                }
            }

            // Shows the avatar, using userhear_m as the placeholder image.
            ImageLoader.getInstance().displayImage(body.avatar, ivIcon, getImageOptions(R.drawable.userhear_m));
        }
    }

    @Override
    public void onClick(View v) {
        // Handles only the header's state box and voice-tip row registered in initHeader.
        int id = v.getId();
        if (id == R.id.iv_state_info) {
            pullIMSelectorDialogShow();
        } else if (id == R.id.layout_tips) {
            ExpressVoiceSettingActivity.goToExpressVoiceSettingActivity(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //暂存语音提示是否开启
        tvTipsState.setText(ExpressVolumeSetting.getIntance().getExpressTipsOpen()? "已开启":"已关闭");
    }

    /**
     * Runs for events posted with this tag; the flag is not read, and any such event reloads the
     * list from page 1.
     */
    @Subscriber(tag = "tag_cancel_deliver_order_to_refresh")
    public void onRefresh(boolean flag){
        pageNum = 1;
        initData();
    }
}
