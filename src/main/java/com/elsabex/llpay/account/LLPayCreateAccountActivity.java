/*
 * Opens a payment wallet: the user enters a phone number, requests an SMS code and submits it to
 * get a check token for the personal-info step. The number field is prefilled from stored login
 * data, and the submit button tracks both fields through LLPayUtils.checkStrNonNullStatus.
 * sendCode records tokenCode together with tokenMobile, the number the code was sent to, and
 * submit only proceeds when the field still holds that number. A successful check passes
 * tokenCheckCode and the number to LLPaySetPersonalInfoActivity and closes this screen. A
 * 60-second countdown gates resending.
 */
package com.elsabex.llpay.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.llpay.LLPayUtils;
import com.elsabex.llpay.LLPayWalletActivity;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.api.llpay.LLPayApi;
import com.alrevex.bean.llpay.LLPaySmsSendResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.utils.TimeUtil;
import com.alrevex.widget.MBaseEditTextView;

public class LLPayCreateAccountActivity extends MBaseActivity implements View.OnClickListener {

    private TopView topView;
    private MBaseEditTextView etPhoneNumber, etPhoneCode;
    private TextView tvCode, tvSubmit, tvServiceAgreement;

    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);
        setContentView(R.layout.activity_create_llpay_account);
        initView();
    }

    private void initView() {
        topView = findViewById(R.id.topbar);
        etPhoneNumber = (MBaseEditTextView) findViewById(R.id.etPhoneNumber);
        etPhoneCode = (MBaseEditTextView) findViewById(R.id.etPhoneCode);
        tvCode = findViewById(R.id.tvCode);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvServiceAgreement = findViewById(R.id.tvServiceAgreement);

        //初始化标题栏
        topView.setTitle("开通钱包");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCode.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvServiceAgreement.setOnClickListener(this);

        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher passes its own new text and reads the other field, so after every
                // edit the button reflects both values.
                switchBtnStatus(s, etPhoneCode.getMBaseEditText());
            }
        });
        etPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                switchBtnStatus(etPhoneNumber.getMBaseEditText(), s);
            }
        });

        // Sets the submit state once before prefilling, while both fields are still as inflated.
        switchBtnStatus(etPhoneNumber.getMBaseEditText(), etPhoneCode.getMBaseEditText());

        // The stored "phone" preference is the fallback. A logged-in user's profile phone replaces
        // it when the user info bean exists, and nothing is filled if the result is empty.
        String phone = LoginSharedPrefer.getInstance().getString("phone", "");
        if (AppTools.isLogin() && RoyalApplication.getInstance().getUserInfoBean() != null) {
            phone = RoyalApplication.getInstance().getUserInfoBean().getPhone();
        }

        if (!AppTools.isEmpty(phone)){
            etPhoneNumber.setMBaseEditText(phone);
        }
    }

    /**
     * A successful send writes tokenCode and tokenMobile together; a successful check writes
     * tokenCheckCode.
     */
    private String tokenCode, tokenCheckCode, tokenMobile;

    /**
     * 倒计时
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvCode.setText((millisUntilFinished / 1000) + "s后重发");
        }

        @Override
        public void onFinish() {
            enableSendCodeBtn();
        }
    };

    /**
     * 切换按钮状态
     */
    private void switchBtnStatus(CharSequence mobile, CharSequence phoneCode) {
        // Both the typed number and the code feed this check, so editing either field can change
        // the button's state.
        tvSubmit.setEnabled(LLPayUtils.checkStrNonNullStatus(mobile, phoneCode));
    }

    /**
     * 使能获取验证码
     */
    private void enableSendCodeBtn() {
        tvCode.setEnabled(true);
        tvCode.setText("重新获取");
    }

    @Override
    public void onClick(View v) {
        // Values are read from the fields at click time, so the checks below see what is currently
        // typed, not what the code was sent for.
        String mobile = etPhoneNumber.getMBaseEditText();
        String phoneCode = etPhoneCode.getMBaseEditText();
        int id = v.getId();
        if (id == R.id.tvSubmit) {
            if (TextUtils.isEmpty(mobile)) {
                showToast("请输入11位数字手机号码");
                return;
            }
            if (TextUtils.isEmpty(phoneCode)) {
                showToast("请输入验证码");
                return;
            }

            if (!AppTools.checkPhoneNum(mobile)) {
                showToast("请输入11位数字手机号码");
                return;
            }

            // tokenCode and tokenMobile are set only by a successful send, so a code must be
            // requested first for this number.
            if (TextUtils.isEmpty(tokenCode) || !mobile.equals(tokenMobile)) {
                showToast("请先获取验证码");
                return;
            }
            doSubmit(mobile, phoneCode);
        } else if (id == R.id.tvCode) {
            if (TextUtils.isEmpty(mobile)) {
                showToast("请输入11位数字手机号码");
                return;
            }
            if (!AppTools.checkPhoneNum(mobile)) {
                showToast("请输入11位数字手机号码");
            } else {
                sendCode(mobile);
            }
        } else if (id == R.id.tvServiceAgreement) {
            Bundle bundle = new Bundle();
            bundle.putString("llpay_key_wallet_url", UrlContainer.getLianLianAgreementUrl());
            // The extra flag tells the wallet screen it was opened from elsewhere; the agreement
            // URL comes from UrlContainer.
            bundle.putBoolean("llpay_key_to_wallet_from_other", true);
            intentInto(LLPayWalletActivity.class, bundle);
        }
    }

    /**
     * 提交
     *
     * @param mobile
     * @param phoneCode
     */
    private void doSubmit(String mobile, String phoneCode) {
        String userId = AppTools.getUserId();
        if (TextUtils.isEmpty(userId)) {
            showToast("用户没有登录");
            return;
        }

        // No wait dialog is shown here. The check sends tokenCode with the typed code, and the
        // error path only shows the returned message.
        LLPayApi.checkLianLianPaySmsCode(userId, tokenCode, phoneCode, "RSA",
                "checkLianLianPaySmsCode", new LLBaseCallBack<LLPaySmsSendResponse>() {
                    @Override
                    public void onSuccess(LLPaySmsSendResponse result, int mode_id) {
                        tokenCheckCode = result.getToken();
                        showToast(result.getMessage());
                        // Uses the number read when submit was clicked, which the earlier check
                        // made equal to tokenMobile.
                        toSetPwd(mobile);
                    }

                    @Override
                    public void onError(String code, String desc, int mode_id) {
                        showToast(desc);
                    }
                });
    }

    /**
     * 发送验证码
     *
     * @param mobile
     */
    private void sendCode(String mobile) {
        String userId = AppTools.getUserId();
        if (TextUtils.isEmpty(userId)) {
            showToast("用户没有登录");
            return;
        }

        String time = TimeUtil.getNowTime();
        // The timer starts and the button is disabled before the request, so a code cannot be
        // resent while the request is pending or counting down.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
        tvCode.setEnabled(false);
        // The literal "0" and the current time are passed to the API as given.
        LLPayApi.getLianLianPaySmsCode(userId, mobile, "0", time, "RSA",
                "getLianLianPaySmsCode", new LLBaseCallBack<LLPaySmsSendResponse>() {
                    @Override
                    public void onSuccess(LLPaySmsSendResponse response, int modeId) {
                        tokenCode = response.getToken();
                        // Taken from the parameter, not the field, so tokenMobile is the number
                        // the code actually went to even if the field changed while the request
                        // ran. Submit compares against it.
                        tokenMobile = mobile;
                        showToast(response.getMessage());
                    }

                    @Override
                    public void onError(String code, String desc, int modeId) {
                        showToast(desc);
                        // On failure the button is re-enabled as "重新获取" and the countdown is
                        // cancelled, so a retry is possible right away.
                        enableSendCodeBtn();
                        //取消定时器
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }
                });
    }

    private void toSetPwd(String mobile) {
        Bundle bundle = new Bundle();
        bundle.putString("llpay_key_check_sms_token", tokenCheckCode);
        bundle.putString("llpay_key_mobile", mobile);
        intentInto(LLPaySetPersonalInfoActivity.class, bundle);
        // Finishing here removes this screen from the back stack once the personal-info step
        // starts.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks from updating tvCode after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
