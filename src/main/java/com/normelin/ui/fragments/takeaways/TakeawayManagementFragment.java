/*
 * Runs the takeaway store management screen. onMBaseCreateView inflates the layout, wires the
 * tiles to the single onClick switch, and starts four requests: order stats, business status,
 * store name and logo, and payment-account balance. Their callbacks fill the header views. The
 * open or closed state is kept in mCurrentServiceStatus and the CheckBox mirrors it; a toggle goes
 * through onCheckedChanged, an optional close-mode dialog and updateStoreServiceStatus, which may
 * ask for confirmation and resend with forceThis set to 1. EventBus subscribers refresh parts of
 * the screen until onDestroy, and takeaway requests owned by this fragment are cancelled in
 * onDetach.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.promotion.PointsManagementActivity;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.home.expresspayagent.ExpressPayAgentManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal.view.ScrollListView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayAgentCenterActivity;
import com.normelin.ui.activities.takeaways.TakeAwayEvaluateActivity;
import com.normelin.ui.activities.takeaways.TakeAwayGoodsManageActivity;
import com.normelin.ui.activities.takeaways.TakeawayDistributionManagementActivity;
import com.normelin.ui.activities.takeaways.home.DispatchingBillActivity;
import com.normelin.ui.activities.takeaways.shopinfo.TakeawayShopInfoActivity;
import com.normelin.ui.activities.takeaways.takeselfmanage.CodeActivity;
import com.normelin.ui.activities.takeaways.takeselfmanage.NumberAssetsActivity;
import com.normelin.utils.TimeUtils;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseEvent;
import com.elsabex.MBaseFragment;
import com.elsabex.cityexpress.CityExpressListOfStoreActivity;
import com.elsabex.llpay.LLPayConstant;
import com.elsabex.llpay.LLPayQueryAccountListener;
import com.elsabex.llpay.LLPayUtils;
import com.elsabex.llpay.LLPayWalletActivity;
import com.elsabex.scan.android.CaptureActivity;
import com.elsabex.scancodepay.ScanCodeStoreReceiveActivity;
import com.elsabex.shoppingmall.MallMarketIdentityHelper;
import com.elsabex.view.bottomlist.BottomListAssetsDialog;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.utils.Log;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.api.llpay.LLPayApi;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.AssetListBean;
import com.alrevex.bean.AssetYieldConcessionBean;
import com.alrevex.bean.llpay.LLPayAccountBalanceQueryResponse;
import com.alrevex.bean.llpay.LLPayGetWalletUrlResponse;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.takeaway.TakeAwayStoreBusinessStatusResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDataResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreManageOrderDataResponse;
import com.alrevex.bean.takeaway.beans.TakeawayFunctionBean;
import com.alrevex.core.utils.SPUtils;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 外卖管理
 *
 */
public class TakeawayManagementFragment extends MBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ImageView mIvBack, mIvSweep;
    private TextView mTvTitle, tvMessageNumber;
    /**
     * Ratio value from the asset input dialog, set by its sure button just before getEitAsset
     * reads it and divides it by 100; null until then.
     */
    private Double property;
    private ImageView mIvMessage, mStoreIcon;
    private TextView mTvStoreName, mTvStoreInfo;
    private LinearLayout mLlDataLayout;
    // 营业额相关
    private TextView mTvTodayTurnover, mTvYesterdayTurnover;
    // 订单相关
    private TextView mTvTodayOrder, mTvYesterdayOrder;
    // 账户相关
    private TextView mTvAvailableBalance, mTvEmbodiedBalance;
    // 外卖功能列表
    private List<TakeawayFunctionBean> mFunctionBeanList;
    private ScrollListView mListFunction;
    private ScrollGridView mGvFunction;
    private QuickAdapter<TakeawayFunctionBean> mQuickAdapter;
    private CheckBox mSwitchBtn;
    private MallMarketIdentityHelper mMallMarketIdentityHelper;
    /**
     * Server codes for the business status: response values and updateStoreServiceStatus arguments
     * are compared against these two constants.
     */
    private final int SERVICE_STATUS_OPENING = 1;
    private final int SERVICE_STATUS_CLOSE = 2;
    // 是否延时5分钟关店
    private boolean isDelay5Min;
    private int distributorApplyResult;
    // 闭店弹出
    private MBaseBottomDialog mcloseStoreDialog;
    // 当前服务状态
    private int mCurrentServiceStatus;

    /**
     * Replaced with a newly built dialog on every showAssetDiglog call.
     */
    private BottomListAssetsDialog<AssetListBean> assetListDialog;
    /**
     * Input view of the most recently opened AssetDialog; assets() writes into it, so the asset
     * picker is only reachable from inside that dialog.
     */
    private EditText etInput;
    private TextView tv_ceshi;
    /**
     * Confirmation dialog from showTipDialog, held in a field so its own button listeners can
     * dismiss it.
     */
    private Dialog dialog;
    /**
     * Id of the entry last picked in the asset list.
     */
    private String assetId;

    /**
     * State before any server response: the store is treated as open and no delayed close is
     * chosen.
     */
    public TakeawayManagementFragment() {
        isDelay5Min = false;
        distributorApplyResult = -1;
        mCurrentServiceStatus = SERVICE_STATUS_OPENING;
    }

    @Override
    public void onMBaseCreateView(Bundle savedInstanceState) {
        // The layout must be set before initView, because every findViewById there reads from it.
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.takeaway_management_fragment_layout);
        // Sticky registration also hands any sticky events already posted to the subscriber
        // methods below.
        EventBus.getDefault().registerSticky(this);
        initView();
        requestOrderData();
        requestStoreBusinessStatus();
        requestStoreData();
        changeMsg(-1);
    }

    /**
     * Delegates to ChatUnReadNumManager, which writes the count into the message badge view.
     */
    private void changeMsg(int num) {
        ChatUnReadNumManager.setMessageNum(tvMessageNumber, num);
    }

    @Subscriber(tag = "tag_index_change_msg_number")
    public void updateUnreadMsgNum(int num) {
        changeMsg(num);
    }

    /**
     * The login id in the event is ignored; only the store name and logo are reloaded.
     */
    @Subscriber(tag = "tag_takeaway_manager_refresh")
    public void refreshManagerIcon(String loginId) {
        requestStoreData();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
        mIvMessage = (ImageView) findViewById(R.id.iv_message);
        mIvSweep = (ImageView) findViewById(R.id.sweepIv);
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
        mTvStoreInfo.setFocusable(true);
        mTvStoreInfo.setFocusableInTouchMode(true);
        mTvStoreInfo.requestFocus();
        mTvStoreName.setOnClickListener(this);
        mTvStoreInfo.setOnClickListener(this);
        mIvMessage.setOnClickListener(this);
        mIvSweep.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mSwitchBtn.setOnCheckedChangeListener(this);
        findViewById(R.id.ll_available_balance).setOnClickListener(this);
        findViewById(R.id.commodity_management).setOnClickListener(this);
        findViewById(R.id.reputation_evaluation).setOnClickListener(this);
        findViewById(R.id.business_analysis).setOnClickListener(this);
        findViewById(R.id.distribution_management).setOnClickListener(this);
        findViewById(R.id.my_shop).setOnClickListener(this);
        findViewById(R.id.marketing_center).setOnClickListener(this);
        findViewById(R.id.fund_account).setOnClickListener(this);
        findViewById(R.id.scan_code_collection).setOnClickListener(this);
        findViewById(R.id.rl_delivery_bill).setOnClickListener(this);
        findViewById(R.id.rl_shopkeeper).setOnClickListener(this);
        findViewById(R.id.rl_member_management).setOnClickListener(this);
        findViewById(R.id.rl_clerk_management).setOnClickListener(this);
        findViewById(R.id.rl_mall_management).setOnClickListener(this);
        findViewById(R.id.rl_industry_agent).setOnClickListener(this);
        findViewById(R.id.rl_logistics_management).setOnClickListener(this);
        findViewById(R.id.rl_city_express).setOnClickListener(this);
        findViewById(R.id.rl_scan_code).setOnClickListener(this);
        findViewById(R.id.rl_code).setOnClickListener(this);
        findViewById(R.id.rl_qy).setOnClickListener(this);
        findViewById(R.id.rl_points_management).setOnClickListener(this);

        // Started here, after the views are bound, because its callback writes straight into the
        // balance text views.
        accountBalanceQueryLianLian();
    }

    /**
     * 连连查询账户可提现金额
     */
    private void accountBalanceQueryLianLian() {
        // Both callbacks close this wait dialog, so it never stays up after a reply.
        showMBaseWaitDialog();
        LLPayApi.accountBalanceQueryLianLian(AppTools.getLoginId(),
                "2",
                "accountBalanceQueryLianLian",
                new LLBaseCallBack<LLPayAccountBalanceQueryResponse>() {
                    @Override
                    public void onSuccess(LLPayAccountBalanceQueryResponse t, int extra) {
                        closeMBaseWaitDialog();
                        // Stays 0 when the balance is empty, so the view then shows "0.0".
                        float amount = 0;
                        if (!AppTools.isEmpty(t.getBalance())) {
                            // 余额以分为单位，换算成元
                            amount = Integer.parseInt(t.getBalance()) / 100f;
                        }
                        mTvAvailableBalance.setText("" + amount);
                        // With the 12345 example the label reads "可提现123.45".
                        mTvEmbodiedBalance.setText(String.format("可提现%s", String.valueOf(amount)));
                    }

                    @Override
                    public void onError(String code, String retmsg, int s) {
                        closeMBaseWaitDialog();
                        showToast(retmsg);
                    }
                });
    }

    private void requestOrderData() {
        // The fragment is passed as the request owner, which lets
        // TakeAwayGoodsManageApi.cancel(this) in onDetach drop it.
        int requestId = TakeAwayGoodsManageApi.getStoreManageOrderData(Home.storid, AppTools.getLoginId(), new BaseMetaCallBack<TakeAwayStoreManageOrderDataResponse>() {

            @Override
            public void onSuccess(TakeAwayStoreManageOrderDataResponse t, int extra) {
                // The reply can arrive after the fragment has left its activity. A null body also
                // leaves the previous figures on screen.
                if (isDetached() || getActivity() == null || getActivity().isFinishing() || t.getBody() == null) {
                    return;
                }
                mTvTodayTurnover.setText(t.getBody().getSalesAmount());
                // The yesterday value is shown as given, with a prefix; for example "88.00"
                // becomes "昨日88.00".
                mTvYesterdayTurnover.setText(String.format("昨日%s", t.getBody().getSalesAmountYesterday()));
                mTvTodayOrder.setText(t.getBody().getOrderCount());
                mTvYesterdayOrder.setText(String.format("昨日%s", t.getBody().getOrderCountYesterday()));
            }

            @Override
            public void onError(int status, String errorMsg, int extra) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                showToast(errorMsg);
            }
        }, this);
        // A return other than -1 is looked up in ParamVerifyCodeContainer and shown as a toast
        // instead of waiting for a callback.
        if (requestId != -1) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(requestId));
        }
    }

    /**
     * The delay in the event is ignored; the status is simply read again from the server.
     */
    @Subscriber(tag = "tag_refresh_take_away_store_status")
    public void refreshStoreStatus(int delayMin) {
        requestStoreBusinessStatus();
    }

    private void requestStoreBusinessStatus() {
        int requestId = TakeAwayGoodsManageApi.getStoreBusinessStatus(Home.storid, new BaseMetaCallBack<TakeAwayStoreBusinessStatusResponse>() {

            @Override
            public void onSuccess(TakeAwayStoreBusinessStatusResponse takeAwayStoreBusinessStatusResponse, int extra) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing() || takeAwayStoreBusinessStatusResponse.getBody() == null) {
                    return;
                }
                // The field is updated before setChecked, so the switch listener sees no
                // difference and sends no update. Any value other than 2 shows the switch as
                // checked.
                mCurrentServiceStatus = takeAwayStoreBusinessStatusResponse.getBody().getValue();
                if (mSwitchBtn != null) {
                    mSwitchBtn.setChecked(mCurrentServiceStatus != SERVICE_STATUS_CLOSE);
                }
            }

            // On error the switch keeps whatever it showed before, and the error is shown.
            @Override
            public void onError(int status, String errorMsg, int extra) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                showToast(errorMsg);
            }
        }, this);
        if (requestId != -1) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(requestId));
        }
    }

    private void requestStoreData() {
        // Keyed by login id, unlike the order and status requests, which use Home.storid.
        int requestId = TakeAwayGoodsManageApi.getTakeAwayStoreData(AppTools.getLoginId(), new BaseMetaCallBack<TakeAwayStoreDataResponse>() {

            @Override
            public void onSuccess(TakeAwayStoreDataResponse retObject, int extra) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing() || retObject.body == null) {
                    return;
                }
                // The store name is rendered through HtmlUtil rather than set as plain text.
                HtmlUtil.setTextWithHtml(mTvStoreName, retObject.body.storename);
                // An empty logo skips the image load, leaving whatever the icon view already
                // shows.
                if (!StringUtil.isEmpty(retObject.body.logo)) {
                    ImageLoader.getInstance().displayImage(retObject.body.logo, mStoreIcon, ImageLoaderConfigFactory.getImageOptions(R.drawable.default_icon_shop01));
                }
            }

            @Override
            public void onError(int status, String errorMsg, int extra) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                showToast(errorMsg);
            }
        }, this);
        if (requestId != -1) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(requestId));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TakeawayFunctionBean functionBean = mFunctionBeanList.get(position);
        if (ExpressPayAgentManager.getInstance().isArrivalLimitsMoney() && (functionBean.function == TakeawayFunctionBean.Function.CAPITAL || functionBean.function == TakeawayFunctionBean.Function.DELIVERY)) {
        } else if (ExpressPayAgentManager.getInstance().isArrivalLimitsMoney() && (functionBean.function != TakeawayFunctionBean.Function.CAPITAL || functionBean.function != TakeawayFunctionBean.Function.DELIVERY)) {
            ExpressPayAgentManager.getInstance().arrearsCloseFunctionTipsDialog(getActivity(), String.valueOf(ExpressPayAgentManager.getInstance().getAgentPayCount()));
            return;
        }

    }

    /**
     * Most branches run their jump only when TimeUtils.isFastClick() returns true. Back, my shop,
     * both wallet entries, mall management and points management skip that check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_message:
                if (TimeUtils.isFastClick()) {
                    // The chat service is started before the chat screen opens.
                    IntentUtil.startChatService(getActivity());
                    ActivityJumpManager.toMine_fragment_chat_main(getActivity());
                }
                break;

            // 经营分析
            case R.id.business_analysis:
                if (TimeUtils.isFastClick()) {
                    ActivityJumpManager.toStoreDataActiviy(getActivity(), Home.storid);
                }
                break;

            case R.id.ll_today_turnover: // 今日营业额
            case R.id.ll_today_order:    // 今日订单
                if (TimeUtils.isFastClick()) {
                    ActivityJumpManager.toStoreDataActiviy(getActivity(), Home.storid);
                }
                break;
            case R.id.tv_store_name: // 店铺名称
            case R.id.tv_store_info: // 进入店铺信息
                if (TimeUtils.isFastClick()) {
                    TakeawayShopInfoActivity.gotoTakeawayShopInfoActivity(getActivity());
                }


                break;
            case R.id.rl_member_management: // 会员管理
                if (TimeUtils.isFastClick()) {
                    ActivityJumpManager.toMine_activity_MyMemberActivity(getActivity());
                }

                break;
            // 商品管理
            case R.id.commodity_management:
                if (TimeUtils.isFastClick()) {
                    intentInto(TakeAwayGoodsManageActivity.class);
                }
                break;
            case R.id.rl_industry_agent: // 行业代理
                if (TimeUtils.isFastClick()) {
                    intentInto(TakeAwayAgentCenterActivity.class);
                }


                break;
            case R.id.rl_logistics_management: // 物流管理
                if (TimeUtils.isFastClick()) {
                    ActivityJumpManager.toMine_activity_LogisticsManagementActivity(getActivity(), Home.storid);
                }

                break;
            // 配送管理
            case R.id.distribution_management:
                if (TimeUtils.isFastClick()) {
                    Intent intetnt = new Intent(getActivity(), TakeawayDistributionManagementActivity.class);
                    // The distribution screen receives the last confirmed business status under
                    // "key_bundle_data_1".
                    intetnt.putExtra("key_bundle_data_1", mCurrentServiceStatus);
                    startActivity(intetnt);
                }
                break;
            case R.id.rl_delivery_bill:

                if (TimeUtils.isFastClick()) {
                    DispatchingBillActivity.gotoDispatchingBillActivity(getActivity());
                }
                break;
            case R.id.reputation_evaluation:
                if (TimeUtils.isFastClick()) {
                    TakeAwayEvaluateActivity.goToTakeAwayEvaluateActivity(getActivity(), Home.storid);
                }
                break;
            case R.id.rl_city_express: // 方圆同城
                if (TimeUtils.isFastClick()) {
                    intentInto(CityExpressListOfStoreActivity.class);
                }

                break;
            case R.id.rl_shopkeeper: // 掌柜课堂
                if (TimeUtils.isFastClick()) {
                    ActivityJumpManager.toShopkeeperActivity(getActivity());
                }

                break;
            case R.id.rl_clerk_management: // 店员管理
                if (TimeUtils.isFastClick()) {
                    ActivityJumpManager.toMine_activity_StoreManageActivity(getActivity());
                }

                break;
            case R.id.rl_mall_management: // 商城管理
                // One request at a time: the wait dialog shown here is closed, and the helper
                // released, by the "tag_mall_iddentity_finish" event in finishMallIdentity.
                if (mMallMarketIdentityHelper == null) {
                    mMallMarketIdentityHelper = new MallMarketIdentityHelper(getActivity());
                    showMBaseWaitDialog();
                    mMallMarketIdentityHelper.requestStoreType(Home.storid);
                }
                break;
            case R.id.marketing_center: // 营销中心
                if (TimeUtils.isFastClick()) {
                    ActivityJumpManager.toMinePromotionsManager(getActivity(), Home.storid);
                }
                break;

            case R.id.my_shop: // 商城店铺
                // The shop page opens with the user store bean's user id. If the user info, the
                // store bean or that id is missing, the tap does nothing.
                UserInfoBean userInfoBean = RoyalApplication.getInstance().getUserInfoBean();
                if (userInfoBean != null) {
                    UserStoreBean userStoreBean = userInfoBean.getUserStoreBean();
                    if (userStoreBean != null) {
                        String store_id = userStoreBean.getUserid();
                        if (!AppTools.isEmptyString(store_id)) {
                            ActivityJumpManager.toNewStoreInfoActivity(getActivity(), store_id);
                            return;
                        }
                    }
                }

                break;
            // Both this entry and fund_account go through the same account check before the wallet
            // opens.
            case R.id.ll_available_balance: // 可提现余额
                gotoMyWallet();
                break;
            case R.id.fund_account: // 资金账户
                gotoMyWallet();

                break;
            case R.id.scan_code_collection: // 扫码收款
                if (TimeUtils.isFastClick()) {
                    // The scan-to-collect flow first checks on the server whether a
                    // yield-concession setting exists.
                    getAsset();
                }


                break;
            case R.id.rl_scan_code:

                //扫一扫
                if (TimeUtils.isFastClick()) {
                    // This entry opens the scanner through its helper with 1, while sweepIv below
                    // starts the same activity with a bare Intent.
                    CaptureActivity.goToCaptureActivity(getActivity(), 1);
                }


                break;
            case R.id.sweepIv:
                if (TimeUtils.isFastClick()) {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivity(intent);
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
                    Intent intent = new Intent(getActivity(), NumberAssetsActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.rl_points_management:
                // No fast-click check here; the store id is passed under the extra "storeid".
                Intent intent = new Intent(getActivity(), PointsManagementActivity.class);
                intent.putExtra("storeid", Home.storid);
                startActivity(intent);
                break;
        }
    }

    /**
     * The reply decides the route. A null body opens AssetDialog to create a setting, and a
     * present body opens the store receive screen. A failed service call only shows its message.
     */
    private void getAsset() {
        Log.d("====userid1=====", "userid: " + AppTools.getLoginId());
        ApiManager.getDigitalAssetYieldConcession(AppTools.getLoginId(), new BaseMetaCallBack<AssetYieldConcessionBean>() {
            @Override
            public void onSuccess(AssetYieldConcessionBean assetYieldConcessionBean, int i) {
                if (!assetYieldConcessionBean.isSuccess()) {


                } else {
                    // After getEitAsset saves a ratio it calls this method again, so a successful
                    // save leads straight on to the receive screen once the body is present.
                    if (assetYieldConcessionBean.body == null) {
                        AssetDialog();

                    } else if (assetYieldConcessionBean.body != null) {

                        Intent intent = new Intent(getActivity(), ScanCodeStoreReceiveActivity.class);

                        startActivity(intent);
                    }
                }

            }

            @Override
            public void onError(int i, String s, int i1) {
                ToastUtil.show(s);

            }
        });
    }

    /**
     * Sends the ratio as a fraction; for example property 10 is sent as 0.1. property must already
     * be set by the AssetDialog sure button.
     */
    private void getEitAsset() {
        // 将用户输入的数字除以 100
        Double number = property / 100;
        Log.d("num=====", "Converted number: " + number);
        Log.d("userid", "userid: " + AppTools.getLoginId());
        ApiManager.getEditDigitalAssetYieldConcession(AppTools.getLoginId(), "", number, new BaseMetaCallBack<AssetYieldConcessionBean>() {
            @Override
            public void onSuccess(AssetYieldConcessionBean assetYieldConcessionBean, int i) {
                if (assetYieldConcessionBean.isSuccess()) {
                    ToastUtil.show("设置成功");
                    // Re-checks the setting, which now continues to the receive screen.
                    getAsset();
                } else {
                    ToastUtil.show("设置失败" + ": " + assetYieldConcessionBean.isSuccess());
                }

            }

            @Override
            public void onError(int i, String s, int i1) {
                ToastUtil.show(s);
            }
        });
    }

    /**
     * Builds the picker from two parallel resource arrays, pairing entry i of R.array.assetId with
     * entry i of R.array.asset. Nothing is shown unless both arrays have the same length.
     */
    private void showAssetDiglog() {
        String[] cintent = getResources().getStringArray(R.array.asset);
        String[] zhcnName = getResources().getStringArray(R.array.assetId);

        if (cintent != null && zhcnName != null && zhcnName.length == cintent.length) {
            List<AssetListBean> list = new ArrayList<>();
            for (int i = 0; i < cintent.length; i++) {
                list.add(new AssetListBean(zhcnName[i], cintent[i]));
            }


            assetListDialog = new BottomListAssetsDialog.Builder<AssetListBean>(getActivity()).setAdapter(new QuickAdapter<AssetListBean>(getActivity(), R.layout.item_bottom_list_content, list) {
                @Override
                protected void convert(BaseAdapterHelper helper, final AssetListBean item, int position) {
                    helper.setText(R.id.tv_name, item.numberName);
                    helper.getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 处理点击事件
                            assets(item);
                            assetListDialog.dismiss(); // 只隐藏对话框
                        }
                    });
                }
            }).create();
            // The dialog was just created, so this check passes and it is shown.
            if (!assetListDialog.isShowing()) {
                assetListDialog.show();
            }
        }

    }

    private void assets(AssetListBean item) {
        // The input field shows the display name while the matching id is kept separately in
        // assetId.
        etInput.setText(item.numberName);


        assetId = item.id;
    }

    /**
     * Creates a new dialog on each call and rebinds etInput to its field, which assets() then
     * fills.
     */
    private void AssetDialog() {


        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_input_asset, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(view).create();
        etInput = view.findViewById(R.id.etInput);
        Button dialogCancel = view.findViewById(R.id.dialog_ensure_button_cancel);
        Button dialogSure = view.findViewById(R.id.dialog_ensure_button_sure);

        // With focus off, the keyboard cannot open. The value can only come from the picker that a
        // click on the field opens.
        etInput.setFocusable(false);
        etInput.setFocusableInTouchMode(false);
        etInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAssetDiglog();
            }
        });

        dialogSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppTools.setPricePoint(etInput, 100);
                // Blocks saving until something has been picked.
                if (etInput.getText().toString().trim().isEmpty()) {
                    AppTools.showToast(getContext(), "请选择让利比例");
                    return;
                }
                property = Double.valueOf(etInput.getText().toString().trim());
                Double number = 0.0;

                // 将用户输入的数字除以 100
                number = property / 100;
                Log.d("number=====", "Converted number: " + number);
                // Accepts 5 to 30 percent: 5 gives 0.05 and 30 gives 0.3, both accepted; 4 gives
                // 0.04 and 31 gives 0.31, both rejected with the dialog left open.
                if (number < 0.05 || number > 0.3) {
                    AppTools.showToast(getContext(), "请输入让利比例在5-30%之间");
                } else {

                    Log.d("property=====", "Property: " + property);
                    // property is already assigned above, which getEitAsset relies on. The dialog
                    // closes before the save reply arrives.
                    getEitAsset();
                    dialog.dismiss();
                }


            }
        });
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void gotoMyWallet() {
        // The listener's hasCreatedAccount callback is the only path on to the wallet; the tip
        // text comes from LLPayConstant for the cash-out case.
        queryLLPayAccount(LLPayConstant.getLLPayOpenAccountTip(LLPayConstant.LLPAY_KEY_CASH_OUT), new LLPayQueryAccountListener() {
            @Override
            public void hasCreatedAccount() {
                getLLPayWalletUrl();
            }
        });
    }

    private void getLLPayWalletUrl() {
        // The token comes from SPUtils under "java_token" and is "" when absent.
        String token = SPUtils.getInstance().getString("java_token", "");
        LLPayApi.openLianLianWallet(AppTools.getLoginId(),
               token,
                "2",
                LLPayUtils.getIpAddress(),
                LLPayUtils.getLocalMac(getActivity()),
                "gotoMyWallet",
                new LLBaseCallBack<LLPayGetWalletUrlResponse>() {
                    @Override
                    public void onSuccess(LLPayGetWalletUrlResponse t, int extra) {
                        Bundle bundle = new Bundle();
                        // The value from getParams is handed to LLPayWalletActivity under
                        // "llpay_key_wallet_url".
                        bundle.putString("llpay_key_wallet_url", t.getParams());
                        intentInto(LLPayWalletActivity.class, bundle);
                    }

                    @Override
                    public void onError(String code, String retmsg, int s) {
                        showToast(retmsg);
                    }
                });
    }

    /**
     * 切换店铺营业状态
     *
     * @param buttonView
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fires for user taps and for programmatic setChecked alike. Requests go out only when the
        // new state differs from mCurrentServiceStatus; for example, unchecking while the status
        // is 1 opens the close dialog.
        if (isChecked) {
            if (mCurrentServiceStatus != SERVICE_STATUS_OPENING) {
                // Opening has no delay option, so the flag is reset and a forced retry of this
                // open request does not carry a delay.
                isDelay5Min = false;
                // The switch stays in its new position while mCurrentServiceStatus keeps the old
                // value until the server confirms.
                updateStoreServiceStatus(SERVICE_STATUS_OPENING, false, 0);
            }
        } else {
            if (mCurrentServiceStatus != SERVICE_STATUS_CLOSE) {
                showCloseStoreDialog();
            }
        }
    }

    /**
     * Built on first use and reused. It cannot be cancelled, so the user must pick one of the two
     * close modes.
     */
    private void showCloseStoreDialog() {
        if (mcloseStoreDialog == null) {
            mcloseStoreDialog = new MBaseBottomDialog(getActivity());
            mcloseStoreDialog.setCancelable(false);
            mcloseStoreDialog.addItemView("延时关店(5分钟后生效)");
            mcloseStoreDialog.addItemView("紧急关店(不推荐)");
            mcloseStoreDialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
                @Override
                public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog rootDialog) {
                    switch (position) {
                        case 0:
                            // Position 0 is the delayed close and position 1 the immediate one.
                            // The flag is kept in a field so a forced retry repeats the same
                            // choice.
                            isDelay5Min = true;
                            updateStoreServiceStatus(SERVICE_STATUS_CLOSE, isDelay5Min, 0);
                            break;
                        case 1:
                            isDelay5Min = false;
                            updateStoreServiceStatus(SERVICE_STATUS_CLOSE, isDelay5Min, 0);
                            break;
                    }
                }
            });
        }
        // A dialog that is still showing is dismissed first, then shown again.
        if (mcloseStoreDialog.isShowing()) {
            mcloseStoreDialog.dismiss();
        }
        mcloseStoreDialog.show();
    }

    /**
     * forceThis is 0 for a normal request and 1 when resent from the confirmation dialog. The
     * confirmed status is stored only after the server accepts it.
     */
    private void updateStoreServiceStatus(final int serviceStatus, boolean delay5Min, int forceThis) {
        showMBaseWaitDialog();
        int requestId = TakeAwayGoodsManageApi.updateStoreServiceStatus(Home.storid, AppTools.getLoginId(), serviceStatus, delay5Min, forceThis, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int requestId) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // The field is set before setChecked so the listener sees matching state and sends
                // nothing more.
                mCurrentServiceStatus = serviceStatus;
                mSwitchBtn.setChecked(mCurrentServiceStatus == SERVICE_STATUS_OPENING);
            }

            @Override
            public void onError(int status, String errorMsg, int extra) {
                closeMBaseWaitDialog();
                // With error status 1030010, the server message is shown in an OK/Cancel dialog,
                // and OK resends the same status with forceThis 1.
                if (status == 1030010) {
                    showTipDialog(serviceStatus, errorMsg);
                } else {
                    if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                        return;
                    } else {
                        showToast(errorMsg);
                        // Restores the switch to the last confirmed state; for example, a failed
                        // close while open checks it again without a new request.
                        mSwitchBtn.setChecked(mCurrentServiceStatus == SERVICE_STATUS_OPENING);
                    }
                }

            }

        }, this);
        if (requestId != -1) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(requestId));
        }
    }



    /**
     * A new dialog is created each call and stored in the field that both listeners use to dismiss
     * it.
     */
    private void showTipDialog(final int serviceStatus, String content) {
        dialog = DialogUtil.getOkCancelTipDialog(getActivity(), "温馨提示", content, "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the isDelay5Min field, which holds the close mode chosen earlier or false
                // for an open request.
                updateStoreServiceStatus(serviceStatus, isDelay5Min, 1);
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel puts the switch back to the last confirmed state; because it then matches
                // the field, no request is sent.
                mSwitchBtn.setChecked(mCurrentServiceStatus == SERVICE_STATUS_OPENING);
                dialog.dismiss();
            }
        }, true);

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void notifyDataStatusChange() {
        if (mQuickAdapter != null) mQuickAdapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "tag_take_away_old_goods_empty")
    public void clearOldGoodsManage() {
        if (isDetached() || getActivity() == null) {
            return;
        }
        if (mQuickAdapter != null) mQuickAdapter.notifyDataSetChanged();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops pending takeaway requests registered with this fragment as owner, so their
        // callbacks do not touch views after detach.
        TakeAwayGoodsManageApi.cancel(this);
    }

    /**
     * This handler and the two below reload only the order and turnover figures; their event
     * payloads are not read.
     */
    @Subscriber(tag = "tag_take_away_order_business_refresh")
    public void refreshOrderStatus(MBaseEvent event) {
        if (isDetached() || getActivity() == null) {
            return;
        }
        requestOrderData();
    }

    @Subscriber(tag = "tag_dispatching_pay")
    public void onDispatchingPaySuccess(String orderId) {
        if (isDetached() || getActivity() == null) {
            return;
        }
        requestOrderData();
    }

    @Subscriber(tag = "tag_store_money_business_success")
    public void onStoreMoneyRechargeSuccess(MBaseEvent event) {
        if (isDetached() || getActivity() == null) {
            return;
        }
        requestOrderData();
    }

    /**
     * Counterpart of the mall management click: it closes the wait dialog shown there and releases
     * the helper so a later tap can start a new request.
     */
    @Subscriber(tag = "tag_mall_iddentity_finish")
    public void finishMallIdentity(MBaseEvent event) {
        if (isDetached() || getActivity() == null) {
            return;
        }
        closeMBaseWaitDialog();
        if (mMallMarketIdentityHelper != null) {
            mMallMarketIdentityHelper.destroy();
            mMallMarketIdentityHelper = null;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the helper if the finish event never arrived. Unregistering afterwards stops
        // every subscriber in this class.
        if (mMallMarketIdentityHelper != null) {
            mMallMarketIdentityHelper.destroy();
            mMallMarketIdentityHelper = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
