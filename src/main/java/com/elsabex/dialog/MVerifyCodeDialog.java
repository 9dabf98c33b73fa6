/*
 * Shows a dialog that sends a one-time code to the signed-in user's phone or email, runs a
 * countdown before a resend is allowed, and checks the typed code with the server. The
 * constructor's type fixes the mode. initView reads the user's phone, email and id from the
 * application, fills the title and hint, and sends the first code at once. A successful check
 * dismisses the dialog, opens the screen for binding a new phone or email with the nonce the
 * server returned, and finishes the host activity. The shared countdown timer locks the resend
 * button while it runs and is cancelled on dismiss.
 */
package com.elsabex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.elsabex.ApiManager;
import com.elsabex.MBaseBean;
import com.elsabex.setting.BoundNewEmailActivity;
import com.elsabex.setting.BoundNewPhoneActivity;
import com.elsabex.setting.bean.VerifyChangePhoneOrEmailBean;
import com.elsabex.util.AdvancedCountdownTimer;
import com.elsabex.util.SimpleTextWatcher;
import com.alrevex.bean.R;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.utils.StringUtil;

import okhttp3.Request;

/**
 * 描    述：通用的验证码Dialog
 */
public class MVerifyCodeDialog extends Dialog implements View.OnClickListener {
    /**
     * Code types accepted by the constructor. Any other value leaves the title unset, sends no
     * code and makes confirm do nothing.
     */
    public static final int TYPE_PHONE = 0x01;
    public static final int TYPE_EMAIL = 0x02;

    private TextView mTitleTV;
    private TextView mHintTV;
    private EditText mVerifyCodeET;
    private Button mVerifyBtn;
    private Button mCancelBtn;
    private Button mConfirmBtn;
    /**
     * Host passed at construction. The success path casts it to Activity, so it must be one.
     */
    private Context context;
    private UserInfoBean userInfo;
    /**
     * Starts at TYPE_PHONE but is always overwritten by the only constructor.
     */
    private int mCodeType = 1;
    /**
     * Filled from the application's user info in initView. All three stay null if no user is
     * signed in.
     */
    private String mPhone;
    private String mUserId;
    private String mEmail;

    public MVerifyCodeDialog(Context context, int mCodeType) {
        super(context, R.style.mbasewaitdialog_style);
        this.context = context;
        this.mCodeType = mCodeType;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.normelin.royal_home.R.layout.dialog_verify_code_layout);
        // Back and outside touches cannot close the dialog. It ends only through the close button
        // or a successful check.
        setCancelable(false);
        initView();
    }

    private void initView() {
        mTitleTV = (TextView) findViewById(butterknife.R.id.title);
        mHintTV = (TextView) findViewById(com.normelin.royal_home.R.id.hint);
        mVerifyCodeET = (EditText) findViewById(com.normelin.royal_home.R.id.verify_code);
        mVerifyBtn = (Button) findViewById(com.normelin.royal_home.R.id.verify);
        mCancelBtn = (Button) findViewById(com.alrevex.api.R.id.close);
        mConfirmBtn = (Button) findViewById(com.normelin.royal_home.R.id.confirm);

        mVerifyBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);

        userInfo = RoyalApplication.getInstance().getUserInfoBean();
        // Without a signed-in user the method stops here. No title, dismiss listener, first code
        // or text watcher is set up, although the three buttons already respond to clicks.
        if (userInfo == null) return;
        mPhone = userInfo.getPhone();
        mEmail = userInfo.getEmail();
        mUserId = userInfo.getUserid();
        showTitle();

        //监听对话框的消失
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops ticks that would otherwise keep relabelling the button after the dialog is
                // gone.
                mCountdownTimer.cancel();
            }
        });

        // The first code goes out as soon as the dialog is built, so the user does not have to
        // press resend first.
        sendCode();

        mVerifyCodeET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Re-renders the title and hint after each edit of the code field.
                showTitle();
            }
        });
    }

    private void showTitle() {
        if (mCodeType == TYPE_PHONE) {
            mTitleTV.setText("验证手机号码");
            // If the phone is empty, the hint keeps whatever the layout defines.
            if (!AppTools.isEmptyString(mPhone)) {
                mHintTV.setText("输入账户绑定手机" + AppTools.getHidePhone(mPhone) + "接收到的短信验证码");
            }
        } else if (mCodeType == TYPE_EMAIL) {
            mTitleTV.setText("验证邮箱");
            if (!AppTools.isEmptyString(mEmail)) {
                mHintTV.setText("输入邮箱" + AppTools.getHideEmail(mEmail) + "接收到的验证码");
            }
        }
    }

    /**
     * 发送手机验证码
     */
    private void sendPhoneVerifyCode() {
        // The button is locked, greyed and labelled with the full 60 seconds before any tick
        // arrives. The countdown starts before the request goes out, so the button stays locked
        // while the request is in flight.
        mVerifyBtn.setEnabled(false);
        mVerifyBtn.setTextColor(context.getResources().getColor(com.normelin.royal_home.R.color.mbase_dialog_left_button_color));
        mVerifyBtn.setText("（60s）重新获取");
        mCountdownTimer.seek(0);
        mCountdownTimer.start();

        ApiManager.sendPhoneCode(mPhone, 6, new OkHttpClientManager.ResultCallback<MBaseBean>() {

            @Override
            public void onError(Request request, Exception e) {
                // A failed request undoes the lock at once instead of making the user wait out the
                // countdown.
                enableSendCodeBtn();
                mCountdownTimer.cancel();
            }

            @Override
            public void onResponse(MBaseBean info) {
                if (info != null) {
                    // Any description the server returns is shown, whether or not the send
                    // succeeded.
                    if (info.getMeta() != null && !StringUtil.isEmpty(info.getMeta().getDesc())) {
                        AppTools.showToast(context, info.getMeta().getDesc());
                    }
                }
                // A null response or an unsuccessful result is handled the same way as a network
                // error.
                if (info == null || !info.isSuccess()) {
                    enableSendCodeBtn();
                    mCountdownTimer.cancel();
                }
            }
        });
    }

    /**
     * 发送邮箱验证码
     */
    private void sendEmailVerifyCode() {
        mVerifyBtn.setEnabled(false);
        mVerifyBtn.setTextColor(context.getResources().getColor(com.normelin.royal_home.R.color.mbase_dialog_left_button_color));
        mVerifyBtn.setText("（60s）重新获取");
        mCountdownTimer.seek(0);
        mCountdownTimer.start();

        // The phone is sent along with the email, and the purpose string tags this as an
        // email-change code.
        ApiManager.sendEmailVerifyCode(mPhone, mEmail, "CHANGE_EMAIL_VERIFY", new OkHttpClientManager.ResultCallback<MBaseBean>() {

            @Override
            public void onError(Request request, Exception e) {
                enableSendCodeBtn();
                mCountdownTimer.cancel();
            }

            @Override
            public void onResponse(MBaseBean info) {
                // Unlike the phone path, only the fixed success toast is shown here. A failure
                // just re-enables the button without a message.
                if (info != null && info.isSuccess()) {
                    AppTools.showToast(context, "验证码发送成功！");
                } else {
                    enableSendCodeBtn();
                    mCountdownTimer.cancel();
                }
            }
        });
    }


    /**
     * 向服务器校验原手机号收到的验证码
     */
    private void verifyOldPhoneCode() {
        // Whitespace is trimmed, so input of only spaces counts as empty and no request is sent.
        String verifyCode = mVerifyCodeET.getText().toString().trim();

        if (!AppTools.isEmptyString(verifyCode)) {
            ApiManager.verifyOldCellphone(mUserId, verifyCode, new OkHttpClientManager.ResultCallback<VerifyChangePhoneOrEmailBean>() {
                @Override
                public void onError(Request request, Exception e) {
                    // The dialog stays open so the user can retry.
                    AppTools.showToast(context, "网络加载失败！");
                }

                @Override
                public void onResponse(VerifyChangePhoneOrEmailBean info) {
                    if (info != null && info.isSuccess()) {
                        // The dialog closes before navigating. If the success carries no body, it
                        // simply closes without opening the next screen.
                        dismiss();
                        if (info.body != null) {
                            startBoundPhoneActivity(info.body.nonce);
                        }
                    } else {
                        // Default text, used when the response is null or has no server
                        // description.
                        String message = "验证码不正确！";
                        if (info != null && info.getMeta() != null && !TextUtils.isEmpty(info.getMeta().getDesc())) {
                            message = info.getMeta().getDesc();
                        }
                        AppTools.showToast(context, message);
                    }
                }
            });
        } else {
            AppTools.showToast(context, "验证码不能为空！");
        }
    }


    /**
     * 向服务器校验原邮箱收到的验证码
     */
    private void verifyOldEmailCode() {
        // Same flow as the phone check, but it calls the email-change check and opens the
        // new-email screen.
        String verifyCode = mVerifyCodeET.getText().toString().trim();

        if (!AppTools.isEmptyString(verifyCode)) {
            ApiManager.verifyChangeEmailToken(mUserId, verifyCode, new OkHttpClientManager.ResultCallback<VerifyChangePhoneOrEmailBean>() {
                @Override
                public void onError(Request request, Exception e) {
                    AppTools.showToast(context, "网络加载失败！");
                }

                @Override
                public void onResponse(VerifyChangePhoneOrEmailBean info) {
                    if (info != null && info.isSuccess()) {
                        dismiss();
                        if (info.body != null) {
                            startBoundEmailActivity(info.body.nonce);
                        }
                    } else {
                        String message = "验证码不正确！";
                        if (info != null && info.getMeta() != null && !TextUtils.isEmpty(info.getMeta().getDesc())) {
                            message = info.getMeta().getDesc();
                        }
                        AppTools.showToast(context, message);
                    }
                }
            });
        } else {
            AppTools.showToast(context, "验证码不能为空！");
        }
    }


    /**
     * Runs 60000 ms in 1000 ms steps. It is created with the dialog, so it exists before initView
     * sends the first code. onTick shows whole seconds by integer division, so 42500 ms left gives
     * (42s).
     */
    private AdvancedCountdownTimer mCountdownTimer = new AdvancedCountdownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished, int percent) {
            mVerifyBtn.setText("（" + millisUntilFinished / 1000 + "s）重新获取");
        }

        @Override
        public void onFinish() {
            // When the countdown runs out, the resend button is restored.
            enableSendCodeBtn();
        }
    };


    /**
     * Shared by the timer's finish and every send failure. The red colour marks the button as
     * usable again.
     */
    private void enableSendCodeBtn() {
        mVerifyBtn.setEnabled(true);
        mVerifyBtn.setText("重新获取");
        mVerifyBtn.setTextColor(context.getResources().getColor(com.normelin.royal_home.R.color.txt_red));
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        if (mCodeType == TYPE_PHONE) {
            sendPhoneVerifyCode();
        } else if (mCodeType == TYPE_EMAIL) {
            sendEmailVerifyCode();
        }
    }


    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // Close only dismisses, which also cancels the timer. Confirm checks the typed code for
        // the current mode, and verify sends a new code and restarts the countdown.
        int id = v.getId();
        if (id == com.alrevex.api.R.id.close) {
            dismiss();
        } else if (id == com.normelin.royal_home.R.id.confirm) {
            if (mCodeType == TYPE_PHONE) {
                verifyOldPhoneCode();
            } else if (mCodeType == TYPE_EMAIL) {
                verifyOldEmailCode();
            }
        } else if (id == com.normelin.royal_home.R.id.verify) {
            sendCode();
        }
    }

    /**
     * 修改手机号码
     */
    private void startBoundPhoneActivity(String nonce) {
        // The new-phone screen gets the user id and the server nonce. Finishing the host
        // afterwards requires context to be an Activity.
        Intent intent = BoundNewPhoneActivity.obtainIntent(context, mUserId, nonce);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * 修改邮箱
     */
    private void startBoundEmailActivity(String nonce) {
        // Only the nonce is passed here, unlike the phone variant.
        Intent intent = BoundNewEmailActivity.obtainIntent(context, nonce);
        context.startActivity(intent);
        ((Activity) context).finish();
    }


}
