/*
 * Confirms an account settlement, or a joint-store deletion, with a payment password and then an
 * SMS code. On start it asks the mall index API whether a payment password exists, and if none
 * does it shows a dialog that forces the user to set one or leave. Confirming hashes the typed
 * password with MD5 and checks it with the server; on success it opens the SMS code dialog, which
 * calls back onVerifySettlement. That method sends the settlement with the stored hash and the
 * code, broadcasts success on the event bus, optionally deletes the joint store, and finishes. An
 * SMS receiver registered in onStart copies incoming messages into the code dialog.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.storemoney.PaymentPasswordActivity;
import com.normelin.royal.storemoney.StoreMoneyApi;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.SMSBroadcastReceiver;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.MallIndexResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.widget.MBaseEditTextView;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 账户结算
 */

public class MallAccountSettlementActivity extends MBaseActivity
        implements View.OnClickListener, AccountSettlementNoteCodeDialog.INoteCodeListener {
    private TopView mTopView;
    /**
     * 结算金额
     */
    private TextView mTvSettlementMoney;
    /**
     * 验证说明文字
     */
    private TextView mTvContentTxt;
    /**
     * 支付密码输入框
     */
    private MBaseEditTextView mEdtPayPassword;
    /**
     * Enabled only once the trimmed password has at least 6 characters. For example, "12345"
     * leaves it disabled and "123456" enables it.
     */
    private Button mBtnSettlementConfirm;
    /**
     * 结算金额
     */
    private String mSettlementMonty;
    private String mStoreId;
    private String mAccountId;
    /**
     * 1,结算 2,删除联营店铺
     */
    private int mVerifyType;
    /**
     * 是否需要验证支付密码
     */
    private boolean isNeedverify = true;
    /**
     * Created lazily and reused for every later showing of the set-password prompt.
     */
    private Dialog mSettingPassword;
    /**
     * 当前用户绑定的手机号码
     */
    private String mPhone;
    private AccountSettlementNoteCodeDialog mVerifyNoteCodeDialog;
    /**
     * Holds the MD5 hash from the last confirm click; onVerifySettlement sends this hash, not the
     * raw text.
     */
    private String mPayPassword;
    private SMSBroadcastReceiver mSMSBroadcastReceiver;
    /**
     * Read from the intent. When true, a successful settlement is followed by deleting the joint
     * store.
     */
    boolean isDeleteLianYing = false;
    /**
     * Used both as the request tag for the delete call and as the key that cancels that call.
     */
    final String deleteLingyingStore = "deleteLingyingStore";
    /**
     * 短信广播
     */
    public static final String SMS_RECEIVED_ACTION =
            "android.provider.Telephony.SMS_RECEIVED";

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // The type defaults to 1, the settlement mode, when the extra is missing.
        mVerifyType = getIntent().getIntExtra("key_bundle_data_1", 1);
        mSettlementMonty = getIntent().getStringExtra("key_bundle_data_2");
        mStoreId = getIntent().getStringExtra("key_store_id");
        mAccountId = getIntent().getStringExtra("key_account_id");
        isDeleteLianYing = getIntent().getBooleanExtra("key_is_delete_lianying", false);
        // Nothing is laid out without an amount to show; the activity closes before
        // setContentView.
        if (StringUtil.isEmpty(mSettlementMonty)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_mall_account_settlement);
        if (RoyalApplication.getInstance().getUserInfoBean() != null) {
            // mPhone stays null without user info, and showPhoneVerificationDialog then refuses to
            // open.
            mPhone = RoyalApplication.getInstance().getUserInfoBean().getPhone();
        }
        mTopView = findViewById(R.id.top_view);
        mTopView.setTitle(mVerifyType == 1 ? "结算" : "验证支付密码");
        mTopView.getIv_left().setOnClickListener(this);
        mTvSettlementMoney = findViewById(R.id.tv_settlement_money);
        mTvContentTxt = findViewById(R.id.tv_content_txt);
        mTvContentTxt.setText(
                getText(mVerifyType == 1 ? R.string.account_settlement_verify_txt : R.string.delete_store_settlement_verify_txt));
        mEdtPayPassword = findViewById(R.id.edt_pay_password);
        mEdtPayPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears a previous successful check, so a changed password is verified
                // again before the SMS step.
                isNeedverify = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                String payPassword = s.toString().trim();
                if (StringUtil.isEmpty(payPassword) || payPassword.length() <= 5) {
                    mBtnSettlementConfirm.setEnabled(false);
                } else {
                    mBtnSettlementConfirm.setEnabled(true);
                }
            }
        });
        mBtnSettlementConfirm = findViewById(R.id.btn_settlement_confirm);
        mBtnSettlementConfirm.setText(mVerifyType == 1 ? "确认结算" : "验证并删除");
        mBtnSettlementConfirm.setOnClickListener(this);
        mTvSettlementMoney.setText(mSettlementMonty);
        // The set-password check runs only once, at creation.
        requestPayPassword();
    }

    private void requestPayPassword() {
        StoreMarketApi.mallIndex(AppTools.getLoginId(), Home.storid, "",
                new BaseMetaCallBack<MallIndexResponse>() {
                    @Override
                    public void onSuccess(MallIndexResponse response, int bizCode) {
                        if (!isFinishing()) {
                            // Only an explicit 0 flag opens the prompt. A null body or a failed
                            // request leaves the screen usable as is.
                            if (response.body != null && response.body.is_set_pay_password == 0) {
                                showSetPayPasswordDialog();
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg, int bizCode) {
                    }
                });
    }

    private void showSetPayPasswordDialog() {
        if (mSettingPassword == null) {
            TextView content = new TextView(MallAccountSettlementActivity.this);
            content.setText("为保证资金账户安全，请设置资金账户支付密码（非账户登录密码）。");
            int padding = AppTools.dip2px(MallAccountSettlementActivity.this, 10);
            content.setPadding(padding, padding, padding, padding);
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            content.setTextColor(getResources().getColor(R.color.textcolor));
            mSettingPassword = DialogUtil.createOkCancleNoTitleDialog(content,
                    MallAccountSettlementActivity.this, "返回", "去设置", MallAccountSettlementActivity.this,
                    MallAccountSettlementActivity.this);
            // Non-cancelable, so the back key cannot skip the choice between "返回" (finish) and
            // "去设置".
            mSettingPassword.setCancelable(false);
        }
        mSettingPassword.show();
    }

    @Override
    public void onClick(View v) {
        // This one listener serves both dialog buttons, because the dialog is built with this
        // activity as its listener, as well as the confirm and back buttons.
        switch (v.getId()) {
            case R.id.dialog_ensure_button_cancel:
                //取消
                MallAccountSettlementActivity.this.finish();
                break;
            case R.id.dialog_ensure_button_sure:
                //去设置密码
                startActivityForResult(new Intent(this, PaymentPasswordActivity.class).putExtra("type", 0), 100);
                break;
            case R.id.btn_settlement_confirm:
                //确认结算
                String payPassword = mEdtPayPassword.getMBaseEditText();
                // The raw password is never sent; its MD5 hash is kept for both the verify and
                // settlement calls.
                mPayPassword = MD5.getInstance().getMD5String(payPassword);
                // After a successful check with no edits since, the server verification is skipped
                // and the SMS dialog opens directly.
                if (isNeedverify) {
                    //验证支付密码
                    verifyPayPassword(mPayPassword);
                } else {
                    //弹出手机验证码
                    showPhoneVerificationDialog();
                }
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * 验证支付密码
     */
    private void verifyPayPassword(String pay_password) {
        showMBaseWaitDialog();
        StoreMoneyApi.validatePaymentPassForMall(new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (!isFinishing()) {
                    closeMBaseWaitDialog();
                    showToast("网络异常");
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    closeMBaseWaitDialog();
                    // The response is parsed only after SignUtil accepts it. The desc text is
                    // shown for any code, but only "200" moves on to the SMS step.
                    if (SignUtil.isSuccessful(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject modelObj = jsonObject.getJSONObject("meta");
                            if (!modelObj.isNull("code")) {
                                String code = modelObj.getString("code");
                                String desc = modelObj.getString("desc");
                                showToast(desc);
                                if ("200".equals(code)) {
                                    // Cleared so a second confirm click reopens the SMS dialog
                                    // without a new server check, as long as the text is not
                                    // edited.
                                    isNeedverify = false;
                                    //弹出手机验证码
                                    showPhoneVerificationDialog();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("数据异常");
                        }
                    } else {
                        showToast("验证失败");
                    }
                }
            }
        }, AppTools.getLoginId(), Home.storid, pay_password);
    }

    private void showPhoneVerificationDialog() {
        if (StringUtil.isEmpty(mPhone)) {
            showToast("手机号为空");
            return;
        }
        // The dialog is built once and shown again on later confirms, so it also receives SMS text
        // after being reopened.
        if (mVerifyNoteCodeDialog == null) {
            mVerifyNoteCodeDialog = new AccountSettlementNoteCodeDialog(
                    MallAccountSettlementActivity.this, mPhone,
                    MallAccountSettlementActivity.this);
        }
        mVerifyNoteCodeDialog.show();
    }

    /**
     * 结算确认支付
     */
    @Override
    public void onVerifySettlement(String verifyCode) {
        showMBaseWaitDialog();
        StoreMarketApi.settlementAccount(mStoreId, mAccountId, mPayPassword, verifyCode,
                new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onSuccess(BaseMetaResponse response, int bizCode) {
                        if (!isFinishing()) {
                            closeMBaseWaitDialog();
                            // The code dialog is dismissed only on success. After an error it
                            // stays open for another code.
                            mVerifyNoteCodeDialog.dismiss();
                            // Listeners on "tag_account_settlement_success" are notified before
                            // this screen closes.
                            EventBus.getDefault().post(new MBaseEvent(""), "tag_account_settlement_success");
                            if (isDeleteLianYing) {
                                deleteLingyingStore();
                            }
                            // Finish runs right after the delete request starts, without waiting
                            // for its result.
                            finish();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg, int bizCode) {
                        if (!isFinishing()) {
                            closeMBaseWaitDialog();

                            showToast(msg);
                        }
                    }
                }, "");
    }

    @Override
    public void onStart() {
        super.onStart();
        initSmsReader();
    }

    private void initSmsReader() {
        // onStart may run again; release the previously registered receiver first
        if (mSMSBroadcastReceiver != null) {
            unregisterReceiver(mSMSBroadcastReceiver);
        }
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(SMS_RECEIVED_ACTION);
        // Highest priority, so this receiver is among the first to get the SMS broadcast.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mSMSBroadcastReceiver, intentFilter);
        mSMSBroadcastReceiver.setOnReceivedMessageListener(
                new SMSBroadcastReceiver.MessageListener() {
                    @Override
                    public void onReceived(String message) {
                        if (mVerifyNoteCodeDialog != null) {
                            // The whole message text is handed to the dialog, which receives
                            // nothing until it has been created.
                            mVerifyNoteCodeDialog.writeVerifyCode(message);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (mVerifyNoteCodeDialog != null) {
            // The dialog is torn down before the activity itself.
            mVerifyNoteCodeDialog.destroyDialog();
        }
        super.onDestroy();
        if (mSMSBroadcastReceiver != null) {
            unregisterReceiver(mSMSBroadcastReceiver);
            // Cleared so initSmsReader never unregisters the same receiver twice.
            mSMSBroadcastReceiver = null;
        }
    }

    void deleteLingyingStore() {
        // Any key press on the wait dialog cancels the tagged delete request. Returning false lets
        // the dialog still handle the key.
        showMBaseWaitDialog(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                OkHttpUtils.getInstance().cancelTag(deleteLingyingStore);
                return false;
            }
        });
        StoreMarketApi.delStoreMarket(Home.storid, mStoreId, deleteLingyingStore,
                new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onSuccess(BaseMetaResponse response, int bizCode) {
                        // Because finish() runs right after this request starts, both callbacks
                        // show toasts through the application context.
                        Toast.makeText(getApplicationContext(),
                                response.meta.msg, Toast.LENGTH_LONG).show();
                        // Listeners on "bus_add_market_refresh" are told to reload the store list.
                        EventBus.getDefault().post("", "bus_add_market_refresh");
                    }

                    @Override
                    public void onError(int errorCode, String msg, int bizCode) {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG)
                                .show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the set-password launch. The prompt closes only on RESULT_OK;
        // otherwise it stays up, since it cannot be cancelled.
        if (resultCode == RESULT_OK && requestCode == 100) {
            if (mSettingPassword != null && mSettingPassword.isShowing()) {
                mSettingPassword.dismiss();
            }
        }
    }
}
