/*
 * Drives a store-management screen for a takeaway custom account. It shows the store's name and
 * logo, its sales and order figures, its balances and a CheckBox for open or closed status, and it
 * routes taps on its entry rows to other screens. onMBaseCreateView registers a sticky EventBus
 * subscription, binds the views and starts the order, business-status and old-goods requests;
 * onMBaseResume re-requests the store details each time. mCurrentServiceStatus holds the last
 * status the server reported or accepted, and the switch is reset to it whenever a change is
 * cancelled or rejected. The scan-to-collect flow runs getAsset, then AssetDialog, showAssetDiglog
 * and assets, then getEitAsset, which calls getAsset again. The EventBus registration is undone in
 * onDestroy, and onDetach cancels the TakeAwayGoodsManageApi requests.
 */
package com.normelin.ui.fragments.takeaways;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.home.expresspayagent.ExpressPayAgentManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayEvaluateActivity;
import com.normelin.ui.activities.takeaways.TakeAwayGoodsManageActivity;
import com.normelin.ui.activities.takeaways.TakeawayDistributionManagementActivity;
import com.normelin.ui.activities.takeaways.home.DispatchingBillActivity;
import com.normelin.ui.activities.takeaways.shopinfo.TakeawayShopInfoActivity;
import com.normelin.ui.activities.takeaways.takeselfmanage.CodeActivity;
import com.normelin.ui.activities.takeaways.takeselfmanage.NumberAssetsActivity;
import com.normelin.utils.TimeUtils;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseFragment;
import com.elsabex.cityexpress.CityExpressListOfStoreActivity;
import com.elsabex.llpay.LLPayConstant;
import com.elsabex.llpay.LLPayQueryAccountListener;
import com.elsabex.llpay.LLPayUtils;
import com.elsabex.llpay.LLPayWalletActivity;
import com.elsabex.scan.android.CaptureActivity;
import com.elsabex.scancodepay.ScanCodeStoreReceiveActivity;
import com.elsabex.view.bottomlist.BottomListAssetsDialog;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.utils.Log;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.api.llpay.LLPayApi;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.api.takeaway.TakeawayShopInfoApi;
import com.alrevex.bean.AssetListBean;
import com.alrevex.bean.AssetYieldConcessionBean;
import com.alrevex.bean.llpay.LLPayGetWalletUrlResponse;
import com.alrevex.bean.login.CustomBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.takeaway.TakeAwayOldGoodsListResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreBusinessStatusResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreManageOrderDataResponse;
import com.alrevex.bean.takeaway.beans.TakeawayFunctionBean;
import com.alrevex.bean.takeaway.shopinfo.TakeawayStoreDetailInfoResponse;
import com.alrevex.core.utils.SPUtils;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 自定义店铺管理
 */
public class TakeAwayCustomManagerFragment extends MBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {


    private LinearLayout mLlDataLayout;
    /**
     * Function-grid entries; filterFunction and addOldGoodsManage do nothing while this list or
     * mQuickAdapter is null.
     */
    private List<TakeawayFunctionBean> mFunctionBeanList;
    private QuickAdapter<TakeawayFunctionBean> mQuickAdapter;
    private ImageView mStoreIcon;
    private TextView mTvStoreName;
    private TextView mTvStoreInfo;
    /**
     * Open/closed toggle. Its checked state is always reset from mCurrentServiceStatus after a
     * request or a cancelled dialog, so it only shows a status the server has accepted.
     */
    private CheckBox mSwitchBtn;
    private TextView mTvTodayTurnover;
    private TextView mTvYesterdayTurnover;
    private TextView mTvTodayOrder;
    private TextView mTvYesterdayOrder;
    private TextView mTvAvailableBalance;
    private TextView mTvEmbodiedBalance;

    // 服务状态，1营业，2打样
    private static final int SERVICE_STATUS_OPENING = 1;
    private static final int SERVICE_STATUS_CLOSE = 2;

    private int distributorApplyResult = -1;
    /**
     * Starts as open until requestStoreBusinessStatus returns. It is replaced only by a server
     * status or by a status update that succeeded, so it serves as the fallback the switch reverts
     * to.
     */
    private int mCurrentServiceStatus = SERVICE_STATUS_OPENING;
    // 正常请求是否延时5分钟关闭
    private boolean isDelay5Min;

    /**
     * Built lazily on the first showCloseStoreDialog call and reused afterwards, so its two items
     * and listener are set up only once.
     */
    private MBaseBottomDialog mcloseStoreDialog;
    /**
     * Holds the latest tip dialog from showTipDialog so that its own button listeners can dismiss
     * it.
     */
    private Dialog dialog;
    private TextView commodity_management;
    private TextView distribution_management;
    private TextView my_shop;
    private TextView scan_code_collection;
    private TextView tv_shopkeeper, tv_member_management;
    private TextView mTvTitle;
    private TextView tv_my_shop;
    private TextView tv_logistics_management;
    private TextView tv_scan_code;
    private TextView tv_city_express;
    private TextView fund_account;
    private TextView marketing_center;
    private TextView business_analysis;
    private TextView reputation_evaluation;
    private TextView tvMessageNumber;
    private ImageView mIvMessage;
    private RelativeLayout rl_delivery_bill;
    private RelativeLayout rl_shopkeeper;
    private RelativeLayout rl_member_management;
    private RelativeLayout rl_clerk_management;
    private RelativeLayout rl_qy;
    private RelativeLayout rl_industry_agent;
    private RelativeLayout rl_city_express;
    private RelativeLayout rl_mall_management;
    private RelativeLayout rl_logistics_management;
    private RelativeLayout rl_scan_code;
    private ImageView mIvBack;

    /**
     * Taken from the application's custom bean in initSubAccount and stays null when that bean or
     * its user store is missing; requestStoreData sends it as it is.
     */
    private String storeId;
    private BottomListAssetsDialog<AssetListBean> assetListDialog;
    /**
     * Re-bound each time AssetDialog inflates a new layout; assets() writes the chosen name into
     * it.
     */
    private EditText etInput;
    /**
     * Set from the asset id array entry that has the same index as the tapped name in
     * showAssetDiglog.
     */
    private String assetId;
    /**
     * Percentage typed or chosen in the asset dialog, for example 12.0; it is divided by 100
     * before validation and before sending.
     */
    private Double property;


    /**
     * Cached in initSubAccount and read by the my_shop and tv_my_shop click cases.
     */
    private CustomBean customBean;


    @Override
    public void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);

        // The layout must be set before initView, because every findViewById there depends on it.
        setContentView(R.layout.takeaway_management_fragment_layout);
        // Sticky registration also delivers events posted before this point; onDestroy holds the
        // matching unregister.
        EventBus.getDefault().registerSticky(this);
        initView();
        requestOrderData();
        requestStoreBusinessStatus();
        requestOldGoodsData();
        // Starts the unread badge with -1 until an unread-count event arrives through
        // updateUnreadMsgNum.
        changeMsg(-1);
    }

    private void changeMsg(int number) {
        // All badge updates go through ChatUnReadNumManager, which receives the TextView and the
        // count.
        ChatUnReadNumManager.setMessageNum(tvMessageNumber, number);
    }

    /**
     * Receives unread-count events posted with this tag and passes the count straight to the
     * badge.
     */
    @Subscriber(tag = "tag_index_change_msg_number")
    public void updateUnreadMsgNum(int unreadNumber) {
        Logger.d("--------updateUnreadMsgNum-------" + unreadNumber);
        changeMsg(unreadNumber);
    }

    /**
     * Looks up every view, wires click handling to this fragment's onClick, then applies the
     * account's visibility rules and loads the store header.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
        mIvMessage = (ImageView) findViewById(R.id.iv_message);
        mStoreIcon = (ImageView) findViewById(R.id.store_icon);
        mTvStoreName = (TextView) findViewById(R.id.tv_store_name);
        mTvStoreInfo = (TextView) findViewById(R.id.tv_store_info);
        mLlDataLayout = (LinearLayout) findViewById(R.id.ll_data_layout);
        mSwitchBtn = (CheckBox) findViewById(R.id.switch_btn);
        mTvTodayTurnover = (TextView) findViewById(R.id.tv_today_turnover);
        mTvYesterdayTurnover = (TextView) findViewById(R.id.tv_yesterday_turnover);
        mTvTodayOrder = (TextView) findViewById(R.id.tv_today_order);
        mTvYesterdayOrder = (TextView) findViewById(R.id.tv_yesterday_order);
        mTvAvailableBalance = (TextView) findViewById(R.id.tv_available_balance);
        mTvEmbodiedBalance = (TextView) findViewById(R.id.tv_embodied_balance);
        tvMessageNumber = (TextView) findViewById(R.id.tv_message_number);
        findViewById(R.id.ll_available_balance).setOnClickListener(this);
        findViewById(R.id.ll_today_turnover).setOnClickListener(this);
        findViewById(R.id.ll_today_order).setOnClickListener(this);

        // Gives the store info line focus when the view is built.
        mTvStoreInfo.setFocusable(true);
        mTvStoreInfo.setFocusableInTouchMode(true);
        mTvStoreInfo.requestFocus();


        mIvMessage.setOnClickListener(this);
        mTvStoreName.setOnClickListener(this);
        mTvStoreInfo.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mSwitchBtn.setOnClickListener(this);
        // The back arrow is hidden, so its click listener set above has no visible target here.
        mIvBack.setVisibility(View.GONE);
        commodity_management = (TextView) findViewById(R.id.commodity_management);
        reputation_evaluation = (TextView) findViewById(R.id.reputation_evaluation);
        business_analysis = (TextView) findViewById(R.id.business_analysis);
        distribution_management = (TextView) findViewById(R.id.distribution_management);
        my_shop = (TextView) findViewById(R.id.my_shop);//我的店铺
        marketing_center = (TextView) findViewById(R.id.marketing_center);
        fund_account = (TextView) findViewById(R.id.fund_account);
        scan_code_collection = (TextView) findViewById(R.id.scan_code_collection);
        tv_shopkeeper = (TextView) findViewById(R.id.tv_shopkeeper);
        tv_member_management = (TextView) findViewById(R.id.tv_member_management);


        commodity_management.setOnClickListener(this);
        reputation_evaluation.setOnClickListener(this);
        business_analysis.setOnClickListener(this);
        distribution_management.setOnClickListener(this);
        my_shop.setOnClickListener(this);
        marketing_center.setOnClickListener(this);
        fund_account.setOnClickListener(this);
        scan_code_collection.setOnClickListener(this);
        tv_shopkeeper.setOnClickListener(this);
        tv_member_management.setOnClickListener(this);

        rl_delivery_bill = (RelativeLayout) findViewById(R.id.rl_delivery_bill);
        rl_shopkeeper = (RelativeLayout) findViewById(R.id.rl_shopkeeper);
        rl_member_management = (RelativeLayout) findViewById(R.id.rl_member_management);
        rl_clerk_management = (RelativeLayout) findViewById(R.id.rl_clerk_management);
        rl_mall_management = (RelativeLayout) findViewById(R.id.rl_mall_management);
        rl_industry_agent = (RelativeLayout) findViewById(R.id.rl_industry_agent);
        rl_logistics_management = (RelativeLayout) findViewById(R.id.rl_logistics_management);
        rl_qy = (RelativeLayout) findViewById(R.id.rl_qy);
        rl_city_express = (RelativeLayout) findViewById(R.id.rl_city_express);
        rl_scan_code = (RelativeLayout) findViewById(R.id.rl_scan_code);

        rl_delivery_bill.setOnClickListener(this);
        rl_shopkeeper.setOnClickListener(this);
        rl_member_management.setOnClickListener(this);
        rl_clerk_management.setOnClickListener(this);
        rl_mall_management.setOnClickListener(this);
        rl_industry_agent.setOnClickListener(this);
        rl_logistics_management.setOnClickListener(this);
        rl_qy.setOnClickListener(this);
        rl_city_express.setOnClickListener(this);
        rl_scan_code.setOnClickListener(this);
        findViewById(R.id.rl_code).setOnClickListener(this);


        tv_my_shop = (TextView) findViewById(R.id.tv_my_shop);
        tv_logistics_management = (TextView) findViewById(R.id.tv_logistics_management);
        tv_scan_code = (TextView) findViewById(R.id.tv_scan_code);
        tv_city_express = (TextView) findViewById(R.id.tv_city_express);
        tv_my_shop.setOnClickListener(this);
        tv_logistics_management.setOnClickListener(this);
        tv_scan_code.setOnClickListener(this);
        tv_city_express.setOnClickListener(this);

        // Must come after all the lookups above, because initSubAccount and filterFunctionOfCustom
        // change the visibility of those views.
        initSubAccount();

        // Runs after initSubAccount so that storeId is already filled in for the detail request.
        requestStoreData();
    }


    private void initSubAccount() {
        // The custom bean may be missing; in that case storeId stays null and the visibility
        // defaults below still apply.
        customBean = RoyalApplication.getInstance().getCustomBean();
        if (customBean != null && customBean.getUserStoreBean() != null) {
            storeId = customBean.getUserStoreBean().getStoreid();
        }
        // Baseline layout for a custom account: the fund account, scan collection and delivery
        // bill rows are shown, while the shopkeeper, member, clerk, mall and industry-agent
        // entries are hidden.
        fund_account.setVisibility(View.VISIBLE);
        tv_shopkeeper.setVisibility(View.GONE);
        tv_member_management.setVisibility(View.GONE);
        scan_code_collection.setVisibility(View.VISIBLE);
        my_shop.setText("查看店铺");
        rl_delivery_bill.setVisibility(View.VISIBLE);
        rl_clerk_management.setVisibility(View.GONE);
        rl_mall_management.setVisibility(View.GONE);
        rl_industry_agent.setVisibility(View.GONE);

        // Runs last so that the permission rules can override the baseline visibility set just
        // above.
        filterFunctionOfCustom();

    }


    private void filterFunctionOfCustom() {
        // Applies only when the app is in takeaway mode and a custom bean exists; otherwise the
        // baseline from initSubAccount stays.
        if (RoyalApplication.getInstance().isTakeaway() && RoyalApplication.getInstance().getCustomBean() != null) {
            //自定义账号权限
            String permission = RoyalApplication.getInstance().getCustomBean()
                    .getPermission();
            // With permission "1", the analysis and distribution entries are hidden and each
            // relative-layout row is swapped for its tv_ counterpart. Because onClick sends
            // rl_logistics_management and tv_logistics_management (and likewise city express and
            // scan code) to the same target, the entry moves without changing what a tap does.
            if ("1".equals(permission)) {

                business_analysis.setVisibility(View.GONE);
                distribution_management.setVisibility(View.GONE);

                tv_shopkeeper.setVisibility(View.VISIBLE);
                tv_member_management.setVisibility(View.VISIBLE);
                tv_my_shop.setVisibility(View.VISIBLE);
                tv_my_shop.setText("查看店铺");
                tv_logistics_management.setVisibility(View.VISIBLE);
                tv_scan_code.setVisibility(View.VISIBLE);
                scan_code_collection.setVisibility(View.VISIBLE);
                tv_city_express.setVisibility(View.VISIBLE);
                fund_account.setVisibility(View.VISIBLE);

                my_shop.setVisibility(View.GONE);
                rl_logistics_management.setVisibility(View.GONE);
                rl_city_express.setVisibility(View.GONE);
                rl_scan_code.setVisibility(View.GONE);
            }
        }
    }

    public void filterFunction() {
        // Returns early while the list or adapter is absent, so callers can invoke it at any time.
        if (mFunctionBeanList == null || mQuickAdapter == null) {
            return;
        }
        if (RoyalApplication.getInstance().isTakeaway() && RoyalApplication.getInstance().getCustomBean() != null) {
            //自定义账号权限
            Iterator<TakeawayFunctionBean> iterator = mFunctionBeanList.iterator();
            while (iterator.hasNext()) {
                TakeawayFunctionBean itemBean = iterator.next();
                if ("旧商品管理".equalsIgnoreCase(itemBean.name) || itemBean.function == TakeawayFunctionBean.Function.EMPTY) {
                    iterator.remove();
                }
            }
            mQuickAdapter.notifyDataSetChanged();

        }
    }

    /**
     * 添加旧商品管理功能入口
     */
    private void addOldGoodsManage() {
        // Same guard as filterFunction: nothing is added until the list and adapter exist.
        if (mFunctionBeanList == null || mQuickAdapter == null) {
            return;
        }
        // Clears any earlier old-goods entry first, when the takeaway and custom-bean check
        // passes, so repeated calls leave one entry instead of duplicates.
        filterFunction();
        mFunctionBeanList
                .add(new TakeawayFunctionBean("旧商品管理", R.drawable.icon_takeaway_oldgoods, TakeawayFunctionBean.Function.OLD_MERCHANDISE));
        mQuickAdapter.notifyDataSetChanged();
    }


    private void requestOrderData() {
        // Fetches today's and yesterday's sales and order counts plus the balances for
        // Home.storid; the last argument tags the request with this fragment for cancel(this) in
        // onDetach.
        int requestResult = TakeAwayGoodsManageApi.getStoreManageOrderData(Home.storid, "", new BaseMetaCallBack<TakeAwayStoreManageOrderDataResponse>() {
            @Override
            public void onSuccess(TakeAwayStoreManageOrderDataResponse response, int id) {
                // Callbacks may arrive after the fragment has left its activity, so the views are
                // touched only while it is attached and the activity is not finishing.
                if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
                    if (response.getBody() != null) {

                        mTvTodayTurnover.setText(response.getBody().getSalesAmount());
                        // Yesterday's figures are wrapped in a label, for example a sales amount
                        // of 35.5 becomes "昨日35.5" and an order count of 4 becomes "昨日4单".
                        mTvYesterdayTurnover.setText(String.format("昨日%s", response.getBody().getSalesAmountYesterday()));
                        mTvTodayOrder.setText(response.getBody().getOrderCount());
                        mTvYesterdayOrder.setText(String.format("昨日%s单", response.getBody().getOrderCountYesterday()));

                        mTvAvailableBalance.setText(response.getBody().getTotalremain());
                        mTvEmbodiedBalance.setText(response.getBody().getRemain());
                    }
                }
            }

            @Override
            public void onError(int result, String msg, int resultCode) {
                if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
                    showToast(msg);

                }
            }
        }, this);
        // A return value other than -1 from the API call is turned into text by
        // ParamVerifyCodeContainer and shown at once; results from the server arrive through the
        // callback instead.
        if (requestResult != -1) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(requestResult));
        }
    }


    @Subscriber(tag = "tag_refresh_take_away_store_status")
    public void refreshStoreStatus(int tag) {
        requestStoreBusinessStatus();
    }

    /***
     * 请求店铺营业状态
     */
    private void requestStoreBusinessStatus() {
        // Reads the current status from the server for Home.storid and keeps it in
        // mCurrentServiceStatus.
        int requestResult = TakeAwayGoodsManageApi.getStoreBusinessStatus(Home.storid, new BaseMetaCallBack<TakeAwayStoreBusinessStatusResponse>() {
            @Override
            public void onSuccess(TakeAwayStoreBusinessStatusResponse response, int id) {
                if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
                    if (response.getBody() != null) {
                        //服务状态，1营业，2打样
                        mCurrentServiceStatus = response.getBody().getValue();
                        if (mSwitchBtn != null)
                            mSwitchBtn.setChecked(mCurrentServiceStatus != SERVICE_STATUS_CLOSE);
                    }
                }
            }

            @Override
            public void onError(int result, String msg, int resultCode) {
                if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
                    showToast(msg);
                }
            }
        }, this);
        if (requestResult != -1) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(requestResult));
        }
    }


    /*** 获取店铺详情 */
    private void requestStoreData() {
        // Collects several device identifiers and sends them with the store id, the label
        // "getStoreDetailInfo" and "a" to the detail endpoint. Only the name and logo from the
        // response are used.
        String andriodID = DeviceUtils.getAndroidId(getActivity());
        String andriodSerialNumberID = DeviceUtils.getSerialNumber(getActivity());
        String andriodIMEINumberID = DeviceUtils.getIMEI(getActivity());
        String andriodWifiMacID = DeviceUtils.getLocalMac(getActivity());
        String devOpenid = DeviceUtils.getDeviceId(getActivity());
        String androidDevID = DeviceUtils.getInstallionId(getActivity());
        int requestResult = TakeawayShopInfoApi.getStoreDetailInfo(storeId, "getStoreDetailInfo", andriodID, devOpenid, andriodSerialNumberID, andriodIMEINumberID, andriodWifiMacID, "a", androidDevID,
                new BaseMetaCallBack<TakeawayStoreDetailInfoResponse>() {

                    @Override
                    public void onSuccess(TakeawayStoreDetailInfoResponse response, int id) {
                        if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
                            if (response.body != null) {
                                // The store name may contain HTML, so it goes through HtmlUtil
                                // rather than a plain setText.
                                HtmlUtil.setTextWithHtml(mTvStoreName, response.body.storename);
                                // An empty logo leaves the image view as it is; a non-empty one
                                // loads with default_store as the placeholder image.
                                if (!StringUtil.isEmpty(response.body.logo)) {
                                    ImageLoader.getInstance().displayImage(response.body.logo,
                                            mStoreIcon,
                                            ImageLoaderConfigFactory
                                                    .getImageOptions(R.drawable.default_store));
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int result, String msg, int resultCode) {
                        if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
                            showToast(msg);
                        }
                    }
                });
        // Same local-check handling as the other requests: a non -1 value is shown as a message.
        if (requestResult != -1) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(requestResult));
        }
    }


    @Override
    protected void onMBaseResume() {
        super.onMBaseResume();
        // Reloads the header on every resume, so that returning from the shop-info screen (opened
        // from the name and info views) shows the current name and logo.
        requestStoreData();
        Logger.d("---onMBaseResume--");
    }

    private void requestOldGoodsData() {
        // Used only to decide whether to add the old-goods entry: a non-empty body adds it, while
        // an empty body or an error leaves the grid unchanged without any message.
        TakeAwayGoodsManageApi.getTakeAwayOldGoodsList(1, 1, new BaseMetaCallBack<TakeAwayOldGoodsListResponse>() {
            @Override
            public void onSuccess(TakeAwayOldGoodsListResponse response, int id) {
                if (!isDetached() && getActivity() != null && response.getBody() != null && response.getBody().size() > 0) {
                    addOldGoodsManage();
                }
            }

            @Override
            public void onError(int result, String msg, int resultCode) {
            }
        }, this);
    }


    /**
     * The CheckBox has already toggled when this click arrives, so isChecked is the state the user
     * asked for. Turning on sends a request only if the known status is not open. Turning off sets
     * the switch back to the status the server last confirmed and opens the close-mode dialog,
     * without sending a request. If the status already matches, nothing is sent.
     */
    private void onChecked() {
        // Stored in the isChecked field below so that it keeps the state the user last requested.
        isChecked = mSwitchBtn.isChecked();
        if (isChecked) {//开启
            if (mCurrentServiceStatus != SERVICE_STATUS_OPENING) {
                // Reset so that, if the server answers with a warning, the retry from
                // showTipDialog reopens without the five-minute delay.
                isDelay5Min = false;
                updateStoreServiceStatus(SERVICE_STATUS_OPENING, false, 0);
            }
        } else {
            if (mCurrentServiceStatus != SERVICE_STATUS_CLOSE) {
                // With the status at 1, unchecking sets the switch back to checked right away; it
                // only turns off after a close option in the dialog succeeds.
                mSwitchBtn.setChecked(mCurrentServiceStatus == SERVICE_STATUS_OPENING);
                showCloseStoreDialog();
            }
        }
    }


    /**
     * Written only by onChecked; it records the switch state read at the last toggle.
     */
    boolean isChecked = false;

    @Override
    public void onClick(View v) {
        // Most cases navigate only when TimeUtils.isFastClick() returns true. The switch, my_shop,
        // tv_my_shop, fund_account and the three statistics blocks skip that check.
        int id = v.getId();
        switch (id) {
            case R.id.iv_message:
                if (TimeUtils.isFastClick()) {
                    IntentUtil.startChatService(getActivity());
                    ActivityJumpManager.toMine_fragment_chat_main(getActivity());
                }
                break;
            case R.id.tv_store_name:
                if (TimeUtils.isFastClick()) {
                    TakeawayShopInfoActivity.gotoTakeawayShopInfoActivity(getActivity());
                }
                break;
            case R.id.tv_store_info:
                if (TimeUtils.isFastClick()) {
                    TakeawayShopInfoActivity.gotoTakeawayShopInfoActivity(getActivity());
                }
                break;
            case R.id.switch_btn:
                // Delegates to onChecked, which reads the state the CheckBox has already toggled
                // to.
                onChecked();
                break;
            case R.id.commodity_management://商品管理
                if (TimeUtils.isFastClick()) {
                    intentInto(TakeAwayGoodsManageActivity.class);
                }
                break;
            case R.id.reputation_evaluation://评价
                if (TimeUtils.isFastClick()) {
                    TakeAwayEvaluateActivity.goToTakeAwayEvaluateActivity(getActivity(), Home.storid);
                }
                break;
            case R.id.distribution_management://配送
                if (TimeUtils.isFastClick()) {
                    Intent intent = new Intent(getActivity(), TakeawayDistributionManagementActivity.class);
                    // The distribution screen receives the last confirmed open/closed status under
                    // "key_bundle_data_1".
                    intent.putExtra("key_bundle_data_1", mCurrentServiceStatus);
                    startActivity(intent);
                }
                break;
            case R.id.business_analysis://数据中心
                if (TimeUtils.isFastClick()) {
                    ActivityJumpManager.toStoreDataActiviy(getActivity(), Home.storid);
                }
                break;
            case R.id.my_shop://我的店铺/查看店铺
                // Each level is null-checked; a missing bean or an empty user id makes the tap do
                // nothing.
                if (customBean != null) {
                    UserStoreBean userStoreBean = customBean.getUserStoreBean();
                    if (userStoreBean != null) {
                        String userid = userStoreBean.getUserid();
                        if (!AppTools.isEmptyString(userid)) {
                            ActivityJumpManager.toNewStoreInfoActivity(getActivity(), userid);
                        }
                    }
                }
                break;
            case R.id.tv_my_shop:
                // Without a user store bean this entry sends the user to the login screen instead
                // of the store page.
                if (customBean.getUserStoreBean() != null) {
                    ActivityJumpManager.toNewStoreInfoActivity(getActivity(), customBean
                            .getUserStoreBean().getUserid());
                } else {
                    ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
                }
                break;
            case R.id.marketing_center://营销中心
                if (TimeUtils.isFastClick()) {
                    ActivityJumpManager.toMinePromotionsManager(getActivity(), Home.storid);
                }
                break;
            case R.id.fund_account://资金账户
                gotoMyWallet();
                break;
            case R.id.rl_delivery_bill:
                if (TimeUtils.isFastClick()) {
                    DispatchingBillActivity.gotoDispatchingBillActivity(getActivity());
                }
                break;
            case R.id.rl_shopkeeper:
                if (TimeUtils.isFastClick()) {
                    ActivityJumpManager.toShopkeeperActivity(getActivity());
                }
                break;
            case R.id.rl_member_management:
                if (TimeUtils.isFastClick()) {
                    ActivityJumpManager.toMine_activity_MyMemberActivity(getActivity());
                }
                break;
            // The relative-layout row and its text-view twin share a case, so the permission swap
            // in filterFunctionOfCustom keeps the same destination.
            case R.id.rl_logistics_management:
            case R.id.tv_logistics_management:
                if (TimeUtils.isFastClick()) {
                    ActivityJumpManager.toMine_activity_LogisticsManagementActivity(getActivity(), Home.storid);
                }
                break;
            case R.id.rl_code:
                if (TimeUtils.isFastClick()) {
                    Intent intent = new Intent(getActivity(), CodeActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.rl_qy:
                if (TimeUtils.isFastClick()) {
                    startActivity(new Intent(getActivity(), NumberAssetsActivity.class));
                }
                break;
            case R.id.rl_city_express:
            case R.id.tv_city_express:
                if (TimeUtils.isFastClick()) {
                    intentInto(CityExpressListOfStoreActivity.class);
                }
                break;
            case R.id.rl_scan_code:
            case R.id.tv_scan_code:
                if (TimeUtils.isFastClick()) {
                    CaptureActivity.goToCaptureActivity(getActivity(), 1);
                }
                break;
            // Starts the yield-concession check, which decides between setting a ratio and opening
            // the receive screen.
            case R.id.scan_code_collection:
                if (TimeUtils.isFastClick()) {
                    getAsset();
                }
                break;
            // For this account the three statistics blocks only show a no-permission message; they
            // open nothing.
            case R.id.ll_available_balance:
                AppTools.showToast(getActivity(), "您当前登陆的账号无权限查看该信息");
                break;
            case R.id.ll_today_turnover:
                AppTools.showToast(getActivity(), "您当前登陆的账号无权限查看该信息");
                break;
            case R.id.ll_today_order:
                AppTools.showToast(getActivity(), "您当前登陆的账号无权限查看该信息");
                break;
            default:
                break;
        }
    }

    private void getAsset() {
        Log.d("====userid1=====",
                "userid: " + AppTools.getLoginId());
        // Looks up the concession for the login id. A successful reply with no body leads to the
        // input dialog, and a body opens ScanCodeStoreReceiveActivity. A reply whose isSuccess()
        // is false does nothing, and an error shows its message.
        ApiManager.getDigitalAssetYieldConcession(AppTools.getLoginId(), new BaseMetaCallBack<AssetYieldConcessionBean>() {
            @Override
            public void onSuccess(AssetYieldConcessionBean bean, int iSCache) {
                if (bean.isSuccess()) {
                    if (bean.body == null) {
                        AssetDialog();
                    } else if (bean.body != null) {
                        Intent intent = new Intent(getActivity(), ScanCodeStoreReceiveActivity.class);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onError(int code, String msg, int requestCode) {
                ToastUtil.show(msg);
            }
        });

    }

    private void AssetDialog() {

        //初始化弹框，获取布局view
        View dialogCodeView = LayoutInflater.from(getContext()).inflate(R.layout.layout_input_asset, null, false);
        //获取弹框
        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(dialogCodeView).create();

        //控件
        etInput = (EditText) dialogCodeView.findViewById(R.id.etInput);   //控件点击选择
        Button mDialogEnsureButtonCancel = (Button) dialogCodeView.findViewById(R.id.dialog_ensure_button_cancel);
        Button mDialogEnsureButtonSure = (Button) dialogCodeView.findViewById(R.id.dialog_ensure_button_sure);

        //禁止编辑
        etInput.setFocusable(false);
        etInput.setFocusableInTouchMode(false);

        etInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAssetDiglog();
            }
        });

        mDialogEnsureButtonSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppTools.setPricePoint runs on the input before it is read, with 100.0 passed
                // along.
                AppTools.setPricePoint(etInput, 100.0);
                // An empty field shows the 5-30% message and keeps the dialog open.
                if (StringUtil.isEmpty(etInput.getText().toString().trim())) {
                    AppTools.showToast(getContext(), "请输入让利比例在5-30%之间");
                    return;
                }
                property = Double.valueOf(etInput.getText().toString().trim());
                // The percentage becomes a fraction, for example 12 becomes 0.12.
                Double number = property / 100.0;
                Log.d("number=====", "Converted number: " + number);
                // The bounds are inclusive: 5 (0.05) and 30 (0.30) pass, while 4 (0.04) and 31
                // (0.31) show the message and keep the dialog open.
                if (number < 0.05 || number > 0.30) {
                    AppTools.showToast(getContext(), "请输入让利比例在5-30%之间");
                    return;
                }
                Log.d("property=====", "Property: " + property);
                // The dialog is dismissed right after the update request is sent, without waiting
                // for its result.
                getEitAsset();
                dialog.dismiss();
            }
        });

        mDialogEnsureButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    //弹出dialog
    private void showAssetDiglog() {
        // Names and ids come from two parallel string resources; entry i of one belongs with entry
        // i of the other.
        String[] names = getResources().getStringArray(R.array.asset);
        String[] desc = getResources().getStringArray(R.array.assetId);
        if (names == null || desc == null) {
            return;
        }
        // Different lengths would break the index pairing, so the picker is not shown at all in
        // that case.
        if (names.length != desc.length) {
            return;
        }
        List<AssetListBean> assetBeans = new ArrayList<AssetListBean>();
        for (int i = 0; i < names.length; i++) {
            AssetListBean assetBean = new AssetListBean(desc[i], names[i]);
            assetBeans.add(assetBean);
        }


        // Each row shows the asset name; a tap copies the choice into the input through assets()
        // and closes the list.
        QuickAdapter<AssetListBean> adapter = new QuickAdapter<AssetListBean>(getActivity(), R.layout.item_bottom_list_content, assetBeans) {
            @Override
            protected void convert(BaseAdapterHelper helper, final AssetListBean item, int position) {
                helper.setText(R.id.tv_name, item.numberName);
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        assets(item);
                        assetListDialog.dismiss();
                    }
                });
            }
        };
        // A new list dialog is built on every tap, replacing the previous reference in
        // assetListDialog.
        assetListDialog = new BottomListAssetsDialog.Builder<AssetListBean>(getActivity()).setAdapter(adapter).create();
        if (!assetListDialog.isShowing()) {
            assetListDialog.show();
        }

    }

    private void assets(AssetListBean item) {
        // The name is what the user sees, and it is also what the confirm button parses as the
        // percentage.
        etInput.setText(item.numberName);
        assetId = item.id;
    }

    private void getEitAsset() {
        // Repeats the conversion done during validation, for example a property of 15 becomes 0.15
        // before sending.
        double numbe = Double.valueOf(property);
        Double number = numbe / 100.0;
        Log.d("num=====", "Converted number: " + number);
        Log.d("userid",
                "userid: " + AppTools.getLoginId());
        // Sends the fraction for the login id, with an empty string as the second argument.
        ApiManager.getEditDigitalAssetYieldConcession(AppTools.getLoginId(), "", number, new BaseMetaCallBack<AssetYieldConcessionBean>() {
            @Override
            public void onSuccess(AssetYieldConcessionBean bean, int iSCache) {
                if (bean.isSuccess()) {
                    ToastUtil.show("设置成功");
                    // After a successful save, getAsset runs again so that the flow continues with
                    // the new value on record.
                    getAsset();
                } else {
                    // On failure the message ends with the isSuccess() value, which is false on
                    // this path.
                    ToastUtil.show("设置失败: " + bean.isSuccess());
                }
            }

            @Override
            public void onError(int code, String msg, int requestCode) {
                ToastUtil.show(msg);
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The entry is looked up by position in the same list the adapter displays.
        TakeawayFunctionBean functionBean = mFunctionBeanList.get(position);
        boolean isAllow = ExpressPayAgentManager.getInstance().isArrivalLimitsMoney();
        boolean isFunctionMoney = functionBean.function == TakeawayFunctionBean.Function.CAPITAL
                || functionBean.function == TakeawayFunctionBean.Function.DELIVERY;
        // When ExpressPayAgentManager reports the arrival limit, every item except CAPITAL and
        // DELIVERY shows the arrears dialog with the agent pay count; otherwise the tap does
        // nothing here.
        if (isAllow && !isFunctionMoney)
            ExpressPayAgentManager.getInstance().arrearsCloseFunctionTipsDialog(getActivity(), String.valueOf(ExpressPayAgentManager.getInstance().getAgentPayCount()));
    }


    /**
     * 查询连连支付账户，已开户则打开钱包
     */
    private void gotoMyWallet() {
        // Passes the cash-out open-account tip to queryLLPayAccount; only the hasCreatedAccount
        // callback continues to the wallet URL request.
        queryLLPayAccount(LLPayConstant.getLLPayOpenAccountTip(LLPayConstant.LLPAY_KEY_CASH_OUT),
                new LLPayQueryAccountListener() {

                    @Override
                    public void hasCreatedAccount() {
                        getLLPayWalletUrl();
                    }
                });

    }


    /**
     * 获取连连钱包的连接
     */
    private void getLLPayWalletUrl() {

        // The token is read from SPUtils under "java_token" and falls back to an empty string when
        // none is stored.
        String token = SPUtils.getInstance().getString("java_token", "");
        // Sends the login id, the token, "2", the device IP and MAC address and the "gotoMyWallet"
        // label to get the wallet page.
        LLPayApi.openLianLianWallet(AppTools.getLoginId(),
                token,
                "2",
                LLPayUtils.getIpAddress(),
                LLPayUtils.getLocalMac(getActivity()),
                "gotoMyWallet",
                new LLBaseCallBack<LLPayGetWalletUrlResponse>() {

                    @Override
                    public void onSuccess(LLPayGetWalletUrlResponse response, int id) {
                        // The returned params are handed to LLPayWalletActivity under
                        // "llpay_key_wallet_url"; errors only show the message.
                        Bundle bundle = new Bundle();
                        bundle.putString("llpay_key_wallet_url", response.getParams());
                        intentInto(LLPayWalletActivity.class, bundle);
                    }

                    @Override
                    public void onError(String errCode, String msg, int id) {
                        showToast(msg);
                    }

                });

    }


    /**
     * 关店的dialog
     */
    private void showCloseStoreDialog() {

        // Built once. Item 0 requests a delayed close and item 1 an immediate close; both send
        // status 2.
        if (mcloseStoreDialog == null) {
            mcloseStoreDialog = new MBaseBottomDialog(getActivity());
            mcloseStoreDialog.addItemView("延时关店(5分钟后生效)");
            mcloseStoreDialog.addItemView("紧急关店(不推荐)");
            mcloseStoreDialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
                @Override
                public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                    switch (position) {
                        case 0:
                            // Remembered so that a warning retry from showTipDialog repeats the
                            // same delay choice.
                            isDelay5Min = true;
                            updateStoreServiceStatus(SERVICE_STATUS_CLOSE, true, 0);
                            break;
                        case 1:
                            isDelay5Min = false;
                            updateStoreServiceStatus(SERVICE_STATUS_CLOSE, false, 0);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        // Dismissing before showing ensures a single visible instance even if the dialog was
        // already open.
        if (mcloseStoreDialog.isShowing()) {
            mcloseStoreDialog.dismiss();
        }
        mcloseStoreDialog.show();
    }


    /***
     * 更新店铺营业状态
     * @param distributorServiceStatus 服务状态，1营业，2打样
     * @param isDelay                  是否延迟5分钟服务状态生效
     * @param isSkipWarn               是否屏蔽警告
     */
    private void updateStoreServiceStatus(final int distributorServiceStatus, boolean isDelay, int isSkipWarn) {
        // The wait dialog opens before the request; each exit path (success, error or a local
        // check failure) closes it.
        showMBaseWaitDialog();
        int requestResult = TakeAwayGoodsManageApi.updateStoreServiceStatus(Home.storid, "", distributorServiceStatus, isDelay, isSkipWarn, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int iSCache) {
                if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
                    closeMBaseWaitDialog();
                    // Only a successful update changes the stored status; the switch then follows
                    // it, for example status 2 unchecks it.
                    mCurrentServiceStatus = distributorServiceStatus;
                    mSwitchBtn.setChecked(mCurrentServiceStatus == SERVICE_STATUS_OPENING);
                }
            }

            @Override
            public void onError(int result, String msg, int resultCode) {
                closeMBaseWaitDialog();
                // For result 1030010 the server message is shown in a confirm dialog rather than a
                // toast, and the switch is left for that dialog to settle.
                if (result == 1030010) {
                    showTipDialog(distributorServiceStatus, msg);
                } else {
                    // Other errors revert the switch to the last confirmed status, so a failed
                    // close leaves it on.
                    if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
                        showToast(msg);
                        mSwitchBtn.setChecked(mCurrentServiceStatus == SERVICE_STATUS_OPENING);
                    }
                }
            }
        }, this);
        // A non -1 value means the callback path did not run the request, so the wait dialog is
        // closed here.
        if (requestResult != -1) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(requestResult));
            closeMBaseWaitDialog();
        }


    }


    private void showTipDialog(final int distributorServiceStatus, String msg) {
        // The dialog is stored in the field so that both button listeners can dismiss it after
        // acting.
        dialog = DialogUtil.getOkCancelTipDialog(getActivity(), "温馨提示", msg, "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm sends the same status again, with isDelay5Min and 1 for isSkipWarn. For
                // example, a delayed close that was refused is resent as (2, true, 1).
                updateStoreServiceStatus(distributorServiceStatus, isDelay5Min, 1);
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the status unchanged and resets the switch to the last confirmed
                // value.
                mSwitchBtn.setChecked(mCurrentServiceStatus == SERVICE_STATUS_OPENING);
                dialog.dismiss();
            }
        }, true);
        if (!dialog.isShowing())
            dialog.show();
    }


    public void notifyDataStatusChange() {
        // Refreshes the grid only when an adapter exists; otherwise the call does nothing.
        if (mQuickAdapter != null) {
            mQuickAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Passes this, the same object given as the last argument to the TakeAwayGoodsManageApi
        // calls above.
        TakeAwayGoodsManageApi.cancel(this);
    }


    @Subscriber(tag = "tag_take_away_old_goods_empty")
    public void clearOldGoodsManage() {
        if (!isDetached() && getActivity() != null) {
            filterFunction();
            if (mQuickAdapter != null) {
                mQuickAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerSticky in onMBaseCreateView so that no further events reach this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
