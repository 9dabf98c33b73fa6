/*
 * Runs the entry screen for store red-packet activities: a guide overlay that is shown once, links
 * to the activity editor and to personal red packets, and a check in front of the "my activity red
 * packet" screen. On creation it loads the store's money info into storeMoneyIndex, and the check
 * reads that info's pay-password and information flags. When no password is set, a dialog leads to
 * the payment-password screen (request 100), or first to a second dialog that fetches shop
 * certification data and opens the repair screen (request 101). onActivityResult then updates the
 * flags and dialogs to match what the user finished.
 */
package com.elsabex.shareredpacket;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.okhttpengine.HttpRequestUtil;
import com.normelin.royal.okhttpengine.IHttpRequestError;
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
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.core.utils.SPUtils;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 进入活繁中心
 *
 */

public class EnterActiveRedPacketActivity extends MBaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_red_packet_guide_btn)
    ImageView iv_red_packet_guide_btn;
    @BindView(R.id.active_red_packet_enter)
    TextView activeRedPacketEnter;
    @BindView(R.id.personal_red_packet)
    Button personalRedPacket;
    @BindView(R.id.active_red_packet)
    Button activeRedPacket;
    @BindView(R.id.red_packet_activity_add_guide_container)
    RelativeLayout add_guide_container;

    /**
     * Money info from the last successful load. It stays null when there is no network, the
     * request fails, the meta code is not "200" or parsing throws, and in that case onClick lets
     * the user straight through.
     */
    private StoreMoneyIndex storeMoneyIndex;

    /**
     * Both dialogs are built on first show and reused afterwards, so later calls only show them
     * again.
     */
    private Dialog settingPassword;

    private Dialog completingInfo;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_active_red_packet);
        // Views must be bound before initView, because the guide check and the click wiring both
        // use the bound fields.
        ButterKnife.bind(this);
        initView();
        initEvent();
    }

    private void initView() {
        onRedPacketActivityGuide();
        getStoreMoneyInfo();
    }

    private void initEvent() {
        ivBack.setOnClickListener(this);
        activeRedPacketEnter.setOnClickListener(this);
        personalRedPacket.setOnClickListener(this);
        activeRedPacket.setOnClickListener(this);
        iv_red_packet_guide_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.active_red_packet_enter:
                ActivityJumpManager.toEditActiveRedPacketActivity(this);
                break;
            case R.id.iv_red_packet_guide_btn:
                add_guide_container.setVisibility(View.GONE);
                // Storing this flag is what keeps onRedPacketActivityGuide from showing the
                // overlay on later visits.
                SPUtils.getInstance().setBoolean("store_red_packet_activity_add_tag", true);
                break;
            case R.id.personal_red_packet://我的个人红包
                startActivity(new Intent(this, ActiveRedPacketDetailActivity.class));
                break;
            case R.id.active_red_packet://我的活繁红包
                // Only an explicit 0 opens the password dialog. While the info is not loaded
                // (null) the check is skipped, and any non-zero value counts as set.
                if (null != storeMoneyIndex && 0 == storeMoneyIndex.getIs_set_pay_password()) {
                    showSettingPassDialog();
                } else {
                    ActivityJumpManager.toStuffIntoMoneyActivity(this);
                }
                break;
        }
    }

    /**
     * 获取店铺金钱信息
     */
    private void getStoreMoneyInfo() {
        // Without network nothing is requested and no loading dialog appears, so storeMoneyIndex
        // stays null.
        if (AppTools.checkNetworkEnable(this)) {
            showLoadingDialog(true);
            StoreMoneyApi.getStoreMoneyInfo(new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // Returning early when the activity is finishing avoids touching its dialogs
                    // and fields after the user has left.
                    if (isFinishing())
                        return;
                    showLoadingDialog(false);
                }

                @Override
                public void onResponse(String response) {
                    if (isFinishing())
                        return;
                    showLoadingDialog(false);
                    if (SignUtil.isSuccessful(response)) {
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            JSONObject meta = jsonobject.getJSONObject("meta");
                            // A missing or null meta code skips both branches silently. The code
                            // is compared as text, so a numeric 200 in the JSON also passes,
                            // because getString turns it into "200".
                            if (!meta.isNull("code")) {
                                String code = meta.getString("code");
                                String desc = meta.getString("desc");
                                if ("200".equals(code)) {
                                    Gson gson = new GsonBuilder().serializeNulls().create();
                                    // Only the "body" object is mapped onto StoreMoneyIndex. A
                                    // missing body throws and is caught below, which leaves the
                                    // previous value in place.
                                    storeMoneyIndex = gson.fromJson(jsonobject.getJSONObject("body").toString(), StoreMoneyIndex.class);
                                } else {
                                    AppTools.showToast(EnterActiveRedPacketActivity.this, desc);
                                }

                            }
                        } catch (Exception e) {
                            // Any JSON or mapping failure is printed and otherwise ignored.
                            e.printStackTrace();
                        }
                    }
                }
            }, AppTools.getLoginId(), Home.storid);
        }
    }

    private void showSettingPassDialog() {
        if (settingPassword == null) {
            TextView tv = new TextView(this);
            tv.setText("为保证资金账户安全，请设置资金账户支付密码（非账户登录密码）。");
            int padding = AppTools.dip2px(this, 10);
            tv.setPadding(padding, padding, padding, padding);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTextColor(getResources().getColor(R.color.textcolor));
            // The first listener chooses its flow by which dialog is showing. With this dialog
            // showing, it either swaps to the completing-info dialog (information flag 0) or opens
            // the password screen with type 0 under request code 100. If instead the
            // completing-info dialog is showing, it starts the shop-info request. The second
            // listener only dismisses this dialog.
            settingPassword = DialogUtil.createOkCancleNoTitleDialog(tv, this, "返回", "去设置", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != settingPassword && settingPassword.isShowing()) {
                                // storeMoneyIndex is non-null here, since this dialog is only
                                // opened from paths that checked it first.
                                if (0 == storeMoneyIndex.getIs_completed_information()) {
                                    settingPassword.dismiss();
                                    showCompletingInfoDialog();
                                } else {
                                    startActivityForResult(new Intent(EnterActiveRedPacketActivity.this, PaymentPasswordActivity.class).putExtra("type", 0), 100);
                                }
                            } else if (null != completingInfo && completingInfo.isShowing()) {
                                showLoadingDialog(true);
                                getShopInfo();
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            settingPassword.dismiss();
                        }
                    }
            );
            // Not cancelable, so the back key and taps outside leave it open and only its buttons
            // close it.
            settingPassword.setCancelable(false);
        }
        settingPassword.show();
    }

    private void showCompletingInfoDialog() {
        if (completingInfo == null) {
            TextView tv = new TextView(this);
            tv.setText("系统检测到您店铺资料未填写，找回支付密码需要通过该资料验证找回，为了您的资金账户安全请你立即补齐。");
            int padding = AppTools.dip2px(this, 10);
            tv.setPadding(padding, padding, padding, padding);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTextColor(getResources().getColor(R.color.textcolor));
            // The first listener starts the shop-info request under a loading dialog. This dialog
            // stays open until onActivityResult closes it after a successful repair (request 101).
            completingInfo = DialogUtil.createOkCancleNoTitleDialog(tv, this, "返回", "补齐资料", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != completingInfo && completingInfo.isShowing()) {
                                showLoadingDialog(true);
                                getShopInfo();
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            completingInfo.dismiss();
                        }
                    }
            );
            completingInfo.setCancelable(false);
        }
        completingInfo.show();
    }


    /**
     * Certification body from the latest successful getShopInfo response; toCompleting hands it to
     * the repair screen.
     */
    StoreCertificationRespone.Body body;

    public void getShopInfo() {
        StoreCertificationRequest request = new StoreCertificationRequest();
        // The store id is set only when Home.storid is a non-empty integer string; otherwise
        // request.storeid keeps the value the request object starts with.
        if (!AppTools.isEmptyString(Home.storid) && AppTools.isInteger(Home.storid))
            request.storeid = Integer.valueOf(Home.storid);
        request.ver = Constants_Register.VersionCode + "";
        request.dvt = "2";

        // The key is the MD5 of "2", the store id, the version code and a fixed suffix joined as
        // text. For example, store id 15 and version code 30 give "21530" followed by the suffix.
        String temp_key = "2" + request.storeid + "" + Constants_Register.VersionCode + "YOUR_MD5_KEY";
        request.key = MD5.getInstance().getMD5String(temp_key);
        // HttpRequestUtil never calls IHttpRequestSuccess.onError; a failed request reaches only
        // the IHttpRequestError, which closes the loading dialog and tells the user.
        HttpRequestUtil.postAsyn(this, Constants_ShopDetail.improveStoreInfoDisplay, request, new IHttpRequestError() {
            @Override
            public void onError(Request okHttpRequest, Exception e) {
                // Closes the loading dialog opened before the request and tells the user the
                // network failed.
                showLoadingDialog(false);
                AppTools.showToast(EnterActiveRedPacketActivity.this, "网络异常");
            }
        }, new IHttpRequestSuccess() {

            @Override
            public void onError(int code, String message) {
                // Only logs the code and message.
                Logger.t(getClass().getSimpleName()).d("errorCode: " + code + ", errorMessage: " + message);
            }

            @Override
            public void onResponse(String response) {
                // The loading dialog closes for every response, but the repair screen opens only
                // when meta.code is 200 and a body is present; other responses end silently.
                showLoadingDialog(false);
                Gson gson = new Gson();
                StoreCertificationRespone storemanager = gson.fromJson(response, new TypeToken<StoreCertificationRespone>() {
                }.getType());
                if (storemanager != null && storemanager.meta != null && storemanager.meta.code == 200) {
                    if (storemanager.body != null) {
                        body = storemanager.body;
                        toCompleting();
                    }
                }
            }
        }, true, new LoadingDialog(this, null));

    }

    private void toCompleting() {
        Intent intent = new Intent(this, ShopDetailRepairActivity.class);
        Bundle bundle = new Bundle();
        // The body is passed as a Serializable extra under "storecertificationbody", and
        // isCompletingInfo marks this as the completion flow. Request code 101 is what
        // onActivityResult matches.
        bundle.putSerializable("storecertificationbody", body);
        intent.putExtras(bundle);
        intent.putExtra("isCompletingInfo", true);
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing, so the dialogs and flags stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // Once the password is set, the dialog closes and the flag is set to 1
                    // locally, so the next tap on the activity red packet button goes straight on
                    // without reloading.
                    if (this.settingPassword != null) {
                        this.settingPassword.dismiss();
                    }
                    if (storeMoneyIndex != null) {
                        storeMoneyIndex.setIs_set_pay_password(1);
                    }
                    break;
                case 101:
                    // Once the information is complete, its flag becomes 1. If no password is set
                    // yet, the password screen opens at once and the password dialog is shown
                    // again behind it, where its first button now leads to the password screen.
                    if (completingInfo != null) {
                        completingInfo.dismiss();
                    }
                    if (storeMoneyIndex != null) {
                        storeMoneyIndex.setIs_completed_information(1);
                        if (0 == storeMoneyIndex.getIs_set_pay_password()) {
                            startActivityForResult(new Intent(this, PaymentPasswordActivity.class).putExtra("type", 0), 100);
                            showSettingPassDialog();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Shows the guide overlay until the user has dismissed it once. When the stored flag is true,
     * the container keeps the visibility the layout gives it.
     */
    public void onRedPacketActivityGuide() {
        if (!SPUtils.getInstance().getBoolean("store_red_packet_activity_add_tag", false)) {
            add_guide_container.setVisibility(View.VISIBLE);
        }
    }
}
