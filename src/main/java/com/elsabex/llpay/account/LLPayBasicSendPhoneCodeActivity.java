/*
 * Verifies the user's phone by SMS code as a step of real-name setup, then hands the check token
 * on to the ID-card entry screen. The mobile number comes from the creation bundle, and when it is
 * present a code is requested at once. sendCode stores the returned tokenCode, which submit
 * requires, and doSubmit trades tokenCode plus the typed code for tokenCheckCode. Typed digits go
 * into etPhoneCode and are mirrored into six single-character TextViews through showNun. A
 * 60-second CountDownTimer keeps the resend button disabled between requests, and the screen
 * closes itself when the ID-card step posts its success event.
 */
package com.elsabex.llpay.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.llpay.LLPayWalletActivity;
import com.elsabex.util.InputMethodUtils;
import com.orhanobut.logger.Logger;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.api.llpay.LLPayApi;
import com.alrevex.bean.llpay.LLPaySmsSendResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.TimeUtil;

import org.simple.eventbus.Subscriber;

/**
 * 设置基本信息-验证码页
 */
public class LLPayBasicSendPhoneCodeActivity extends MBaseActivity implements View.OnClickListener {

    private TopView topView;
    private TextView tvCode, tvMobile, tvSubmit;
    /**
     * Number being verified, read only from the creation bundle. It cannot be edited on this
     * screen, so an empty or invalid value blocks both sending and submitting.
     */
    private String mobile;
    /**
     * Token returned by a successful send. Submit is refused while it is empty, and doSubmit
     * passes it back along with the typed code.
     */
    private String tokenCode;
    private EditText etPhoneCode;

    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);
        setContentView(R.layout.activity_llpay_basic_send_phone_code);
        // The bundle the base class passes to onMBaseBundleCreate is the only source of the mobile
        // number. With a null bundle, mobile stays null and no code is sent automatically.
        Bundle bundle = savedInstanceState;
        if (bundle != null) {
            mobile = bundle.getString("llpay_key_mobile");
        }
        initView();
        // verificationCode still holds its initial empty string here, so this call clears all six
        // digit boxes. It must come after initView, which assigns tvOne to tvSix.
        initData(verificationCode);
    }

    private void initView() {
        topView = findViewById(R.id.topbar);
        tvCode = findViewById(R.id.tvCode);
        tvMobile = findViewById(R.id.tvMobile);
        tvSubmit = findViewById(R.id.tvSubmit);
        //初始化标题栏
        topView.setTitle("实名认证");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCode.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        etPhoneCode = (EditText) findViewById(R.id.etPhoneCode);
        tvOne = (TextView) findViewById(R.id.tv_one);
        tvTwo = (TextView) findViewById(R.id.tv_two);
        tvThree = (TextView) findViewById(R.id.tv_three);
        tvFour = (TextView) findViewById(R.id.tv_four);
        tvFive = (TextView) findViewById(R.id.tv_five);
        tvSix = (TextView) findViewById(R.id.tv_six);

        // Caps input at six characters, which keeps initData within the bounds of the six-slot
        // showNun array.
        etPhoneCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        etPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit state and the stored code are both updated from the same text, then
                // the boxes are redrawn. For input "123" the boxes show 1, 2, 3 and three blanks.
                switchBtnStatus(s);
                verificationCode = s.toString();
                Logger.d("afterTextChanged");
                initData(verificationCode);
            }
        });

        // Sets the initial submit state before any typing, so the button starts disabled while the
        // field is empty.
        switchBtnStatus(etPhoneCode.getText());

        // Only a bundle-supplied number is shown and sent. The formatMobile result is displayed
        // when it is non-empty; otherwise the raw number is shown.
        if (!AppTools.isEmpty(mobile)) {
            String phoneAfter = AppTools.formatMobile(mobile);
            if (!AppTools.isEmpty(phoneAfter)){
                tvMobile.setText(phoneAfter);
            }else {
                tvMobile.setText(mobile);
            }

            // Requests a code as soon as the screen opens, which also starts the resend countdown.
            sendCode(mobile);
        }
    }

    private TextView tvOne, tvTwo, tvThree, tvFour, tvFive, tvSix;

    /**
     * One slot per digit box: index i holds character i of the typed code, or "" past its end.
     */
    private String[] showNun = new String[6];

    /**
     * Gives etPhoneCode focus and opens the soft keyboard, so typing started from a tap on this
     * view lands in the field that the digit boxes mirror.
     */
    public void numOnClick(View view) {
        etPhoneCode.setFocusable(true);
        etPhoneCode.setFocusableInTouchMode(true);
        etPhoneCode.requestFocus();
        InputMethodUtils.showSoftInput(this);
    }

    private void initData(String verificationCode) {
        // Clears every slot first so that deleted digits disappear. Overwriting only the typed
        // prefix would leave stale characters in the later boxes.
        for (int i = 0; i < showNun.length; i++) {
            showNun[i] = "";
        }
        for (int i = 0; i < verificationCode.length(); i++) {
            showNun[i] = verificationCode.charAt(i) + "";
        }
        tvOne.setText(showNun[0]);
        tvTwo.setText(showNun[1]);
        tvThree.setText(showNun[2]);
        tvFour.setText(showNun[3]);
        tvFive.setText(showNun[4]);
        tvSix.setText(showNun[5]);
    }

    private String verificationCode = "";

    /**
     * 切换按钮状态
     */
    private void switchBtnStatus(CharSequence phoneCode) {
        // Any non-empty code enables submit; the full six-digit length is not required here.
        tvSubmit.setEnabled(!TextUtils.isEmpty(phoneCode));
    }

    /**
     * Token from a successful code check, which toSetNameId forwards to the ID-card screen.
     */
    private String tokenCheckCode;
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
     * 使能获取验证码
     */
    private void enableSendCodeBtn() {
        tvCode.setEnabled(true);
        tvCode.setText("重新发送");
    }

    @Override
    public void onClick(View v) {
        // The submit checks run in order: mobile present, code present, mobile format, tokenCode
        // present. The first one that fails shows its toast and stops.
        String phoneCode = etPhoneCode.getText().toString();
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
            if (TextUtils.isEmpty(tokenCode)) {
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
                // The resend path repeats the mobile checks before sendCode restarts the timer.
                sendCode(mobile);
            }
        } else if (id == R.id.tvServiceAgreement) {
            Bundle bundle = new Bundle();
            bundle.putString("llpay_key_wallet_url", UrlContainer.getLianLianAgreementUrl());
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
        // Both network calls need a logged-in user id and stop with a toast when there is none.
        String userId = AppTools.getUserId();
        if (TextUtils.isEmpty(userId)) {
            showToast("用户没有登录");
            return;
        }

        // The wait dialog is closed on both the success and the error path of the callback.
        showMBaseWaitDialog();
        LLPayApi.checkLianLianPaySmsCode(userId, tokenCode, phoneCode, "RSA",
                "checkLianLianPaySmsCode", new LLBaseCallBack<LLPaySmsSendResponse>() {
                    @Override
                    public void onSuccess(LLPaySmsSendResponse result, int mode_id) {
                        closeMBaseWaitDialog();
                        // The check token is stored before toSetNameId reads it. This screen stays
                        // open until the ID-card step posts its finish event.
                        tokenCheckCode = result.getToken();
                        showToast(result.getMessage());
                        toSetNameId();
                    }

                    @Override
                    public void onError(String code, String desc, int mode_id) {
                        showToast(desc);
                        closeMBaseWaitDialog();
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
        // The timer starts and the button is disabled before the request, so repeated taps cannot
        // send again while it is in flight or during the countdown.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
        tvCode.setEnabled(false);
        showMBaseWaitDialog();
        // The literal "3" and the current time from TimeUtil are passed to the API as given. A
        // successful response stores the token that submit needs.
        LLPayApi.getLianLianPaySmsCode(userId, mobile, "3", time, "RSA",
                "getLianLianPaySmsCode", new LLBaseCallBack<LLPaySmsSendResponse>() {
                    @Override
                    public void onSuccess(LLPaySmsSendResponse response, int modeId) {
                        closeMBaseWaitDialog();
                        tokenCode = response.getToken();
                        showToast(response.getMessage());
                    }

                    @Override
                    public void onError(String code, String desc, int modeId) {
                        closeMBaseWaitDialog();
                        showToast(desc);
                        // A failed send resets the button to "重新发送" and cancels the countdown, so
                        // the user can retry right away instead of waiting out 60 seconds.
                        enableSendCodeBtn();
                        //取消定时器
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }
                });
    }

    private void toSetNameId() {
        Bundle bundle = new Bundle();
        bundle.putString("llpay_key_check_sms_token", tokenCheckCode);
        bundle.putString("llpay_key_mobile", mobile);
        intentInto(LLPayEditIdCardInfoActivity.class, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further onTick calls from writing to tvCode after the
        // activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        InputMethodUtils.hideSoftInput(this);
    }

    /**
     * The simple EventBus calls this for events posted under this tag. The boolean is ignored and
     * the screen simply closes.
     */
    @Subscriber(tag = "tag_llpay_edit_idcard_success_finish")
    public void doFinish(boolean isSuc) {
        finish();
    }
}
