/*
 * Shows the screen for confirming a phone number when recovering the payment password. It sends an
 * SMS code to the signed-in user's phone when the screen opens. It checks the typed code with the
 * server, and on success it opens PaymentPasswordActivity and closes itself. A broadcast receiver
 * registered in onStart writes incoming SMS text into the code field. That text change goes
 * through the same TextWatcher that enables the next button. Back presses and the top-bar back
 * icon go through a confirm dialog whose buttons are routed to this activity's onClick.
 */
package com.normelin.royal.storemoney;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.CountDownTimerTask;
import com.normelin.royal.task.GetMessageTask;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.utils.SMSBroadcastReceiver;
import com.zalvalin.activity.Home;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.response.BaseMetaResponse;

import okhttp3.Request;

import org.json.JSONObject;

public class PhoneVerificationActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_code;
    /**
     * Created in initView after the first SMS request, so it exists before the next button can be
     * tapped.
     */
    private LoadingDialog loading = null;
    /**
     * Normalised to an empty string in initView when the user info has no phone, so the masking
     * and send calls never see null.
     */
    private String phone;
    /**
     * Holds the trimmed input last sent for checking; onResponse forwards this field, not the
     * local meta code, to the next screen.
     */
    private String code;
    private TextView tv_verification_code;
    private SMSBroadcastReceiver mSMSBroadcastReceiver;
    private Dialog isExitDialog;
    /**
     * Replaced on every send; only the latest instance is cancelled in onDestroy.
     */
    private CountDownTimerTask cdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phoneverification);
        phone = RoyalApplication.getInstance().getUserInfoBean().getPhone();
        initView();
    }

    final public static String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    private void initView() {
        setTitle("找回支付密码");
        topBar.setLeftImgVListener(this);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_verification_code = (TextView) findViewById(R.id.tv_verification_code);
        et_code.setHintTextColor(getResources().getColor(R.color.black3));
        findViewById(R.id.tv_next).setOnClickListener(this);
        tv_verification_code.setOnClickListener(this);
        // The next button stays disabled until the watcher sees at least one character.
        findViewById(R.id.tv_next).setClickable(false);

        phone = StringUtil.isEmpty(phone) ? "" : phone;
        String maskedPhone = phone;
        // Masks digits 3 to 6, for example 12345678901 becomes 123****8901. Numbers of seven
        // characters or fewer are shown unmasked.
        if (phone.length() > 7)
            maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7);
        ((TextView) findViewById(com.alrevex.api.R.id.tv_text)).setText(String.format("需要通过绑定手机短信确认，验证码已发送至手机：%s，请按提示操作。", maskedPhone));

        et_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                TextView tv_next = (TextView) findViewById(R.id.tv_next);
                if (s.length() > 0) {
                    tv_next.setTextColor(PhoneVerificationActivity.this.getResources().getColor(com.alrevex.api.R.color.white));
                    tv_next.setClickable(true);
                } else {
                    // Clearing the field disables the button again and resets its colour.
                    tv_next.setTextColor(Color.parseColor("#ee8484"));
                    tv_next.setClickable(false);
                }
            }
        });
        // The first code is requested as soon as the screen opens, before the user taps anything.
        sendPhoneCode();
        loading = new LoadingDialog(this, "验证中...");
    }

    @Override
    public void onClick(View v) {
        // Handles the activity's own views and also the exit dialog's buttons, since
        // showIsExitDialog registers this activity as both button listeners.
        switch (v.getId()) {
            case R.id.iv_left:
                showIsExitDialog();
                break;
            case R.id.tv_next:
                validatePhoneCode();
                break;
            case R.id.tv_verification_code:
                sendPhoneCode();
                break;
            case R.id.dialog_ensure_button_cancel:
                if (isExitDialog != null) {
                    isExitDialog.dismiss();
                }
                break;
            case R.id.dialog_ensure_button_sure:
                finish();
                break;
        }
    }

    private void sendPhoneCode() {
        if (AppTools.checkNetworkEnable(this)) {
            // Disabled before the request so repeated taps do not send several codes while the
            // countdown runs.
            tv_verification_code.setClickable(false);
            GetMessageTask task = new GetMessageTask();
            task.send(phone, 4);
            // The callback is attached after send() has been called on the task.
            task.setSendPhoneMsgCallBack(new GetMessageTask.SendPhoneMsgCallBack() {

                @Override
                public void success(BaseMetaResponse baseMetaResponse) {
                    // Ignores a null response or one arriving after the activity started
                    // finishing, so no toast shows for a closed screen.
                    if (baseMetaResponse == null || isFinishing()) {
                        return;
                    }
                    AppTools.showToast(getApplicationContext(), baseMetaResponse.meta.desc);
                }

                @Override
                public void error() {
                }
            });
            // Starts a fresh countdown on the resend label each time a code is sent.
            cdt = new CountDownTimerTask(this, tv_verification_code);
            cdt.start();
        } else {
            // Without a network nothing is sent and the label stays clickable.
            AppTools.showToast(getApplicationContext(), "网络不可用！");
        }

    }

    /**
     * @方法说明 验证短信验证码
     */
    private void validatePhoneCode() {
        code = et_code.getText().toString().trim();// 服务器校验
        loading.show();
        // The server checks the code against the login id and the store id held in Home.storid.
        StoreMoneyApi.validatePhoneCode(new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Each callback returns early if the activity is finishing, so it never touches a
                // dismissed screen.
                if (isFinishing()) {
                    return;
                }
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // Only responses passing SignUtil.isSuccessful are parsed; the rest show the
                // failure toast.
                if (SignUtil.isSuccessful(response)) {
                    try {
                        JSONObject meta = new JSONObject(response).getJSONObject("meta");
                        // When meta has no code value, the loading dialog is closed but no message
                        // is shown.
                        if (!meta.isNull("code")) {
                            String code = meta.getString("code");
                            String msg = meta.getString("desc");
                            if ("200".equals(code)) {
                                // Passes type 3 and the verified code, plus two extras forwarded
                                // unchanged from the intent that opened this screen.
                                startActivity(new Intent(PhoneVerificationActivity.this, PaymentPasswordActivity.class).putExtra("type", 3).putExtra("code", PhoneVerificationActivity.this.code)
                                        .putExtra("business_name", getIntent().getStringExtra("business_name"))
                                        .putExtra("idname_txt", getIntent().getStringExtra("idname_txt")));
                                // Finishing after the hand-off keeps back navigation from
                                // returning to this step.
                                finish();
                            } else if ("204".equals(code)) {
                                AppTools.showToast(PhoneVerificationActivity.this, "验证码错误");
                            } else {
                                AppTools.showToast(PhoneVerificationActivity.this, msg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppTools.showToast(PhoneVerificationActivity.this, "网络异常！");
                    }
                } else {
                    AppTools.showToast(PhoneVerificationActivity.this, "设置失败！");
                }
            }
        }, AppTools.getLoginId(), Home.storid, code);
    }

    private void showIsExitDialog() {
        // The dialog is built once and reused on later back presses.
        if (isExitDialog == null) {
            TextView dialog_text = new TextView(this);
            dialog_text.setText("确定放弃找回支付密码？");
            int padding = AppTools.dip2px(this, 10);
            dialog_text.setPadding(padding, padding * 2, padding, padding * 2);
            dialog_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            dialog_text.setTextColor(getResources().getColor(R.color.textcolor));
            dialog_text.setGravity(Gravity.CENTER);
            isExitDialog = DialogUtil.createOkCancleNoTitleDialog(dialog_text, this, "取消", "确定", this, this);
        }
        isExitDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key down, so leaving always goes through the confirm dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showIsExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        initSmsReader();
    }

    /**
     * 初始化读取短信验证码
     */
    private void initSmsReader() {
        // onStart can run several times; drop the receiver registered before
        if (mSMSBroadcastReceiver != null) {
            // Without this, each onStart would leave an extra receiver registered.
            unregisterReceiver(mSMSBroadcastReceiver);
        }
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(PhoneVerificationActivity.SMS_RECEIVED_ACTION);
        // The highest priority asks the system to deliver the SMS broadcast to this receiver ahead
        // of lower-priority ones.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mSMSBroadcastReceiver, intentFilter);

        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {

            @Override
            public void onReceived(String message) {
                // The whole received message string becomes the field text, which fires
                // afterTextChanged.
                et_code.setText(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the current countdown so it no longer updates the label after the screen is
        // destroyed.
        if (cdt != null) {
            cdt.cancel();
        }
        if (mSMSBroadcastReceiver != null) {
            unregisterReceiver(mSMSBroadcastReceiver);
            // Nulled after unregistering so a later check does not unregister it twice.
            mSMSBroadcastReceiver = null;
        }
    }
}
