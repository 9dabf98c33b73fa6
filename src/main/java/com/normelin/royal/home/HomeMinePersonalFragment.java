/*
 * Builds the user's personal page: avatar and name, order-status badges, an unread-message badge,
 * and entries for wallet, store, courier, promotion and help screens. When the view is created, it
 * starts the chat service, registers for sticky EventBus events and a login broadcast, binds views
 * and click handlers, and fetches township data. Each time the fragment starts, it checks the
 * login state. For a logged-in user it shows the cached user at once, then refreshes it from the
 * server, which stores the merged bean in RoyalApplication and the store id in Home.storid. Click
 * handling for the store entry branches on the store's status fields and can swap this fragment
 * for the store fragment.
 */
package com.normelin.royal.home;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.activity.custom.CustomerHelpActivity;
import com.normelin.royal.activity.deliver.ApplyProgressActivity;
import com.normelin.royal.activity.deliver.ApplyToBeDeliverActivity;
import com.normelin.royal.bean.EwmHolder;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.ProgressCenterActivity;
import com.normelin.royal.register.bean.PromoterBean;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.personals.OpenStoreTypeSelectActivity;
import com.normelin.ui.dialogs.QRCodeDialog;
import com.normelin.utils.OpenTakeawayUtil;
import com.normelin.utils.TimeUtils;
import com.elsabex.MBaseFragment;
import com.elsabex.cityexpress.CityExpressActivity;
import com.elsabex.llpay.LLPayConstant;
import com.elsabex.llpay.LLPayQueryAccountListener;
import com.elsabex.llpay.LLPayUtils;
import com.elsabex.llpay.LLPayWalletActivity;
import com.elsabex.shake.ShakeActivity;
import com.elsabex.shareredpacket.RedPacketActivityStoreListActivity;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.QbSdk;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.index.IndexStarApi;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.api.llpay.LLPayApi;
import com.alrevex.api.order.OrderApi;
import com.alrevex.bean.TownShipData;
import com.alrevex.bean.llpay.LLPayGetWalletUrlResponse;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.order.OrderNumResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.StoreRegisterIdSharedPrefer;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.core.utils.SPUtils;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.PermissionPopupUtils;
import com.alrevex.widget.badgeview.QBadgeView;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * One OnClickListener, this fragment itself, serves every clickable view, and onClick tells them
 * apart by comparing references.
 */
public class HomeMinePersonalFragment extends MBaseFragment implements View.OnClickListener{


    private RoundedImageView mHeadIcon;
    private TextView mNameTv;

    private ImageView mQrCodeIv;
    private ImageView mSetIv;
    private ImageView mSmsIv;
    private RelativeLayout mAllOrderRl;
    private ImageView mOrderUnpaidIv;
    private ImageView mOrderUnsentIv;
    private ImageView mOrderUnreceivedIv;
    private ImageView mOrderServiceIv;
    private RelativeLayout mMineWalletRl;
    private View mLine;
    private RelativeLayout voucherRl;
    private LinearLayout mShopCarLL;
    private ImageView mShopCarIv;
    private LinearLayout mCollectGoodLL;
    private ImageView mCollectGoodIv;
    private LinearLayout mCareStoreLL;
    private ImageView mCareStoreIv;
    private LinearLayout mMineAddressLL;
    private ImageView mMineAddressIv;
    private LinearLayout mOpenStoreLL;
    private ImageView mOpenStoreIv;
    private LinearLayout mWodetuiguangLL;
    private LinearLayout mWodetuiguangLL1;
    private ImageView mWodetuiguangIv;
    private LinearLayout mCourierLL;
    private LinearLayout mCourierLL2;
    private ImageView mCourierIv;
    private LinearLayout mPrizeLL;
    private ImageView mPrizeIv;
    private LinearLayout mChoujiangLL;
    private LinearLayout mOrderUnpaidLL;
    private LinearLayout mOrderUnsentLL;
    private LinearLayout mOrderUnreceivedLL;
    private LinearLayout mOrderServiceLL;
    private RelativeLayout mTag1;
    private TextView mSwitchTv;
    private ImageView mRedPacketSmallPotatoIv;
    private TextView mOpenStoreTv;
    private LinearLayout mPrizeReCordLL;
    private LinearLayout mhelpLL;
    private LinearLayout mhelpLL2;
    private LinearLayout rechargeLL;
    private LinearLayout redLL;
    private LinearLayout ll_code;


    /**
     * Four badges sit on the order-status cells and one on the message icon. They are created in
     * initBadge, which must run before checkIsLoginToShow or getOrderNum sets their numbers.
     */
    private QBadgeView orderUnpaidIvBadge, orderUnsentIvBadge,orderUnreceivedIvBadge,orderServiceIvBadge,smsIvBadge;
    /**
     * Each QBadgeView is bound to its target view. The order badges start at 0 and are offset 25
     * by 10 with padding 3, both in dp because the flags are true.
     */
    private void initBadge() {

        orderUnpaidIvBadge = (QBadgeView) new QBadgeView(getActivity()).bindTarget(mOrderUnpaidLL)
                .setBadgeNumber(0)
                .setGravityOffset(25, 10, true)
                .setBadgePadding(3, true);


        orderUnsentIvBadge = (QBadgeView) new QBadgeView(getActivity()).bindTarget(mOrderUnsentLL)
                .setBadgeNumber(0)
                .setGravityOffset(25, 10, true)
                .setBadgePadding(3, true);

        orderUnreceivedIvBadge = (QBadgeView) new QBadgeView(getActivity()).bindTarget(mOrderUnreceivedLL)
                .setBadgeNumber(0)
                .setGravityOffset(25, 10, true)
                .setBadgePadding(3, true);

        orderServiceIvBadge = (QBadgeView) new QBadgeView(getActivity()).bindTarget(mOrderServiceLL)
                .setBadgeNumber(0)
                .setGravityOffset(25, 10, true)
                .setBadgePadding(3, true);

        // The message badge starts at 2, uses white fill with red text and has no offset.
        // checkIsLoginToShow replaces that number through changeMsg on every start, except for
        // enterprise users.
        smsIvBadge = (QBadgeView) new QBadgeView(getActivity()).bindTarget(mSmsIv)
                .setBadgeNumber(2)
                .setGravityOffset(0, 0, true)
                .setBadgePadding(3, true)
                .setBadgeBackgroundColor(Color.parseColor("#ffffff"))
                .setBadgeTextColor(Color.parseColor("#E84E40"));

    }


    /**
     * Takes no arguments and holds no state, so callers get a blank fragment that loads everything
     * in its lifecycle callbacks.
     */
    public static HomeMinePersonalFragment getInstance() {
        return new HomeMinePersonalFragment();
    }


    /**
     * registerSticky also delivers sticky events posted before this call, such as a pending
     * registration-success tag. Must be balanced by initUnRegister, which onMBaseDestroyView
     * calls.
     */
    private void initRegister(){
        EventBus.getDefault().registerSticky(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alrevex.merchant.ATUO_TO_LOGIN_SUCCESS");
        getActivity().registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * Undoes both registrations from initRegister. The Android unregisterReceiver call throws
     * IllegalArgumentException if the receiver was never registered, so this relies on
     * initRegister having run in the same view lifecycle.
     */
    private void initUnRegister(){
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(loginReceiver);
    }



    /**
     * The layout must be set before initView, because initView looks up views by id. Badges are
     * built inside initView, after the views are bound.
     */
    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.homeminepersonal_fragment_layout);
        IntentUtil.startChatService(getActivity());
        initRegister();
        initView();
        requestRedPacketCount();
        initTownsShipData();
    }

    private void initView(){

        // The QbSdk callback only logs whether the web view finished initialising. Core-init
        // completion is ignored.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {


            @Override

            public void onViewInitFinished(boolean arg0) {

                Log.d("app", " onViewInitFinished is " + arg0);

            }

            @Override

            public void onCoreInitFinished() {
            }

        };

        // Pre-initialises the QbSdk core only when it is not yet initialised. initX5Environment
        // below runs on every view creation regardless.
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(getApplicationContext(), cb);

        }

        QbSdk.initX5Environment(getActivity(), cb);


        mTag1 = (RelativeLayout) findViewById(R.id.tag1);
        mSwitchTv = (TextView) findViewById(R.id.switchTv);
        mSmsIv = (ImageView) findViewById(R.id.smsIv);
        mSetIv = (ImageView) findViewById(R.id.setIv);
        mHeadIcon = (RoundedImageView) findViewById(R.id.headIcon);
        mQrCodeIv = (ImageView) findViewById(R.id.qrCodeIv);
        mNameTv = (TextView) findViewById(R.id.nameTv);
        mAllOrderRl = (RelativeLayout) findViewById(R.id.allOrderRl);
        mOrderUnpaidIv = (ImageView) findViewById(R.id.orderUnpaidIv);
        mOrderUnsentIv = (ImageView) findViewById(R.id.orderUnsentIv);
        mOrderUnreceivedIv = (ImageView) findViewById(R.id.orderUnreceivedIv);
        mOrderServiceIv = (ImageView) findViewById(R.id.orderServiceIv);
        mMineWalletRl = (RelativeLayout) findViewById(R.id.mineWalletRl);
        // This id comes from a different module's R class than the other views.
        mLine = findViewById(com.alrevex.api.R.id.line);
        voucherRl = (RelativeLayout) findViewById(R.id.voucherRl);
        mShopCarLL = (LinearLayout) findViewById(R.id.shopCarLL);
        mShopCarIv = (ImageView) findViewById(R.id.shopCarIv);
        mCollectGoodLL = (LinearLayout) findViewById(R.id.collectGoodLL);
        mCollectGoodIv = (ImageView) findViewById(R.id.collectGoodIv);
        mCareStoreLL = (LinearLayout) findViewById(R.id.careStoreLL);
        mCareStoreIv = (ImageView) findViewById(R.id.careStoreIv);
        mMineAddressLL = (LinearLayout) findViewById(R.id.mineAddressLL);
        mMineAddressIv = (ImageView) findViewById(R.id.mineAddressIv);
        mOpenStoreLL = (LinearLayout) findViewById(R.id.openStoreLL);
        mOpenStoreIv = (ImageView) findViewById(R.id.openStoreIv);
        mWodetuiguangLL = (LinearLayout) findViewById(R.id.wodetuiguangLL);
        mWodetuiguangLL1 = (LinearLayout) findViewById(R.id.wodetuiguangLL1);
        mWodetuiguangIv = (ImageView) findViewById(R.id.wodetuiguangIv);
        mCourierLL = (LinearLayout) findViewById(R.id.courierLL);
        mCourierLL2 = (LinearLayout) findViewById(R.id.courierLL2);
        mCourierIv = (ImageView) findViewById(R.id.courierIv);
        mPrizeLL = (LinearLayout) findViewById(R.id.prizeLL);
        mPrizeIv = (ImageView) findViewById(R.id.prizeIv);
        mChoujiangLL = (LinearLayout) findViewById(R.id.choujiangLL);
        mOrderUnpaidLL = (LinearLayout) findViewById(R.id.orderUnpaidLL);
        mOrderUnsentLL = (LinearLayout) findViewById(R.id.orderUnsentLL);
        mOrderUnreceivedLL = (LinearLayout) findViewById(R.id.orderUnreceivedLL);
        mOrderServiceLL = (LinearLayout) findViewById(R.id.orderServiceLL);
        mRedPacketSmallPotatoIv = (ImageView) findViewById(R.id.red_packet_small_potato_Iv);
        mOpenStoreTv = (TextView) findViewById(R.id.openStoreTv);
        mPrizeReCordLL = (LinearLayout) findViewById(R.id.prizeReCordLL);
        mhelpLL2 = (LinearLayout) findViewById(R.id.helpLL2);
        rechargeLL = (LinearLayout) findViewById(R.id.rechargeLL);
        redLL = (LinearLayout) findViewById(R.id.redLL);
        ll_code = (LinearLayout) findViewById(R.id.ll_code);

        // The red-packet entry starts hidden, although it still gets a click listener below.
        mRedPacketSmallPotatoIv.setVisibility(View.GONE);

        // initListener and initBadge both need the views bound above, and the badges need the
        // order cells and message icon in particular.
        initListener();
        initBadge();
    }


    /**
     * Every listener points to onClick, which decides the action by view identity.
     */
    private void initListener(){


        mSwitchTv.setOnClickListener(this);
        mHeadIcon.setOnClickListener(this);
        mNameTv.setOnClickListener(this);
        mSetIv.setOnClickListener(this);
        mSmsIv.setOnClickListener(this);
        mQrCodeIv.setOnClickListener(this);
        mAllOrderRl.setOnClickListener(this);
        mOrderUnpaidLL.setOnClickListener(this);
        mOrderUnsentLL.setOnClickListener(this);
        mOrderUnreceivedLL.setOnClickListener(this);
        mOrderServiceLL.setOnClickListener(this);
        mMineWalletRl.setOnClickListener(this);
        voucherRl.setOnClickListener(this);
        mShopCarLL.setOnClickListener(this);
        mCollectGoodLL.setOnClickListener(this);
        mCareStoreLL.setOnClickListener(this);
        mMineAddressLL.setOnClickListener(this);
        mOpenStoreLL.setOnClickListener(this);
        mWodetuiguangLL.setOnClickListener(this);
        mWodetuiguangLL1.setOnClickListener(this);
        mCourierLL.setOnClickListener(this);
        mCourierLL2.setOnClickListener(this);
        mPrizeLL.setOnClickListener(this);
        mChoujiangLL.setOnClickListener(this);
        mRedPacketSmallPotatoIv.setOnClickListener(this);
        mPrizeReCordLL.setOnClickListener(this);
        mhelpLL2.setOnClickListener(this);
        rechargeLL.setOnClickListener(this);
        redLL.setOnClickListener(this);
        ll_code.setOnClickListener(this);
    }


    /**
     * Runs on each start, not only the first, so coming back from login, order or profile screens
     * refreshes the header and the order counts.
     */
    @Override
    protected void onMBaseFragmentStart() {
        super.onMBaseFragmentStart();

        Logger.d("执行onMBaseFragmentStart==========================");

        //检查是否有登录的信息，有就显示
        checkIsLoginToShow();
        getOrderNum();
    }

    /**
     * Pairs with the registration done in onMBaseCreateView.
     */
    @Override
    protected void onMBaseDestroyView() {
        super.onMBaseDestroyView();
        initUnRegister();
    }

    /**
     * Snapshot of the application's user bean, taken in initDataView. It stays null until a
     * logged-in user's data has been shown. The QR dialog, openStore and the order-count fallback
     * all read it.
     */
    private UserInfoBean userBean = null;
    /**
     * Re-runs the login check when another part of the app broadcasts a successful auto-login, so
     * the header updates without a restart.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.alrevex.merchant.ATUO_TO_LOGIN_SUCCESS")) {
                Logger.d("执行登录成功广播onReceive==========================");
                checkIsLoginToShow();
            }
        }
    };
    /**
     * 检查是否有登录的信息，有就显示
     */
    private void checkIsLoginToShow(){

        // Enterprise users return here, so none of the header, badge, QR-config or message-count
        // updates below happen for them.
        if(BaseActivity.isEnterPriseUser(getActivity()))return;

        // A non-empty login id counts as logged in. The cached user is shown first, then
        // updateUser refreshes it from the server and redraws on success.
        if (!AppTools.isEmptyString(AppTools.getLoginId())){
            initDataView();
            updateUser();
        }else{
            // For the logged-out case, every badge is cleared, the avatar is loaded from an empty
            // URI with the default-avatar options, the name becomes the register/login prompt and
            // the QR icon is hidden.
            orderUnpaidIvBadge.setBadgeNumber(0);
            orderUnsentIvBadge.setBadgeNumber(0);
            orderUnreceivedIvBadge.setBadgeNumber(0);
            orderServiceIvBadge.setBadgeNumber(0);
            smsIvBadge.setBadgeNumber(0);
            ImageLoader.getInstance().displayImage("", mHeadIcon, avatarImageOptions);
            mNameTv.setText("注册/登录");
            mQrCodeIv.setVisibility(View.INVISIBLE);
            initNotOpenStoreView();
        }
        // Both branches reach here. The QR URL config is reloaded, and the message badge is set
        // through ChatUnReadNumManager with -1 rather than an actual count.
        QRCodeUrlConfigManager.load();
        changeMsg(-1);
    }

    /**
     * Store-owner layout: the switch button and the second promotion entry show, while the
     * open-store entry, the first promotion entry and the lottery entry are hidden.
     */
    private void initAlreadyOpenStoreView() {
        mSwitchTv.setVisibility(View.VISIBLE);
        mOpenStoreLL.setVisibility(View.GONE);
        mWodetuiguangLL1.setVisibility(View.VISIBLE);
        mWodetuiguangLL.setVisibility(View.GONE);
        mChoujiangLL.setVisibility(View.GONE);
    }

    /**
     * Inverse of initAlreadyOpenStoreView. It also resets the open-store label, which initDataView
     * may have changed to the closed-store text.
     */
    private void initNotOpenStoreView() {
        mOpenStoreTv.setText("我要开店");
        mSwitchTv.setVisibility(View.GONE);
        mOpenStoreLL.setVisibility(View.VISIBLE);
        mWodetuiguangLL1.setVisibility(View.GONE);
        mWodetuiguangLL.setVisibility(View.VISIBLE);
        mChoujiangLL.setVisibility(View.GONE);
    }
    /**
     * Called by EventBus with the unread chat count posted under this tag, and forwards it to the
     * message badge.
     */
    @Subscriber(tag = "tag_index_change_msg_number")
    public void updateUnreadMsgNum(int unread) {
        changeMsg(unread);
    }
    /**
     * Built once when the fragment is constructed, with the default user drawable, and shared by
     * the logged-in and logged-out avatar loads.
     */
    private DisplayImageOptions avatarImageOptions = ImageLoaderConfigFactory.getImageOptions(R.drawable.default_icon_user01);

    /**
     * All message-badge updates go through ChatUnReadNumManager, which decides how the number is
     * rendered on smsIvBadge.
     */
    private void changeMsg(int unreadMsgNumber){
        ChatUnReadNumManager.setMessageNum(smsIvBadge, unreadMsgNumber);

    }

    /**
     * Posts uid, the app version code, dvt "2" and a key equal to the MD5 of the login id followed
     * by a fixed salt string, so the key changes with each user id. Network errors are dropped
     * silently, and JSON errors are only printed.
     */
    public void updateUser() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid",AppTools.getLoginId());
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        params.put("key", MD5.getInstance().getMD5String(AppTools.getLoginId() + "YOUR_SIGN_SALT"));
        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Person/Index/getUserInfo", new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(final String t) {
                try {
                    JSONObject json=new JSONObject(t);
                    // Only a meta block with code 200 leads to an update. Any other code, or a
                    // missing meta, leaves the cached user as it was.
                    ResponMetaBean meta=new Gson().fromJson(json.optString("meta"),ResponMetaBean.class);
                    if(meta!=null&&meta.getCode()==200){
                        JSONObject json1= new JSONObject(json.optString("body"));

                        // optString returns "" for a missing field, and Gson returns null for
                        // empty input, so a response without "user" skips the update entirely.
                        UserInfoBean bean=new Gson().fromJson(json1.optString("user"), UserInfoBean.class);
                        UserStoreBean udb=new Gson().fromJson(json1.optString("person"), UserStoreBean.class);
                        if(bean!=null) {
                            UserInfoBean oldUserInfo = RoyalApplication.getInstance().getUserInfoBean();
                            // Keeps the token from the previously stored bean when it is
                            // non-empty, so replacing the bean does not drop the token held from
                            // login.
                            if(oldUserInfo!=null&&!AppTools.isEmptyString(oldUserInfo.getUser_token())){
                                bean.setUser_token(oldUserInfo.getUser_token());
                            }
                            bean.setUserStoreBean(udb);
                            RoyalApplication.getInstance().setUserInfoBean(bean);
                            // Home.storid is only overwritten when store data came back. Without a
                            // "person" block the previous store id remains.
                            if (bean.getUserStoreBean() != null) {
                                Home.storid = bean.getUserStoreBean().getStoreid();
                            }
                            // Redraws the header from the bean just stored in RoyalApplication.
                            initDataView();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }, params);
    }


    /**
     * 初始显示数据界面
     *
     * @return void
     */
    private void initDataView() {
        // The QR icon is made visible before the null check, so it shows even when no user bean is
        // cached.
        mQrCodeIv.setVisibility(View.VISIBLE);
        userBean = RoyalApplication.getInstance().getUserInfoBean();
        if (userBean != null) {
            ImageLoader.getInstance().displayImage(userBean.getPhoto(), mHeadIcon, avatarImageOptions);
            HtmlUtil.setTextWithHtml(mNameTv, AppTools.getShowName(userBean));
            // A shop_look of "2" sets the closed-store label and returns early. The wallet row and
            // store layout then keep whatever state they had before.
            if ("2".equals(userBean.getShop_look())) {
                mOpenStoreTv.setText("商户被关");
                return;
            }
            // The wallet row and its divider appear only when is_deliver is "1".
            if(!AppTools.isEmpty(userBean.getIs_deliver())&&"1".equals(userBean.getIs_deliver())){
                mMineWalletRl.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.VISIBLE);
            }else {
                mMineWalletRl.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
            }
            // Only businessif "2" selects the store-owner layout. Every other value, a null value,
            // or a missing store bean ends in the not-opened layout, and that includes the -1/3/2
            // combination.
            if(userBean.getUserStoreBean()!=null){
                String businessif = userBean.getUserStoreBean().getBusinessif();
                String stateAudit = userBean.getUserStoreBean().getAudit_status();
                String state = userBean.getUserStoreBean().getIs_pay();
                if(businessif != null && businessif.equals("2")){
                    initAlreadyOpenStoreView();
                }else if(businessif != null && businessif.equals("-1") && stateAudit != null
                        && stateAudit.equals("3")
                        && state != null
                        && state.equals("2")){
                    initNotOpenStoreView();
                }else {
                    initNotOpenStoreView();
                }
            }else {
                initNotOpenStoreView();
            }

        }else {
            initNotOpenStoreView();
        }
    }

    /**
     * 获取订单数量
     */
    private void getOrderNum(){
        // Skips the request when not logged in, leaving the badges as checkIsLoginToShow set them.
        if(!AppTools.isLogin())return;
        OrderApi.getOrderCount(1, new BaseMetaCallBack<OrderNumResponse>() {
            @Override
            public void onSuccess(OrderNumResponse response, int extra) {

                // A null or empty body is routed to onError, so the badges fall back to the counts
                // carried on the cached user bean.
                if (response == null || response.body == null || response.body.size() <= 0) {
                    onError(-1, "网络异常", -1);
                } else {
                    for (OrderNumResponse.BodyBean bean : response.body) {
                        int num = bean.num;
                        // Maps server status ids to badges: 2 unpaid, 3 unsent, 4 unreceived, 9
                        // after-sale. Other ids are ignored, and a status missing from the list
                        // keeps its previous badge number.
                        switch (bean.osid){
                            case 2://待付款
                                orderUnpaidIvBadge.setBadgeNumber(num);
                                break;
                            case 3://待发货
                                orderUnsentIvBadge.setBadgeNumber(num);
                               break;
                            case 4://待收货
                                orderUnreceivedIvBadge.setBadgeNumber(num);
                               break;
                            case 9://售后数量
                                orderServiceIvBadge.setBadgeNumber(num);
                                break;
                        }
                    }
                }

            }

            @Override
            public void onError(int rspCode, String errorMsg, int extra) {
                // Fallback counts come from the user bean's string fields, parsed with
                // StringUtil.parseIntValue. With no cached bean, the badges are left unchanged.
                if (userBean != null) {
                    orderUnpaidIvBadge.setBadgeNumber(StringUtil.parseIntValue(userBean.getUnotpaycount())); //待付款
                    orderUnsentIvBadge.setBadgeNumber(StringUtil.parseIntValue(userBean.getUnotsendcount()));//待发货
                    orderUnreceivedIvBadge.setBadgeNumber(StringUtil.parseIntValue(userBean.getUnotsurecount()));//待收货
                    orderServiceIvBadge.setBadgeNumber(StringUtil.parseIntValue(userBean.getUnotrefundcount()));//售后数量
                }
            }
        });
    }
    /**
     * Sends the user id and login token, with Util.generateKey applied to the map before posting.
     * A code-200 reply shows its body text in a one-button notice dialog.
     */
    public void getCloseShopNoticApi() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", AppTools.getLoginId());
        params.put("user_token", RoyalApplication.getInstance().getLoginToken());
        Util.generateKey(params);
        OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    ResponMetaBean meta = new Gson().fromJson(json.optString("meta"), ResponMetaBean.class);
                    if (meta != null && meta.getCode() == 200) {

                        String bodyjson = json.optString("body");

                        // The reply can arrive after the fragment has detached, and a dialog needs
                        // a live activity, so it returns instead.
                        if (getActivity() == null)return;
                        MBaseSimpleDialog dialog = new MBaseSimpleDialog(getActivity());
                        dialog.setTitle("温馨提示");
                        dialog.setMessage(bodyjson);
                        dialog.setRightBtnText("确定");
                        dialog.show();


                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        };

        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Person/Index/getCloseShopNotic", callback, params);


    }

    /**
     * queryLLPayAccount is given the recharge tip text and calls hasCreatedAccount once an account
     * exists. The recharge screen then opens with the user's phone, or "" when no phone is cached.
     */
    public void phoneRechargeOnClick() {
        String content = LLPayConstant.getLLPayOpenAccountTip(LLPayConstant.LLPAY_KEY_RECHARGE);

        queryLLPayAccount(content, new LLPayQueryAccountListener() {
            @Override
            public void hasCreatedAccount() {
                UserInfoBean userInfoBean = RoyalApplication.getInstance().getUserInfoBean();
                String phone ="";
                if(userInfoBean!=null&&userInfoBean.getPhone()!=null){
                    phone = RoyalApplication.getInstance().getUserInfoBean().getPhone();
                }
                ActivityJumpManager.toHome_activity_Recharge(getActivity(),phone);
            }
        });
    }

    public void redpaperOnClick() {
        String content = LLPayConstant.getLLPayOpenAccountTip(LLPayConstant.LLPAY_KEY_ACTIVE_RED_WITH_BALANCE_PAY);
        queryLLPayAccount(content, new LLPayQueryAccountListener() {
            @Override
            public void hasCreatedAccount() {
                // The enter screen opens only when the user has store data, Home.storid is set,
                // businessif is "2" and the audit status is "2". Every other case opens the edit
                // screen.
                if (RoyalApplication.getInstance().getUserInfoBean() != null && RoyalApplication.getInstance().getUserInfoBean().getUserStoreBean() != null && Home.storid != null) {
                    String businessif = RoyalApplication.getInstance().getUserInfoBean().getUserStoreBean().getBusinessif();
                    String stateAudit = RoyalApplication.getInstance().getUserInfoBean().getUserStoreBean().getAudit_status();
                    if ("2".equals(businessif) && !TextUtils.isEmpty(stateAudit) && stateAudit.equals("2")) {
                        ActivityJumpManager.toEnterActiveRedPacketActivity(getActivity());
                    } else {
                        ActivityJumpManager.toEditActiveRedPacketActivity(getActivity());
                    }
                } else {
                    ActivityJumpManager.toEditActiveRedPacketActivity(getActivity());
                }
            }
        });

    }

    private void gotoMyWallet() {
        // Uses the online-checkout tip for the account check, then fetches the wallet URL.
        String content = LLPayConstant.getLLPayOpenAccountTip(LLPayConstant.LLPAY_KEY_ONLINE_CHECKOUT);
        queryLLPayAccount(content, new LLPayQueryAccountListener() {
            @Override
            public void hasCreatedAccount() {
                getLLPayWalletUrl();
            }
        });
    }
    private void getLLPayWalletUrl() {
        // Reads the token saved under "java_token", defaulting to "". The call sends the login id,
        // that token, "1", the device IP and MAC, and "gotoMyWallet" as the request tag.
        String token = SPUtils.getInstance().getString("java_token", "");
        LLPayApi.openLianLianWallet(AppTools.getLoginId(), token, "1", LLPayUtils.getIpAddress(),
                LLPayUtils.getLocalMac(getActivity()), "gotoMyWallet",
                new LLBaseCallBack<LLPayGetWalletUrlResponse>() {
            @Override
            public void onSuccess(LLPayGetWalletUrlResponse llPayGetWalletUrlResponse, int reqCode) {
                // The response params are passed under "llpay_key_wallet_url" for
                // LLPayWalletActivity to load. A failure only shows the error message as a toast.
                Bundle bundle = new Bundle();
                bundle.putString("llpay_key_wallet_url",
                        llPayGetWalletUrlResponse.getParams());
                intentInto(LLPayWalletActivity.class, bundle);
            }

            @Override
            public void onError(String rspCode, String errorMsg, int reqCode) {
                showToast(errorMsg);
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Most branches below navigate only when TimeUtils.isFastClick returns true, which
        // throttles repeated taps.
        if(v ==mSwitchTv){

            openStore();

        }else if(v==mHeadIcon || v == mNameTv){
            if (TimeUtils.isFastClick()) {
                ActivityJumpManager.toMine_activity_PersonalActivity(getActivity(), AppTools.getLoginId());
            }

        }else if(v==mSetIv){
            if(TimeUtils.isFastClick()){
                ActivityJumpManager.toMine_activity_SystemSetActivity(getActivity());
            }


        }else if(v ==mSmsIv){
            // The chat service is started before the throttle check, so even a throttled tap
            // starts it.
            IntentUtil.startChatService(getActivity());
            if (TimeUtils.isFastClick()) {
                ActivityJumpManager.toMine_fragment_chat_main(getActivity());
            }
        }else if(v==mQrCodeIv){
            // Does nothing until a user bean has been shown. The QR content is the stored
            // add-friend prefix, or ADD_FRIEND_URL by default, with the user id appended: prefix P
            // and user id 42 give "P42".
            if(userBean!=null){
                EwmHolder ewmHolder = new EwmHolder();
                ewmHolder.name = AppTools.getShowName(userBean);
                ewmHolder.photoUrl = userBean.getPhoto();
                ewmHolder.addr = "";
                ewmHolder.ewm = SystemSettingSharedPrefer.getInstance().getString(
                        "addfriend_url", QRCodeUrlConfigManager.ADD_FRIEND_URL)
                        + userBean.getUserid();
                ewmHolder.type = 0;
                QRCodeDialog qrCodeDialog = new QRCodeDialog(getActivity(), R.style.info_dialog, ewmHolder);
                qrCodeDialog.show();
            }
        }else if(v ==mAllOrderRl){
            if (TimeUtils.isFastClick()) {
                // The last argument selects the orders tab: 0 all, 1 unpaid, 2 unsent, 3
                // unreceived, 7 after-sale. These differ from the server status ids 2, 3, 4 and 9
                // used for the badges.
                ActivityJumpManager.toMyOrdersActivity(
                        getActivity(),
                        1,
                        0);
            }


        } else if(v ==mOrderUnpaidLL){// 代付款
            if (TimeUtils.isFastClick()) {
                ActivityJumpManager.toMyOrdersActivity(
                        getActivity(),
                        1,
                        1);
            }


        }else if(v==mOrderUnsentLL){// 代发货
            if (TimeUtils.isFastClick()) {
                ActivityJumpManager.toMyOrdersActivity(
                        getActivity(),
                        1,
                        2);
            }


        }else if(v==mOrderUnreceivedLL){// 待收货
            if (TimeUtils.isFastClick()) {
                ActivityJumpManager.toMyOrdersActivity(
                        getActivity(),
                        1,
                        3);
            }


        }else if(v==mOrderServiceLL){
            if (TimeUtils.isFastClick()) {
                ActivityJumpManager.toMyOrdersActivity(
                        getActivity(),
                        1,
                        7);
            }


        }else if(v==mMineWalletRl){
            gotoMyWallet();
        }else if( v==voucherRl){
            if (TimeUtils.isFastClick()) {
                ActivityJumpManager.toMine_activity_VouchersActivity(getActivity());
            }


        }else if( v==mShopCarLL){
            if (TimeUtils.isFastClick()) {
                ActivityJumpManager.toMine_activity_ShoppingCart(getActivity());
            }


        }else if(v==mCollectGoodLL){//收藏商品
            if (TimeUtils.isFastClick()) {
                ActivityJumpManager.toMine_activity_CollectActivity(getActivity(), "1");
            }


        }else if( v==mCareStoreLL){//关注店铺
            if (TimeUtils.isFastClick()) {
                ActivityJumpManager.toMine_activity_CollectActivity(getActivity(), "2");
            }


        }else if( v==mMineAddressLL){//管理地址
            if (TimeUtils.isFastClick()) {
                ActivityJumpManager.toTakeDeliveryManageAddressActivity(getActivity());
            }


        }else if(v==mOpenStoreLL){//我要开店
            openStore();
        } else if(v==rechargeLL){ //充值
            phoneRechargeOnClick();
        }else if(v==redLL){
            redpaperOnClick();
        }else if(v==mWodetuiguangLL||v==mWodetuiguangLL1){//我的推广
            if (TimeUtils.isFastClick()) {
                ActivityJumpManager.toMyDistributorsActivity(getActivity(), 1);
            }


        }else if(v==mCourierLL||v==mCourierLL2){// 成为配送员
            // Decides by is_deliver: "0" opens the courier application, "1" goes through the
            // location check to the city express screen, and "2" shows application progress. A
            // missing bean or any other value does nothing.
            if(getActivity() == null)return;
            if (AppTools.isLogin()) {
                if(RoyalApplication.getInstance().getUserInfoBean()!=null&&RoyalApplication.getInstance().getUserInfoBean().getIs_deliver()!=null){
                    if(RoyalApplication.getInstance().getUserInfoBean().getIs_deliver().equals("0")){
                        if(TimeUtils.isFastClick()){
                            Intent intent = new Intent(getActivity(), ApplyToBeDeliverActivity.class);
                            getActivity().startActivity(intent);
                        }

                    }else if(RoyalApplication.getInstance().getUserInfoBean().getIs_deliver().equals("1")){
                        if(TimeUtils.isFastClick()){
                            checkLocationPermission();
                        }
                    }else if(RoyalApplication.getInstance().getUserInfoBean().getIs_deliver().equals("2")){
                        if(TimeUtils.isFastClick()){
                            Intent intent = new Intent(getActivity(), ApplyProgressActivity.class);
                            getActivity().startActivity(intent);
                        }

                    }

                }
            } else {
                ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
            }


        }else if(v==mPrizeLL){//皇家佳礼
            if (TimeUtils.isFastClick()) {
                ActivityJumpManager.toMine_activity_MyHuangJia(getActivity());
            }


        }else if( v==mChoujiangLL){//抽奖
            if (TimeUtils.isFastClick()) {
                ActivityJumpManager.toMine_activity_MyLuckdrawActivity(getActivity());
            }


        }else if(v==mRedPacketSmallPotatoIv){
            if (getActivity()==null)return;
            if (!TimeUtils.isFastClick())return;
            Intent intent = new Intent(getActivity(), RedPacketActivityStoreListActivity.class);
            startActivity(intent);
        }else if(v==mPrizeReCordLL){
            // Logged-out users go to login. Otherwise the shake screen opens on the winning-record
            // web page.
            if (!AppTools.isLogin()) {
                ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
            } else {
                ShakeActivity.gotoShakeActivity(getActivity(), UrlContainer.getShakeH5WinningUrl());
            }
        }else if( v==mhelpLL || v == mhelpLL2) {
            // The help screen receives its URL under "web_url" and its header text under "title".
            Bundle bundle = new Bundle();
            bundle.putString("web_url", UrlContainer.getCustomerHelpUrl());
            bundle.putString("title", "帮助与客服");
            intentInto(CustomerHelpActivity.class, bundle);
        } else if(v == ll_code){
            // Logged-out users go to login. Otherwise promoter status is checked before opening
            // the offline shop screen.
            if (!AppTools.isLogin()) {
                ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
            } else {
                    getPromoter();
                }
        }

    }

    /**
     * Returns without a request when no user bean is cached. The phone is appended directly to the
     * promoter URL.
     */
    private void getPromoter() {
        UserInfoBean userInfoBean = RoyalApplication.getInstance().getUserInfoBean();
        if (userInfoBean == null) return;
        String phone = userInfoBean.getPhone();
        OkHttpClientManager.getAsyn(UrlContainer.getPromoter() + phone, new OkHttpClientManager.ResultCallback<PromoterBean>() {
            @Override
            public void onResponse(PromoterBean promoterBean) {
                // The offline shop screen opens only for a successful reply that has a body. A
                // successful reply with no body shows the not-a-promoter toast, and an
                // unsuccessful reply or a network error does nothing.
                if (promoterBean.isSuccess()) {
                    if(promoterBean.getBody() != null){
                        Intent intent = new Intent(getActivity(), OfflineShopActivity.class);
                        startActivity(intent);
                    }else{
                        showToast("您不是推广员，不能使用该功能！");
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }

    private void checkLocationPermission(){
        // On API 30 and above, location services must be on. If they are off, only the settings
        // screen opens and no permission is requested in that tap.
        if (Build.VERSION.SDK_INT >= 30) {
            //11或以上
            LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            boolean isLocationEnabled = lm.isLocationEnabled();
            if(!isLocationEnabled){
                Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(locationIntent);
            } else {
                // Shows the permission explanation popup before asking, so the user sees why fine
                // location is needed.
                PermissionPopupUtils.showPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
                requestLocationPermission();
            }

        } else {
            //10或以下
            requestLocationPermission();
        }
    }

    /**
     * The city express screen opens only if fine location is already granted. Otherwise the system
     * request is made with request code 100 and nothing opens from here.
     */
    private void requestLocationPermission(){
        if (ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(getActivity(), CityExpressActivity.class));
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
        }
    }

    private void openStore(){
        // With no user bean shown yet, every tap on a store entry goes to the login screen.
        if(userBean != null){

            // A closed shop (shop_look "2") fetches and shows the closure notice instead of any
            // store screen.
            if ("2".equals(userBean.getShop_look())) {
                getCloseShopNoticApi();
                return;
            }
            // A store id of "" or "0" means no store yet, so the open-store flow starts.
            if(Home.storid.equals("")||Home.storid.equals("0")){
                goOpenStore();
            }else{
                UserStoreBean storeBean = userBean.getUserStoreBean();
                // Nothing happens when there is no store bean or businessif is empty. In takeaway
                // mode every status is handed to goTakeawayStore before the branches below.
                if (storeBean != null && !TextUtils.isEmpty(storeBean.getBusinessif())) {
                    if (RoyalApplication.getInstance().isTakeaway()) {
                        goTakeawayStore(storeBean);
                    } else if(storeBean.getBusinessif().equals("-1")){
                        startActivity(new Intent(getActivity(), ProgressCenterActivity.class));
                    }else if(storeBean.getBusinessif().equals("0")){
                        String stateAudit = storeBean.getAudit_status();
                        String state = storeBean.getIs_pay();
                        if (!TextUtils.isEmpty(stateAudit) && stateAudit.equals("1")) {
                            if(!TextUtils.isEmpty(state) && state.equals("1")){
                                ActivityJumpManager.toMine_activity_Register_StoreActivity(getActivity(), 2);
                            }else {
                                startActivity(new Intent(getActivity(), ProgressCenterActivity.class));
                            }
                        }

                    }else if(storeBean.getBusinessif().equals("5")){
                        String stateAudit = storeBean.getAudit_status();
                        String state = storeBean.getIs_pay();
                        // Status "5" checks pay first. Pay "1" opens registration mode 2;
                        // otherwise audit "1" switches to the store fragment, and anything else
                        // does nothing.
                        if(!TextUtils.isEmpty(state) && state.equals("1")){
                            ActivityJumpManager.toMine_activity_Register_StoreActivity(getActivity(), 2);
                        }else if (!TextUtils.isEmpty(stateAudit) && stateAudit.equals("1")) {
                            // Marks the shop login type before replacing this fragment. The host
                            // layout must contain home_container for the replace to work.
                            Home.loginType = "shop";
                            HomeMineStoreFragment fragment = HomeMineStoreFragment.getInstance();
                            FragmentManager fm = getFragmentManager();
                            FragmentTransaction transaction = fm.beginTransaction();
                            transaction.replace(R.id.home_container, fragment);
                            transaction.commit();
                        }
                    }else if(storeBean.getBusinessif().equals("6")){
                        if(getActivity() == null)return;
                        // Status "6" asks the user to verify, and the right button opens
                        // registration in mode 3. The left button just closes the dialog.
                        MBaseSimpleDialog mbDialog = new MBaseSimpleDialog(getActivity());
                        mbDialog.setTitle("温馨提示");
                        mbDialog.setMessage("未认证的商户，暂无此功能权限");
                        mbDialog.setLeftBtnText("取消");
                        mbDialog.setRightBtnText("去认证");
                        mbDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                            @Override
                            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                                //去认证
                                ActivityJumpManager.toMine_activity_Register_StoreActivity(getActivity(), 3);
                            }

                            @Override
                            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

                            }
                        });
                        mbDialog.show();
                    } else if(storeBean.getBusinessif().equals("1")){
                        String stateAudit = storeBean.getAudit_status();
                        String state = storeBean.getIs_pay();
                        // Status "1" reaches the progress center only with audit "2" and pay "1".
                        // Every other combination does nothing.
                        if(!TextUtils.isEmpty(stateAudit) && stateAudit.equals("2")){
                            if(!TextUtils.isEmpty(state) && state.equals("1")){
                                startActivity(new Intent(getActivity(), ProgressCenterActivity.class));
                            }
                        }

                    } else if(storeBean.getBusinessif().equals("2")){
                        String stateAudit = storeBean.getAudit_status();
                        // Status "2" with audit "3" shows progress. Otherwise the user enters
                        // store mode, either the takeaway merchant center or the store fragment in
                        // home_container.
                        if(!TextUtils.isEmpty(stateAudit) && stateAudit.equals("3")){
                            startActivity(new Intent(getActivity(), ProgressCenterActivity.class));
                        }else{
                            Home.loginType = "shop";
                            if (RoyalApplication.getInstance().isTakeaway()) {//打开外卖商户界面
                                ActivityJumpManager.toTakeawayMerChantCenter(getActivity());
                            } else {
                                //否则跳转原生开店界面
                                HomeMineStoreFragment fragment = HomeMineStoreFragment.getInstance();
                                FragmentManager fm = getFragmentManager();
                                FragmentTransaction transaction = fm.beginTransaction();
                                transaction.replace(R.id.home_container, fragment);
                                transaction.commit();
                            }
                        }
                    }else if(StringUtil.equals(storeBean.getBusinessif(), "-99")){
                        goOpenStore();
                    }
                }
            }
        }else{
            startActivity(new Intent(getActivity(), Mine_activity_LoginActivity.class));
        }
    }

    /**
     * Takeaway routing: "2" opens the merchant center, "5" saves the store phone for the payment
     * screen and opens it, "-1" shows progress with the store id as an extra, and any other value
     * starts opening a store.
     */
    private void goTakeawayStore(UserStoreBean storeBean) {
        if (StringUtil.equals(storeBean.getBusinessif(), "2")) {
            ActivityJumpManager.toTakeawayMerChantCenter(getActivity());
        } else if(StringUtil.equals(storeBean.getBusinessif(), "5")){
            OpenTakeawayUtil.setPhone(storeBean.getPhone());
            ActivityJumpManager.toTakeawayOpenStorePayActivity(getActivity());
        } else if(StringUtil.equals(storeBean.getBusinessif(), "-1")){
            Intent intent = new Intent(getActivity(), ProgressCenterActivity.class);
            intent.putExtra("storeid", storeBean.getStoreid());
            startActivity(intent);
        } else {
            goOpenStore();
        }
    }

    /**
     * Checks login again because some callers reach here without checking it themselves.
     */
    private void goOpenStore(){
        if(!AppTools.isLogin()){
            startActivity(new Intent(getActivity(), Mine_activity_LoginActivity.class));
        }else{
            Intent intent = new Intent(getActivity(), OpenStoreTypeSelectActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Delivered by EventBus through the tag even though it is private. Because registration is
     * sticky, a registration event posted before the view existed still triggers this refresh.
     */
    @Subscriber(tag = "tags_register_success_to_login")
    private void registerToAutoLogin(String tag){
        checkIsLoginToShow();
        getOrderNum();
    }

    /**
     * Adds nothing to the base resume. Refreshing happens in onMBaseFragmentStart instead.
     */
    @Override
    protected void onMBaseResume() {
        super.onMBaseResume();

    }

    private void initTownsShipData() {
        // Reads the stored township update time, defaulting to "0", and an empty stored value is
        // also replaced by "0" so the request always carries a value.
        String townShipUpdateTime = StoreRegisterIdSharedPrefer.getInstance().getString(
                "key_township_data_update_time", "0");
        if(AppTools.isEmpty(townShipUpdateTime)){
            townShipUpdateTime = "0";
        }
          IndexStarApi.getTownsShipData(townShipUpdateTime, new BaseMetaCallBack<TownShipData>() {
        @Override
        public void onSuccess(TownShipData response, int extra) {
            // The save runs on a new plain thread, so it does not block the callback's thread.
            // JSON errors during the save are only printed, and request errors are ignored.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    ProviceCityServiceImpl impl = new ProviceCityServiceImpl();
                    try {
                        impl.saveTownShipData(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            t.start();
        }

        @Override
        public void onError(int rspCode, String errorMsg, int extra) {
        }
    },"getTownsShipData");



    }

    private void requestRedPacketCount() {

    }
}
