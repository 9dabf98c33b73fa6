/*
 * Lists the red-packet promotions of the current store, reloading on pull-down, on an event posted
 * with the refresh tag, and at start. At start it also fetches the store's fund-account info, and
 * that info decides whether tapping create opens the creation screen or a dialog asking for a
 * payment password first. That dialog leads either to the password screen or, when the store
 * profile is incomplete, to a second dialog. The second dialog fetches the store certification
 * data and opens the profile repair screen. Results from those screens under request codes 100 and
 * 101 update the cached flags, so the next tap on create goes straight through.
 */
package com.normelin.ui.activities.stores.promotion;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.okhttpengine.HttpRequestUtil;
import com.normelin.royal.okhttpengine.IHttpRequestSuccess;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.request.StoreCertificationRequest;
import com.normelin.royal.okhttpengine.response.StoreCertificationRespone;
import com.normelin.royal.shopdetail.personal.ShopDetailRepairActivity;
import com.normelin.royal.storemoney.PaymentPasswordActivity;
import com.normelin.royal.storemoney.StoreMoneyApi;
import com.normelin.royal.storemoney.model.StoreMoneyIndex;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.shareredpacket.RedPacketActivityDetailActivity;
import com.elsabex.shareredpacket.StuffIntoMoneyActivity;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.promotion.PromotionApi;
import com.alrevex.bean.promotion.RedPromotionList;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class RedPromotionActivity extends MBaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

    private TopView topView;
    private PullToRefreshView mPullToRefreshView;
    private RecyclerView recyclerView;
    private RedPromotionAdapter adapter;
    private LinearLayout linearCreate;

    private List<RedPromotionList.TypeModesBean> dataList;
    /**
     * Read from the intent and only passed on to the creation screen.
     */
    private boolean canPushPromotionIm = false;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_red_promotion);
        if (getIntent() != null) {
            canPushPromotionIm = getIntent().getBooleanExtra("canPushPromotionIm", false);
        }
        initView();
        loadData();
    }

    @Subscriber(tag = "tag_create_red_package_refresh")
    public void doRefresh(boolean flag) {
        loadData();
    }

    private void loadData() {
        // Both callbacks end the pull-to-refresh header, so the spinner stops whether the request
        // succeeds or fails.
        PromotionApi.getRedPromotionList(Home.storid, new BaseMetaCallBack<RedPromotionList>() {
            @Override
            public void onSuccess(RedPromotionList redPromotionList, int i) {
                mPullToRefreshView.onHeaderRefreshComplete();
                // Only the type modes of the first body element are shown. An empty body leaves
                // the current list in place.
                if (redPromotionList.getBody().size() > 0) {
                    adapter.setNewData(redPromotionList.getBody().get(0).getTypeModes());
                }
            }

            @Override
            public void onError(int code, String msg, int i) {
                mPullToRefreshView.onHeaderRefreshComplete();
                showToast(msg);
            }
        }, "getRedPromotionList");
    }

    private void initView() {
        // Runs asynchronously, so storeMoneyIndex stays null until the response arrives.
        getStoreMoneyInfo();
        topView = (TopView) findViewById(R.id.topView);
        topView.setTitle("红包吸粉");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        // Only pull-down refresh is used. There is no paging.
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        recyclerView = (RecyclerView) findViewById(com.alrevex.api.R.id.recyclerView);
        linearCreate = (LinearLayout) findViewById(R.id.linearCreate);
        linearCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password gate applies only when the fund info has loaded and reports no
                // payment password (0). If the fetch failed, is still pending or could not be
                // parsed, storeMoneyIndex is null and create opens directly.
                if (storeMoneyIndex != null && storeMoneyIndex.getIs_set_pay_password() == 0) {
                    showSettingPassDialog();
                } else {
                    Intent intent = new Intent(RedPromotionActivity.this, StuffIntoMoneyActivity.class);
                    intent.putExtra("canPushPromotionIm", canPushPromotionIm);
                    startActivity(intent);
                }
            }
        });
        // Starts empty. loadData replaces the contents through setNewData.
        dataList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RedPromotionAdapter(dataList);
        adapter.setCallback(new RedPromotionAdapter.Callback() {
            @Override
            public void clickItem(String activityId, String detailUrl) {
                toRedDetail(activityId, detailUrl);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Cached fund-account flags from the server. It is updated locally after the password and
     * profile screens return, rather than fetched again.
     */
    private StoreMoneyIndex storeMoneyIndex;

    private void getStoreMoneyInfo() {
        if (AppTools.checkNetworkEnable(RedPromotionActivity.this)) {
            showLoadingDialog(true);
            StoreMoneyApi.getStoreMoneyInfo(new OkHttpClientManager.ResultCallback<String>() {
                                                @Override
                                                public void onError(Request request, Exception e) {
                                                    // Skips all UI work once the activity is closing,
                                                    // since the response can arrive after the user has
                                                    // left.
                                                    if (isFinishing()) {
                                                        return;
                                                    }
                                                    showLoadingDialog(false);
                                                }

                                                @Override
                                                public void onResponse(String response) {
                                                    if (isFinishing()) {
                                                        return;
                                                    }
                                                    showLoadingDialog(false);
                                                    if (SignUtil.isSuccessful(response)) {
                                                        try {
                                                            JSONObject jsStr = new JSONObject(response);
                                                            JSONObject meta = jsStr.getJSONObject("meta");
                                                            // The meta code is compared as the string "200". Any
                                                            // other code shows the server's desc text, and a
                                                            // missing code does nothing.
                                                            if (!meta.isNull("code")) {
                                                                String code = meta.getString("code");
                                                                String msg = meta.getString("desc");
                                                                if ("200".equals(code)) {
                                                                    JSONObject body = jsStr.getJSONObject("body");
                                                                    Gson gson = new GsonBuilder().serializeNulls().create();
                                                                    storeMoneyIndex = gson.fromJson(body.toString(), StoreMoneyIndex.class);
                                                                } else {
                                                                    AppTools.showToast(RedPromotionActivity.this, msg);
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            },
                    AppTools.getLoginId(),
                    Home.storid
            );
        }
    }

    private Dialog settingPassword;

    private void showSettingPassDialog() {
        // Built once and reused on later calls.
        if (settingPassword == null) {
            TextView textView = new TextView(this);
            textView.setText("为保证资金账户安全，请设置资金账户支付密码（非账户登录密码）。");
            int dp_10 = AppTools.dip2px(this, 10);
            textView.setPadding(dp_10, dp_10, dp_10, dp_10);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(getResources().getColor(R.color.textcolor));

            settingPassword = DialogUtil.createOkCancleNoTitleDialog(textView, this, "返回", "去设置", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //资料未补齐时,先弹补齐资料的弹框
                    if (settingPassword != null && settingPassword.isShowing()) {
                        // storeMoneyIndex is not null here, because every path that shows this
                        // dialog checks for that first. An incomplete profile (0) replaces this
                        // dialog with the profile dialog.
                        if (storeMoneyIndex.getIs_completed_information() == 0) {
                            showCompletingInfoDialog();
                            settingPassword.dismiss();
                        } else {
                            //去设置密码页面
                            Intent intent = new Intent(RedPromotionActivity.this, PaymentPasswordActivity.class);
                            intent.putExtra("type", 0);
                            // Request code 100 is handled in onActivityResult, which dismisses
                            // this dialog and marks the password as set.
                            startActivityForResult(intent, 100);
                        }

                    } else if (completingInfo != null && completingInfo.isShowing()) {
                        //去验证资料
                        showLoadingDialog(true);
                        getShopInfo();
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //返回
                    settingPassword.dismiss();
                }
            });
            // Cannot be dismissed with back, so the user has to pick one of the two buttons.
            settingPassword.setCancelable(false);
        }
        settingPassword.show();
    }

    private Dialog completingInfo;

    /**
     * Built once and reused, like the password dialog.
     */
    private void showCompletingInfoDialog() {
        if (completingInfo == null) {
            TextView textView = new TextView(this);
            textView.setText("系统检测到您店铺资料未填写，找回支付密码需要通过该资料验证找回，为了您的资金账户安全请你立即补齐。");
            int dp_10 = AppTools.dip2px(this, 10);
            textView.setPadding(dp_10, dp_10, dp_10, dp_10);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(getResources().getColor(R.color.textcolor));

            completingInfo = DialogUtil.createOkCancleNoTitleDialog(textView, this, "返回", "补齐资料", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //去补齐资料
                    if (completingInfo != null && completingInfo.isShowing()) {
                        showLoadingDialog(true);
                        getShopInfo();
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //返回
                    completingInfo.dismiss();
                }
            });
            completingInfo.setCancelable(false);
        }
        completingInfo.show();
    }

    /**
     * Latest certification body from getShopInfo, handed to the repair screen by toCompleting.
     */
    StoreCertificationRespone.Body body;

    /**
     * 获取店铺资料
     */
    public void getShopInfo() {

        StoreCertificationRequest req = new StoreCertificationRequest();
        // storeid is set only when the store id is a non-empty integer string. Otherwise it keeps
        // the request's default value.
        if (!AppTools.isEmptyString(Home.storid) && AppTools.isInteger(Home.storid)) {
            req.storeid = Integer.valueOf(Home.storid);
        }
        req.ver = Constants_Register.VersionCode + "";
        req.dvt = "2";
        // The signature is the MD5 of the device type "2", the store id, the version code and a
        // fixed suffix, joined in that order. The store id is appended as text, so a different
        // order or format would produce a different key.
        String str = "2" + req.storeid + Constants_Register.VersionCode
                + "CERTIFICATION_KEY_PLACEHOLDER";
        req.key = MD5.getInstance().getMD5String(str);
        HttpRequestUtil.postAsyn(this, Constants_ShopDetail.improveStoreInfoDisplay, req, new IHttpRequestSuccess() {

            @Override
            public void onError(int errorCode, String errorMessage) {
                // A failure only hides the loader and logs the error. The user sees no message.
                showLoadingDialog(false);
                Logger.t(getClass().getSimpleName()).d("errorCode: " + errorCode + ", errorMessage: " + errorMessage);
            }

            @Override
            public void onResponse(String s) {
                showLoadingDialog(false);
                StoreCertificationRespone respone = new Gson().fromJson(s, new TypeToken<StoreCertificationRespone>() {
                }.getType());
                // Only a 200 meta code with a body opens the repair screen. Any other response
                // just closes the loader.
                if (respone != null && respone.meta != null && respone.meta.code == 200 && respone.body != null) {

                    body = respone.body;
                    toCompleting();
                }
            }
        });
    }

    /**
     * 去补齐资料
     */
    private void toCompleting() {
        Intent intent = new Intent(this, ShopDetailRepairActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("storecertificationbody", body);
        intent.putExtras(args);
        intent.putExtra("isCompletingInfo", true);
        // Request code 101 is handled in onActivityResult, which marks the profile as complete.
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing, so the dialogs stay as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                //设置支付密码后
                if (settingPassword != null) {
                    settingPassword.dismiss();
                }
                if (storeMoneyIndex != null) {
                    // Marking the flag locally means the next create tap skips the password dialog
                    // without another fetch.
                    storeMoneyIndex.setIs_set_pay_password(1);
                }
            } else if (requestCode == 101) {
                //补充店铺资料后
                if (completingInfo != null) {
                    completingInfo.dismiss();
                }
                if (storeMoneyIndex != null) {
                    storeMoneyIndex.setIs_completed_information(1);
                    // If the password is still unset after the profile is completed, the password
                    // screen is launched and the password dialog is shown again behind it. A
                    // successful return with code 100 then dismisses that dialog.
                    if (storeMoneyIndex.getIs_set_pay_password() == 0) {
                        Intent intent = new Intent(this, PaymentPasswordActivity.class);
                        intent.putExtra("type", 0);
                        startActivityForResult(intent, 100);
                        showSettingPassDialog();
                    }
                }
            }
        }
    }

    private void toRedDetail(String activityId, String detailUrl) {
        boolean isLogin = AppTools.isLogin();
        if (isLogin) {
            // An empty detail URL is ignored silently, even for a logged-in user.
            if (!AppTools.isEmptyString(detailUrl)) {
                Intent intent = new Intent(this, RedPacketActivityDetailActivity.class);
                intent.putExtra("red_packet_activity_detail_url", detailUrl);
                intent.putExtra("red_packet_activity_detail_activity_id", activityId);
                startActivity(intent);
            }
        } else {
            // Users who are not logged in are sent to the login screen instead of the detail page.
            Intent intent = new Intent(this, Mine_activity_LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadData();
    }
}
