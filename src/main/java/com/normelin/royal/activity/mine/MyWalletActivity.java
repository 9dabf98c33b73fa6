/*
 * Shows the user's wallet: balance, voucher and integral figures from the user info endpoint, plus
 * buttons for recharge, transfer, phone recharge, red packets, payment management and the record
 * list. onCreate binds the views and calls getUserInfo. getUserInfo switches the
 * MBaseLayoutContainer between loading, content and error views, and on success it stores the user
 * in RoyalApplication before setData reads it back. The payment buttons navigate only from the
 * hasCreatedAccount callback they pass to queryLLPayAccount. getUserInfo runs again on a container
 * click, on a RESULT_OK return from the transfer screen, and on the "tag_refresh_wallet" event.
 */
package com.normelin.royal.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.paypassword.PayUtil;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.personals.PersonalMoneyTransferActivity;
import com.elsabex.llpay.LLPayConstant;
import com.elsabex.llpay.LLPayQueryAccountListener;
import com.zalvalin.activity.Home;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.NumberUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity {
    /**
     * Parses the "meta", "user" and "person" JSON parts of the user info response.
     */
    private Gson gson;
    /**
     * Wraps mContentLL so it can switch between loading, content and error states.
     */
    private MBaseLayoutContainer layoutContainer;
    /*********************
     * UI
     *********************/
    private LinearLayout mContentLL;
    private TextView mTotalMoneyTv;
    private TextView mVoucherTv;
    private TextView mIntegralTv;

    /*********************
     * Data
     *********************/
    private UserInfoBean userInfoBean;

    /**
     * 初始化视图控件绑定
     */
    private void initView() {
        gson = new Gson();
        mContentLL = (LinearLayout) findViewById(R.id.contentLL);
        mTotalMoneyTv = (TextView) findViewById(R.id.totalMoneyTv);
        mVoucherTv = (TextView) findViewById(R.id.voucherTv);
        mIntegralTv = (TextView) findViewById(R.id.integralTv);
        layoutContainer = new MBaseLayoutContainer(mContentLL);
        // The whole container is clickable, so a tap on an error view sends the request again.
        layoutContainer.setFullOnClick(true);
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View v, View contentView, IMBaseLayout layout) {
                getUserInfo();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywallet);
        initView();
        getUserInfo();
    }

    /**
     * 返回按钮点击事件
     *
     * @param v
     */
    public void backOnClick(View v) {
        finish();
    }

    /**
     * 右边按钮点击事件
     *
     * @param v
     */
    public void rightBtnOnClick(View v) {
        startActivity(new Intent(this, WalletDealRecordActivity.class));
    }

    /**
     * 余额
     *
     * @param v
     */
    public void totalMoneyOnClick(View v) {
        ActivityJumpManager.toMine_activity_BalanceActivity(this);
    }

    /**
     * 礼品/代金券
     *
     * @param v
     */
    public void voucherOnClick(View v) {
        ActivityJumpManager.toMine_activity_VouchersActivity(this);
    }

    /**
     * 积分
     *
     * @param v
     */
    public void integralOnClick(View v) {
        ActivityJumpManager.toMine_activity_IntegrationActivity(this);
    }

    /**
     * 充值
     *
     * @param v
     */
    public void rechargeOnClick(View v) {
        // Each payment action passes its own LLPayConstant key for the tip text. Opening the
        // payment screen with argument 1 happens only inside hasCreatedAccount.
        queryLLPayAccount(LLPayConstant.getLLPayOpenAccountTip(LLPayConstant.LLPAY_KEY_CASH_OUT), new LLPayQueryAccountListener() {
            @Override
            public void hasCreatedAccount() {
                ActivityJumpManager.toAllPaymentActivity(MyWalletActivity.this, 1);
            }
        });
    }

    /**
     * 转账
     *
     * @param v
     */
    public void transferOnClick(View v) {
        queryLLPayAccount(LLPayConstant.getLLPayOpenAccountTip(LLPayConstant.LLPAY_KEY_ONLINE_CHECKOUT), new LLPayQueryAccountListener() {
            @Override
            public void hasCreatedAccount() {
                // Request code 100 is matched in onActivityResult to reload the figures after a
                // transfer.
                startActivityForResult(new Intent(MyWalletActivity.this, PersonalMoneyTransferActivity.class), 100);
            }
        });
    }

    /**
     * 手机充值
     *
     * @param v
     */
    public void phoneRechargeOnClick(View v) {
        queryLLPayAccount(LLPayConstant.getLLPayOpenAccountTip(LLPayConstant.LLPAY_KEY_RECHARGE), new LLPayQueryAccountListener() {
            @Override
            public void hasCreatedAccount() {
                // Passes the cached phone number, or an empty string when no user or phone is
                // loaded.
                ActivityJumpManager.toHome_activity_Recharge(MyWalletActivity.this, (userInfoBean != null && userInfoBean.getPhone() != null) ? userInfoBean.getPhone() : "");
            }
        });

    }

    /*
     * 大家抢红包
     * 
     * @param v
     */
    public void redpaperOnClick(View v) {
        queryLLPayAccount(LLPayConstant.getLLPayOpenAccountTip(LLPayConstant.LLPAY_KEY_ACTIVE_RED_WITH_BALANCE_PAY), new LLPayQueryAccountListener() {
            @Override
            public void hasCreatedAccount() {
                if (!AppTools.isLogin()) {
                    ActivityJumpManager.toMine_activity_LoginActivity(MyWalletActivity.this);
                } else {
                    // The enter screen opens only when the user, the store bean and Home.storid
                    // are all present and both businessif and audit_status equal "2". Every other
                    // case opens the edit screen.
                    if (userInfoBean != null && userInfoBean.getUserStoreBean() != null && Home.storid != null) {
                        String businessif = userInfoBean.getUserStoreBean().getBusinessif();
                        String audit_status = userInfoBean.getUserStoreBean().getAudit_status();
                        if ("2".equals(businessif) && !TextUtils.isEmpty(audit_status) && audit_status.equals("2")) {
                            ActivityJumpManager.toEnterActiveRedPacketActivity(MyWalletActivity.this);
                        } else {
                            ActivityJumpManager.toEditActiveRedPacketActivity(MyWalletActivity.this);
                        }
                    } else {
                        ActivityJumpManager.toEditActiveRedPacketActivity(MyWalletActivity.this);
                    }
                }
            }
        });
    }

    /**
     * 支付管理
     *
     * @param v
     */
    public void payManageOnClick(View v) {
        // Opens payment management only when PayUtil.hasSetYuePwd returns true; otherwise the
        // click does nothing here.
        if (PayUtil.hasSetYuePwd(this)) {
            startActivity(new Intent(this, WalletPayManagerActivity.class));
        }
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // Shows loading first. Each outcome below replaces it with content or an error view,
        // except when the activity is finishing.
        layoutContainer.showLoadingViewProgress();
        Map<String, String> subParams = new HashMap<>();
        subParams.put("uid", AppTools.getLoginId());
        subParams.put("ver", Constants_Register.VersionCode + "");
        subParams.put("dvt", "2");
        // The key is the MD5 of the login id followed by a fixed suffix string. It is sent
        // together with uid, ver and dvt.
        String key = MD5.getInstance().getMD5String(AppTools.getLoginId() + "API_KEY_SALT_PLACEHOLDER");
        subParams.put("key", key);
        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Person/Index/getUserInfo", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // The response can arrive after finish(); the views are left alone in that case.
                if (isFinishing()) {
                    return;
                }
                layoutContainer.showInternetExceptionView();
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                try {
                    JSONObject result = new JSONObject(response);
                    ResponMetaBean metaBean = gson.fromJson(result.optString("meta"), ResponMetaBean.class);
                    if (metaBean != null) {
                        // Only meta code 200 counts as success. Any other code, or a missing meta,
                        // shows the network error view.
                        if (metaBean.getCode().intValue() == 200) {
                            JSONObject body = new JSONObject(result.optString("body"));
                            // "user" and "person" are parsed separately. The store bean is
                            // attached to the user before that user replaces the application's
                            // copy.
                            UserInfoBean userTemp = gson.fromJson(body.optString("user"), UserInfoBean.class);
                            UserStoreBean userStoreBean = gson.fromJson(body.optString("person"), UserStoreBean.class);
                            if (userTemp != null) {
                                userTemp.setUserStoreBean(userStoreBean);
                                RoyalApplication.getInstance().setUserInfoBean(userTemp);
                                // Home.storid changes only when a person object was parsed;
                                // otherwise it keeps its previous value.
                                if (userTemp.getUserStoreBean() != null) {
                                    Home.storid = userTemp.getUserStoreBean().getStoreid();
                                }
                                setData();
                            }
                            // The content view is shown even when "user" parsed to null; the
                            // figures shown before then stay unchanged.
                            layoutContainer.showContentView();
                        } else {
                            layoutContainer.showInternetExceptionView();
                        }
                    } else {
                        layoutContainer.showInternetExceptionView();
                    }
                } catch (JSONException e) {
                    layoutContainer.showOtherExceptionView("数据解析失败");
                    e.printStackTrace();
                }
            }
        }, subParams);
    }

    /**
     * 根据用户实体类设置显示数据
     */
    private void setData() {
        // Reads back the bean that getUserInfo just stored, so this must run only after
        // setUserInfoBean was given a non-null value.
        userInfoBean = RoyalApplication.getInstance().getUserInfoBean();
        // The balance goes through NumberUtil.getStrWith2Point. Points fill the voucher field and
        // jf fills the integral field.
        mTotalMoneyTv.setText(NumberUtil.getStrWith2Point(userInfoBean.getRemain()));
        mVoucherTv.setText(userInfoBean.getPoints() + "");
        mIntegralTv.setText(userInfoBean.getJf() + "");
    }

    /*********************
     * Override
     *********************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results reload. Request code 100 is the transfer screen started in
        // transferOnClick.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    getUserInfo();
                    break;
            }
        }
    }

    /**
     * 接收余额变更通知刷新余额
     */
    @Subscriber(tag = "tag_refresh_wallet")
    private void refreshBalance(String p) {
        // Called by the event bus for tag "tag_refresh_wallet". The String payload is ignored.
        getUserInfo();
    }
}
