/*
 * Runs the enterprise "mine" home tab: onMBaseCreateView inflates the layout, registers for sticky
 * EventBus events and the login-success broadcast, then binds views, click handling and order
 * badges. The header (logo and name) is filled from FactoryCache by checkLogin on every fragment
 * start and after each login broadcast, and by updateData when the merchant switches. onClick
 * routes each tapped view to a screen or a notice dialog. Tapping the wallet first checks the LL
 * Pay account and only then fetches the wallet URL and opens the wallet screen. Registration in
 * onMBaseCreateView is paired with unregistration in onMBaseDestroyView, so each created view
 * registers exactly once.
 */
package com.normelin.royal.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.custom.CustomerHelpActivity;
import com.normelin.royal.activity.factory.FactoryGoodsManagerActivity;
import com.normelin.royal.shopdetail.personal.ShopDetailBaseInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseFragment;
import com.elsabex.llpay.LLPayConstant;
import com.elsabex.llpay.LLPayQueryAccountListener;
import com.elsabex.llpay.LLPayUtils;
import com.elsabex.llpay.LLPayWalletActivity;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.api.llpay.LLPayApi;
import com.alrevex.bean.llpay.LLPayGetWalletUrlResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.core.utils.SPUtils;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.widget.badgeview.QBadgeView;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 说明：首页-我的企业版
 */

public class HomeMineFactoryFragment extends MBaseFragment implements View.OnClickListener {


    /**
     * View fields are null until initView runs, and onClick tells taps apart by comparing the
     * clicked view against these references.
     */
    private ImageView mSetIv;
    private TextView mNameTv;
    private RelativeLayout mAllOrderRl;
    private LinearLayout mOrderUnpaidLL;
    private LinearLayout mOrderUnsentLL;
    private LinearLayout mOrderUnreceivedLL;
    private LinearLayout mOrderServiceLL;
    private RelativeLayout mMineWalletRl;
    private LinearLayout mReleaseLL;
    private LinearLayout mMerchandiseControlLL;
    private LinearLayout mPrizeLL;
    private LinearLayout mHelpLL;
    /**
     * Placeholder options used for every logo load, including the logged-out case where an empty
     * URL is passed.
     */
    private DisplayImageOptions avatarImageOptions = ImageLoaderConfigFactory.getImageOptions(R.drawable.default_icon_company01);
    private RoundedImageView mHeadIcon;
    private ImageView mOrderUnpaidIv;
    private ImageView mOrderUnsentIv;
    private ImageView mOrderUnreceivedIv;
    private ImageView mOrderServiceIv;
    private ImageView mReleaseIv;
    private ImageView mMerchandiseControlIv;
    private ImageView mPrizeIv;

    /**
     * Badges on the four order-status rows; they are created by initBadge and are not updated
     * anywhere else in this class.
     */
    private QBadgeView orderUnpaidIvBadge;
    private QBadgeView orderUnsentIvBadge;
    private QBadgeView orderUnreceivedIvBadge;
    private QBadgeView orderServiceIvBadge;

    /**
     * Needs the order LinearLayouts from initView to be non-null, which is why initView calls it
     * last. Each badge starts at the count held in bage, which is 0.
     */
    private void initBadge(){
        int bage = 0;
        // The builder chain returns a more general type, so the result is cast back to QBadgeView.
        orderUnpaidIvBadge = (QBadgeView) new QBadgeView(getActivity()).bindTarget(mOrderUnpaidLL)
                .setBadgeNumber(bage)
                .setGravityOffset(25, 10, true)//位置偏移量
                .setBadgePadding(3, true);//设置文本四周内边距
        orderUnsentIvBadge = (QBadgeView) new QBadgeView(getActivity()).bindTarget(mOrderUnsentLL)
                .setBadgeNumber(bage)
                .setGravityOffset(25, 10, true)//位置偏移量
                .setBadgePadding(3, true);//设置文本四周内边距
        orderUnreceivedIvBadge = (QBadgeView) new QBadgeView(getActivity()).bindTarget(mOrderUnreceivedLL)
                .setBadgeNumber(bage)
                .setGravityOffset(25, 10, true)//位置偏移量
                .setBadgePadding(3, true);//设置文本四周内边距
        orderServiceIvBadge = (QBadgeView) new QBadgeView(getActivity()).bindTarget(mOrderServiceLL)
                .setBadgeNumber(bage)
                .setGravityOffset(25, 10, true)//位置偏移量
                .setBadgePadding(3, true);//设置文本四周内边距
    }


    /**
     * Sets no arguments, so every call returns a fresh fragment that needs no extra setup.
     */
    public static HomeMineFactoryFragment getInstance() {
        HomeMineFactoryFragment fragment = new HomeMineFactoryFragment();
        return fragment;
    }

    private void initRegister() {
        // Sticky registration lets a sticky event posted before this fragment existed still reach
        // updateData.
        EventBus.getDefault().registerSticky(this);

        //注册登录成功的广播
        IntentFilter filter = new IntentFilter();
        // Must match the action string checked in loginReceiver.onReceive.
        filter.addAction("com.alrevex.merchant.ATUO_TO_LOGIN_SUCCESS");
        // Registered on the host activity, so it must be unregistered on the same activity in
        // initUnRegister.
        getActivity().registerReceiver(loginReceiver, filter);
    }

    /**
     * Called from onMBaseDestroyView. Android throws if a receiver is unregistered twice or was
     * never registered, so this must stay paired one-to-one with initRegister.
     */
    private void initUnRegister() {
        EventBus.getDefault().unregister(this);

        //登录成功的广播
        getActivity().unregisterReceiver(loginReceiver);
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        // The layout must be set before initView, otherwise its findViewById lookups return null.
        setContentView(R.layout.homeminefactory_fragment_layout);
        initRegister();
        initView();
    }

    private void initView() {
        mSetIv = (ImageView) findViewById(R.id.setIv);
        mHeadIcon = (RoundedImageView) findViewById(R.id.headIcon);
        mNameTv = (TextView) findViewById(R.id.nameTv);
        mAllOrderRl = (RelativeLayout) findViewById(R.id.allOrderRl);
        mOrderUnpaidLL = (LinearLayout) findViewById(R.id.orderUnpaidLL);
        mOrderUnpaidIv = (ImageView) findViewById(R.id.orderUnpaidIv);
        mOrderUnsentLL = (LinearLayout) findViewById(R.id.orderUnsentLL);
        mOrderUnsentIv = (ImageView) findViewById(R.id.orderUnsentIv);
        mOrderUnreceivedLL = (LinearLayout) findViewById(R.id.orderUnreceivedLL);
        mOrderUnreceivedIv = (ImageView) findViewById(R.id.orderUnreceivedIv);
        mOrderServiceLL = (LinearLayout) findViewById(R.id.orderServiceLL);
        mOrderServiceIv = (ImageView) findViewById(R.id.orderServiceIv);
        mMineWalletRl = (RelativeLayout) findViewById(R.id.mineWalletRl);
        mReleaseLL = (LinearLayout) findViewById(R.id.releaseLL);
        mReleaseIv = (ImageView) findViewById(R.id.releaseIv);
        mMerchandiseControlLL = (LinearLayout) findViewById(R.id.merchandiseControlLL);
        mMerchandiseControlIv = (ImageView) findViewById(R.id.merchandiseControlIv);
        mPrizeLL = (LinearLayout) findViewById(R.id.prizeLL);
        mPrizeIv = (ImageView) findViewById(R.id.prizeIv);
        mHelpLL = (LinearLayout) findViewById(R.id.helpLL);

        // Listeners and badges are attached only after every view has been looked up.
        initListener();
        initBadge();
    }


    /**
     * Every clickable view reports to the single onClick in this fragment.
     */
    private void initListener() {
        mHeadIcon.setOnClickListener(this);
        mNameTv.setOnClickListener(this);
        mSetIv.setOnClickListener(this);
        mAllOrderRl.setOnClickListener(this);
        mOrderUnpaidLL.setOnClickListener(this);
        mOrderUnsentLL.setOnClickListener(this);
        mOrderUnreceivedLL.setOnClickListener(this);
        mOrderServiceLL.setOnClickListener(this);
        mMineWalletRl.setOnClickListener(this);
        mPrizeLL.setOnClickListener(this);
        mMerchandiseControlLL.setOnClickListener(this);
        mReleaseLL.setOnClickListener(this);
        mHelpLL.setOnClickListener(this);
    }

    @Override
    protected void onMBaseFragmentStart() {
        super.onMBaseFragmentStart();
        // Refreshing on every start updates the header after the user returns from login or
        // settings screens.
        checkLogin();
    }

    @Override
    protected void onMBaseDestroyView() {
        super.onMBaseDestroyView();
        initUnRegister();
    }

    /**
     * 监听登录结果广播
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action, so this check repeats the filter as a guard
            // before refreshing the header.
            if (intent.getAction().equals("com.alrevex.merchant.ATUO_TO_LOGIN_SUCCESS")) {
                Logger.d("执行登录成功广播onReceive==========================");
                checkLogin();
            }
        }
    };

    /**
     * A non-empty factory id counts as logged in. In that case the cached logo is shown and the
     * name falls back to "未填写" (not filled in) when empty. Otherwise the header shows "登录/注册" (log
     * in / register) and an empty logo URL. QRCodeUrlConfigManager.load runs in both cases.
     */
    private void checkLogin() {
        if (!AppTools.isEmptyString(FactoryCache.getFactoryid())) {
            ImageLoader.getInstance().displayImage(FactoryCache.getLogo(), mHeadIcon, avatarImageOptions);
            if (!AppTools.isEmptyString(FactoryCache.getFactory_name())) {
                mNameTv.setText(FactoryCache.getFactory_name());
            } else {
                mNameTv.setText("未填写");
            }
        } else {
            mNameTv.setText("登录/注册");
            // An empty URL replaces any logo shown earlier; what appears then depends on
            // avatarImageOptions.
            ImageLoader.getInstance().displayImage("", mHeadIcon, avatarImageOptions);
        }

        //刷新数据
        QRCodeUrlConfigManager.load();
    }

    /**
     * 商家切换成功
     * 更新数据
     *
     * @param isUpdate
     */
    @Subscriber(tag = "tag_change_user_update")
    public void updateData(boolean isUpdate) {
        // A false event changes nothing. Unlike checkLogin, an empty cached name is shown as-is,
        // with no fallback text.
        if (isUpdate) {
            mNameTv.setText(FactoryCache.getFactory_name());
            ImageLoader.getInstance().displayImage(FactoryCache.getLogo(), mHeadIcon, avatarImageOptions);
        }
    }

    /**
     * The head icon and the name behave alike: no factory id opens login, otherwise the shop info
     * screen opens. The all-orders row and the four order-status rows show a dialog saying the
     * feature is not yet open to enterprise users.
     */
    @Override
    public void onClick(View v) {
        if (v == mHeadIcon) {
            if (TextUtils.isEmpty(FactoryCache.getFactoryid())) {
                ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
            } else {
                startActivity(new Intent(getActivity(), ShopDetailBaseInfoActivity.class));
            }
        } else if (v == mNameTv) {
            if (TextUtils.isEmpty(FactoryCache.getFactoryid())) {
                ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
            } else {
                startActivity(new Intent(getActivity(), ShopDetailBaseInfoActivity.class));
            }
        } else if (v == mSetIv) {
            ActivityJumpManager.toMine_activity_SystemSetActivity(getActivity());
        }else if (v == mAllOrderRl) {
            // The fragment may be detached from its activity, and the dialog needs a live
            // activity.
            if (getActivity() == null) {
                return;
            }
            // Only the right button text is set, so the dialog offers the single "确定" (OK) button.
            MBaseSimpleDialog msd = new MBaseSimpleDialog(getActivity());
            msd.setTitle("温馨提示");
            msd.setMessage("该功能尚未对企业用户开放");
            msd.setRightBtnText("确定");
            msd.setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            msd.show();
        }else if(v==mOrderUnpaidLL){
            if (getActivity() == null) {
                return;
            }
            MBaseSimpleDialog msd = new MBaseSimpleDialog(getActivity());
            msd.setTitle("温馨提示");
            msd.setMessage("该功能尚未对企业用户开放");
            msd.setRightBtnText("确定");
            msd.setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            msd.show();
        }else if(v==mOrderUnsentLL){
            if (getActivity() == null) {
                return;
            }
            MBaseSimpleDialog msd = new MBaseSimpleDialog(getActivity());
            msd.setTitle("温馨提示");
            msd.setMessage("该功能尚未对企业用户开放");
            msd.setRightBtnText("确定");
            msd.setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            msd.show();
        }else if(v==mOrderUnreceivedLL){
            if (getActivity() == null) {
                return;
            }
            MBaseSimpleDialog msd = new MBaseSimpleDialog(getActivity());
            msd.setTitle("温馨提示");
            msd.setMessage("该功能尚未对企业用户开放");
            msd.setRightBtnText("确定");
            msd.setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            msd.show();
        }else if(v==mOrderServiceLL){
            if (getActivity() == null) {
                return;
            }
            MBaseSimpleDialog msd = new MBaseSimpleDialog(getActivity());
            msd.setTitle("温馨提示");
            msd.setMessage("该功能尚未对企业用户开放");
            msd.setRightBtnText("确定");
            msd.setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            msd.show();
        }else if(v==mMineWalletRl){
            // Without an activity, neither the account query nor the later screen start can
            // proceed.
            if (getActivity() == null) {
                return;
            }
            gotoMyWallet();
        }else if(v==mPrizeLL){
            ActivityJumpManager.toFactoryRecommend(getActivity());
        }else if(v==mMerchandiseControlLL){
            // Opens goods management directly; no login check is made in this branch.
            Intent intent = new Intent(getActivity(), FactoryGoodsManagerActivity.class);
            getActivity().startActivity(intent);
        }else if(v==mReleaseLL){
            if (getActivity() == null) {
                return;
            }
            // Tells the user that strategic-alliance factories publish goods through a platform on
            // a computer, so releasing is not done in the app.
            MBaseSimpleDialog msd = new MBaseSimpleDialog(getActivity());
            msd.setTitle("温馨提示");
            msd.setMessage("示例网所有战略联盟工厂需要在统购统销平台发布，请在电脑上登陆portal.example发布商品");
            msd.setRightBtnText("确定");
            msd.setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            msd.show();
        }else if(v==mHelpLL){
            // The help page URL and the title "帮助与客服" (help and customer service) are passed under
            // the keys web_url and title.
            Bundle bundle = new Bundle();
            bundle.putString("web_url", UrlContainer.getCustomerHelpUrl());
            bundle.putString("title", "帮助与客服");
            intentInto(CustomerHelpActivity.class, bundle);
        }
    }

    /**
     * Uses the cash-out tip for the account query; the wallet URL is only requested from the
     * hasCreatedAccount callback.
     */
    private void gotoMyWallet(){
        queryLLPayAccount(LLPayConstant.getLLPayOpenAccountTip(LLPayConstant.LLPAY_KEY_CASH_OUT), new LLPayQueryAccountListener() {
            @Override
            public void hasCreatedAccount() {
                // Runs only from the account-exists callback, so the wallet URL is never requested
                // before the account check finishes.
                getLLPayWalletUrl();
            }
        });
    }

    /**
     * The stored java_token defaults to an empty string when missing. An empty factory user id
     * stops here with a "请重新登录" (please log in again) toast, and no request is sent.
     */
    private void getLLPayWalletUrl(){
        String java_token = SPUtils.getInstance().getString("java_token","");
        String user_id = AppTools.getFactoryUserId();
        if(AppTools.isEmpty(user_id)){
            ToastUtil.show("请重新登录");
            return;
        }
        // Sends the user id, token, the fixed value "3", the device IP and MAC, and the tag
        // "gotoMyWallet"; the response arrives through the callback below.
        LLPayApi.openLianLianWallet(
                user_id,
                java_token,
                "3",
                LLPayUtils.getIpAddress(),
                LLPayUtils.getLocalMac(getActivity()),
                "gotoMyWallet",
                new LLBaseCallBack<LLPayGetWalletUrlResponse>() {
                    @Override
                    public void onSuccess(LLPayGetWalletUrlResponse value, int key) {
                        Bundle bundle = new Bundle();
                        // The response params string is handed to the wallet screen as its URL
                        // under llpay_key_wallet_url.
                        bundle.putString("llpay_key_wallet_url",value.getParams());
                        intentInto(LLPayWalletActivity.class, bundle);
                    }

                    @Override
                    public void onError(String error_code, String error_msg, int mark) {
                        // A failed request shows only the server's message; the error code and
                        // mark are not used.
                        showToast(error_msg);
                    }
                }
        );

    }
}
