/*
 * Binds a new email in two steps. sendCodeOnClick checks the typed address and asks the server to
 * mail a code, then doBoundOnClick sends that code with the address to modifyNewEmail. The address
 * checked in the first step is kept in mEmail and reused in the second, so later edits to the
 * field do not change what is bound. On success it updates the cached user info and posts a
 * key_email event so the settings screen refreshes. A 60-second countdown keeps the send button
 * disabled between requests.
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

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 绑定新邮箱
 */
public class BoundNewEmailActivity extends MBaseActivity {

    public static final String TITLE_TAG = "绑定新邮箱";
    /**
     * Taken from the launching intent and sent unchanged with modifyNewEmail.
     * AccountSafeSettingActivity passes an empty string.
     */
    private String mNonce;
    private String mOldEmail;
    private String mUserId;
    private String mPhone;
    private String mEmail;
    private UserInfoBean mUserInfo;

    @BindView(R.id.getCodeBtn)
    Button mSendCodeBtn;
    @BindView(R.id.email_et)
    EditText mEmailEt;

    @BindView(R.id.code_et)
    EditText mCodeEt;

    /**
     * Runs for 60,000 ms in 1,000 ms ticks. onTick shows whole seconds left, so 42,500 ms reads
     * 42s, and onFinish makes the button usable again.
     */
    private AdvancedCountdownTimer mCountdownTimer = new AdvancedCountdownTimer(60*1000,1000) {
        @Override
        public void onTick(long millisUntilFinished,int percent) {
            mSendCodeBtn.setText("（"+millisUntilFinished/1000 + "s）重新获取");
        }

        @Override
        public void onFinish() {
            enableSendCodeBtn();
        }

    };

    public static Intent obtainIntent(Context context, String nonce) {
        Intent intent = new Intent(context, BoundNewEmailActivity.class);
        intent.putExtra("nonce", nonce);
        return intent;
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.setting_bound_new_email_act_layout);
        ButterKnife.bind(this);
        setTitle(TITLE_TAG);

        mNonce = getIntent().getStringExtra("nonce");
        mUserInfo = RoyalApplication.getInstance().getUserInfoBean();
        // Without a cached user the screen stays open, but mPhone, mUserId and mOldEmail stay
        // null. The later requests then carry those nulls, and no typed address matches an old
        // one.
        if(mUserInfo == null){
            return;
        }
        mPhone = mUserInfo.getPhone();
        mUserId = mUserInfo.getUserid();

        mOldEmail = mUserInfo.getEmail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer touch the button once the activity is
        // destroyed.
        mCountdownTimer.cancel();
    }

    /**
     * 绑定邮箱
     */
    public void doBoundOnClick(View view){
            // The bind uses mEmail from the last code request, not the field's current text.
            modifyEmail();
    }

    /**
     * 发送验证码
     */
    public void sendCodeOnClick(View view){
        sendEmailVerifyCode();
    }

    /**
     * 发送邮箱验证码
     */
    private void sendEmailVerifyCode(){
        mEmail = mEmailEt.getText().toString().trim();
        // An empty or malformed address is rejected before the comparison below. That comparison
        // uses case-sensitive equals, so the bound address typed in another case passes.
        if(AppTools.isEmptyString(mEmail) || !AppTools.isEmail(mEmail)){
            AppTools.showToast(getApplicationContext(), "填写正确的邮箱地址！");
            return;
        }
        if(mEmail.equals(mOldEmail)){
            AppTools.showToast(getApplicationContext(), "请填写新的邮箱！");
            return;
        }
        // The button is disabled and the countdown started before the request, so a second tap
        // cannot send another request while this one is pending.
        mSendCodeBtn.setEnabled(false);
        mSendCodeBtn.setTextColor(getResources().getColor(R.color.mbase_dialog_left_button_color));
        mSendCodeBtn.setText("（60s）重新获取");
        mCountdownTimer.seek(0);
        mCountdownTimer.start();
        showMBaseWaitDialog();
        ApiManager.sendEmailVerifyCode(mPhone, mEmail, "CHANGE_EMAIL", new OkHttpClientManager.ResultCallback<MBaseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                AppTools.showToast(getApplicationContext(), "网络加载失败！");
                // After a network error or a failed response, the button is re-enabled and the
                // countdown cancelled, so the user can retry at once.
                enableSendCodeBtn();
                mCountdownTimer.cancel();
                closeMBaseWaitDialog();
            }

            @Override
            public void onResponse(MBaseBean response) {
                closeMBaseWaitDialog();
                if(response == null || !response.isSuccess()){
                    AppTools.showToast(getApplicationContext(), "验证码发送失败！");
                    enableSendCodeBtn();
                    mCountdownTimer.cancel();
                }else{
                    AppTools.showToast(getApplicationContext(), "验证码发送成功！");
                }
            }
        });
    }

    /**
     * 修改绑定邮箱
     */
    private void modifyEmail(){
        String code = mCodeEt.getText().toString().trim();
        if (AppTools.isEmptyString(code)) {
            AppTools.showToast(getApplicationContext(), "填写验证码！");
            return;
        }
        showMBaseWaitDialog();
        // mEmail is null here if no code was ever requested, since only sendEmailVerifyCode sets
        // it.
        ApiManager.modifyNewEmail(mUserId, mEmail, code, mNonce, new OkHttpClientManager.ResultCallback<MBaseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                AppTools.showToast(getApplicationContext(), "网络加载失败！");
                closeMBaseWaitDialog();
            }

            @Override
            public void onResponse(MBaseBean response) {
                closeMBaseWaitDialog();
                if(response == null || !response.isSuccess()){
                    String msg = "填写正确验证码！";
                    // The server's meta description, when present, replaces the default message.
                    if(response != null && response.getMeta() != null && !TextUtils.isEmpty(response.getMeta().getDesc())){
                        msg = response.getMeta().getDesc();
                    }
                    AppTools.showToast(getApplicationContext(), msg);
                }else{
                    // The cache is updated before the event is posted. The tag and key match the
                    // subscriber in AccountSafeSettingActivity, which then shows the new masked
                    // address.
                    RoyalApplication.getInstance().getUserInfoBean().setEmail(mEmail);
                    EventBus.getDefault().post(new MBaseEvent("key_email",
                            mEmail), "mbase_event_tag_userinfo");

                    AppTools.showToast(getApplicationContext(), "修改邮箱成功！");
                    finish();
                }
            }
        });
    }

    /**
     * 允许发送验证码
     */
    private void enableSendCodeBtn(){
        // Shared by the countdown's onFinish and both failure paths of the code request. It
        // restores the enabled state, the label and the red text color.
        mSendCodeBtn.setEnabled(true);
        mSendCodeBtn.setText("重新获取");
        mSendCodeBtn.setTextColor(getResources().getColor(R.color.txt_red));
    }
}
