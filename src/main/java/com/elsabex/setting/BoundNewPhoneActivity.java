/*
 * Lets the user bind a new phone number in two steps: request an SMS code for the number typed,
 * then submit that code together with the nonce and user id this screen was started with. Asking
 * for a code disables the send button and starts a 60-second countdown. A failed request
 * re-enables the button and stops the countdown, and so does the countdown finishing. mPhone is
 * captured only when a code is requested, so the bind call always sends that number, not whatever
 * the field holds at submit time. On success the new number is written to login preferences and
 * the in-memory user info, and broadcast on the event bus before the screen closes.
 */
package com.elsabex.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseBean;
import com.elsabex.MBaseEvent;
import com.elsabex.util.AdvancedCountdownTimer;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.core.utils.StringUtil;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 绑定新手机号
 */
public class BoundNewPhoneActivity extends MBaseActivity {

    public static final String TITLE_TAG = "绑定新手机号";
    /**
     * Extra keys written by obtainIntent and read back in onMBaseCreate.
     */
    public static final String NONCE = "nonce";
    public static final String USERID = "userId";
    @BindView(R.id.getCodeBtn)
    Button mSendCodeBtn;
    @BindView(R.id.phone_et)
    EditText mPhoneET;
    @BindView(R.id.code_et)
    EditText mCodeET;

    /**
     * mOldPhone stays null when there is no user info or its phone is empty, and then the
     * same-number check in sendPhoneCode never matches; mPhone is null until a code has been
     * requested.
     */
    private String mOldPhone, mPhone;

    /**
     * Runs 60 s with a 1 s tick; integer division makes the label show whole seconds, e.g. 59400
     * ms left gives 59400/1000 = 59, shown as "（59s）重新获取".
     */
    private AdvancedCountdownTimer mCountdownTimer = new AdvancedCountdownTimer(60*1000, 1000*1) {

        @Override
        public void onTick(long millisUntilFinished, int flag) {
            mSendCodeBtn.setText("（" + millisUntilFinished/1000 + "s）重新获取");
        }

        @Override
        public void onFinish() {
            // Countdown elapsed, so the user may ask for another code.
            enableSendCodeBtn();
        }
    };

    private String mNonce, mUserID;

    /**
     * Callers must supply both values, since modifyPhone forwards them unchanged to the bind
     * request.
     */
    public static Intent obtainIntent(Context context, String userId, String nonce) {
        Intent intent = new Intent(context, BoundNewPhoneActivity.class);
        intent.putExtra(NONCE, nonce);
        intent.putExtra(USERID, userId);
        return intent;
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.setting_bound_new_phone_act_layout);
        ButterKnife.bind(this);
        setTitle(TITLE_TAG);

        UserInfoBean userInfoBean = RoyalApplication.getInstance().getUserInfoBean();
        if(userInfoBean != null && !AppTools.isEmptyString(userInfoBean.getPhone())) {
            mOldPhone = userInfoBean.getPhone();
        }

        // Either value is null if the activity was started without obtainIntent.
        mNonce = getIntent().getStringExtra(NONCE);
        mUserID = getIntent().getStringExtra(USERID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to the button once the activity is gone.
        mCountdownTimer.cancel();
    }

    public void doBoundOnClick(View view) {
        modifyPhone();
    }

    public void sendCodeOnClick(View view) {
        sendPhoneCode();
    }

    private void sendPhoneCode() {
        // Stored in the field so modifyPhone later submits the number that the code was sent to.
        mPhone = mPhoneET.getText().toString().trim();
        if(!AppTools.isEmptyString(mPhone) && AppTools.checkPhoneNum(mPhone)) {
            // Rebinding the number already on the account is refused before any request is made.
            if(mPhone.equals(mOldPhone)) {
                AppTools.showToast(getApplicationContext(), "填写新的电话号码！");
                return;
            }
            mSendCodeBtn.setEnabled(false);
            mSendCodeBtn.setTextColor(getResources().getColor(R.color.mbase_dialog_left_button_color));
            // The label is set at once so the button reads 60s before the first tick arrives.
            mSendCodeBtn.setText("（60s）重新获取");
            mCountdownTimer.seek(0);
            mCountdownTimer.start();
            showMBaseWaitDialog();
            ApiManager.sendPhoneCode(mPhone, 5, new OkHttpClientManager.ResultCallback<MBaseBean>() {
                @Override
                public void onError(Request request, Exception e) {
                    enableSendCodeBtn();
                    mCountdownTimer.cancel();
                    closeMBaseWaitDialog();
                }

                @Override
                public void onResponse(MBaseBean bean) {
                    closeMBaseWaitDialog();
                    // Any non-null response keeps the countdown running, whether or not the server
                    // accepted it; only its description, when present, is shown.
                    if(bean != null) {
                        if(bean.getMeta() != null && !StringUtil.isEmpty(bean.getMeta().getDesc())) {
                            AppTools.showToast(getApplicationContext(), bean.getMeta().getDesc());
                        }
                    } else {
                        // A null body is handled like a network error.
                        enableSendCodeBtn();
                        mCountdownTimer.cancel();
                    }
                }
            });
        } else {
            AppTools.showToast(getApplicationContext(), "填写正确的电话号码！");
        }
    }

    /**
     * Only checks that a code was typed; mPhone comes from the last sendPhoneCode call.
     */
    private void modifyPhone() {
        String strVerifyCode = mCodeET.getText().toString().trim();
        if(AppTools.isEmptyString(strVerifyCode)) {
            AppTools.showToast(getApplicationContext(), "填写验证码！");
            return;
        }

        showMBaseWaitDialog();
        ApiManager.modifyNewPhone(mUserID, mPhone, strVerifyCode, mNonce, new OkHttpClientManager.ResultCallback<MBaseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                AppTools.showToast(getApplicationContext(), "网络加载失败！");
                closeMBaseWaitDialog();
            }

            @Override
            public void onResponse(MBaseBean bean) {
                closeMBaseWaitDialog();
                if(bean != null && bean.isSuccess()) {
                    // The new number is saved in three places: persisted preferences, the shared
                    // user info object, and an event tagged "mbase_event_tag_userinfo" for screens
                    // showing user info.
                    LoginSharedPrefer.getInstance().setString("phone", mPhone);
                    RoyalApplication.getInstance().getUserInfoBean().setPhone(mPhone);
                    EventBus.getDefault().post(new MBaseEvent("key_phone", mPhone), "mbase_event_tag_userinfo");
                    AppTools.showToast(getApplicationContext(), "修改手机号码成功！");
                    finish();
                } else {
                    // Fallback message used when the server gives no description or the body is
                    // null.
                    String desc = "填写正确验证码！";
                    if(bean != null && bean.getMeta() != null && !TextUtils.isEmpty(bean.getMeta().getDesc())) {
                        desc = bean.getMeta().getDesc();
                    }
                    AppTools.showToast(getApplicationContext(), desc);
                }
            }
        });
    }

    /**
     * 开启发送验证码按钮
     */
    private void enableSendCodeBtn() {
        // Shared by the countdown's onFinish and both failure paths of the code request.
        mSendCodeBtn.setEnabled(true);
        mSendCodeBtn.setText("重新获取");
        mSendCodeBtn.setTextColor(getResources().getColor(R.color.txt_red));
    }
}
