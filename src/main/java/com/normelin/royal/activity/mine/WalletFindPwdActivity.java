/*
 * Lets a user recover the wallet payment password through an SMS code. A code is requested as soon
 * as data loads and again from the resend button. A 200 reply starts a 60-second countdown on that
 * button and shows a masked phone number in the hint. Typing at least four characters enables
 * next, which sends the code to PayPassWordManager.validateCode and, on 200, opens
 * WalletChangePwdActivity with the code under "MSG_CODE". The countdown runs on a java.util.Timer
 * whose task posts each tick to the UI thread, and onDestroy cancels the timer.
 */
package com.normelin.royal.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.AbsBaseActivity;
import com.normelin.royal.activity.paypassword.PayJsonBean;
import com.normelin.royal.activity.paypassword.PayPassWordManager;
import com.normelin.royal.activity.paypassword.PayUtil;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.bean.login.UserInfoBean;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

/**
 * 找回钱包密码
 */

public class WalletFindPwdActivity extends AbsBaseActivity implements View.OnClickListener {
    private TopView topbar;
    private TextView setPwdTip;
    private Button sendmsgCode;
    private EditText msgCodeText;
    private Button secondPwdNext;
    /**
     * The countdown task currently scheduled; the task cancels itself through this field once time
     * reaches zero.
     */
    TimerTask task;
    /**
     * Latest text seen by onTextChanged, read in afterTextChanged to decide whether next is
     * enabled.
     */
    private CharSequence temp;
    /**
     * Seconds left in the countdown; reset to 60 when a countdown starts and decremented once per
     * tick.
     */
    private int time = 60;

    /**
     * One timer for the activity's lifetime; a cancelled Timer accepts no new tasks, so single
     * countdowns stop through TimerTask.cancel and the timer itself is cancelled only in
     * onDestroy.
     */
    private Timer timer = new Timer();
    /**
     * Keeps two countdowns from ticking at once when a send succeeds while one is already running.
     */
    private boolean hasRunnig = false;

    @Override
    public void initView() {
        topbar = (TopView) fViewById(R.id.topbar);
        topbar.setTitle("找回支付密码");
        setPwdTip = (TextView) fViewById(R.id.setPwdTip);
        topbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sendmsgCode = (Button) fViewById(R.id.getMsgCode);
        msgCodeText = (EditText) fViewById(R.id.msgCodeText);
        secondPwdNext = (Button) fViewById(R.id.secondPwdNext);

        sendmsgCode.setOnClickListener(this);
        secondPwdNext.setOnClickListener(this);

        UserInfoBean userInfoBean = RoyalApplication.getInstance().getUserInfoBean();
        // The hint changes here only when a phone number is on record.
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getPhone())) {
            try {
                setPwdTip.setText("需要通过绑定手机短信确认");
            } catch (Exception e) {

            }
        }

        msgCodeText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (temp != null) {
                    if (temp.length() >= 4) {// 验证码至少4位才可提交
                        secondPwdNext.setEnabled(true);
                    } else {
                        secondPwdNext.setEnabled(false);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // Sends a code right away, so opening the screen triggers an SMS without a tap.
        sendMsgCode();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_pay_findpwd;
    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread so no more ticks post to a destroyed activity.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getMsgCode:
                sendMsgCode();
                break;
            case R.id.secondPwdNext:
                final String code = msgCodeText.getText().toString();
                // Kept in a final local so the success branch forwards exactly the code that was
                // validated.
                PayPassWordManager.getInstance().validateCode(code, new OkHttpClientManager.ResultCallback<PayJsonBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        showTosat("网络异常");
                    }

                    @Override
                    public void onResponse(PayJsonBean json) {
                        try {
                            if (json != null && json.meta != null) {
                                switch (json.meta.code) {
                                    case 200:
                                        Bundle bundle = new Bundle();
                                        bundle.putString("MSG_CODE", code);
                                        gotoActivity(WalletChangePwdActivity.class, bundle, true);
                                        break;
                                    default:
                                        showTosat(json.meta.desc, !TextUtils.isEmpty(json.meta.desc));
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });

                break;
        }
    }

    private void sendMsgCode() {
        PayUtil.showLoading(this);

        // The phone number comes from the user info held by RoyalApplication; the loading dialog
        // is dismissed in both callbacks.
        PayPassWordManager.getInstance().getMsgCode(RoyalApplication.getInstance().getUserInfoBean().getPhone(), new OkHttpClientManager.ResultCallback<PayJsonBean>() {
            @Override
            public void onError(Request request, Exception e) {
                showTosat("网络异常");
                PayUtil.dismissLoading();
            }

            @Override
            public void onResponse(PayJsonBean json) {
                PayUtil.dismissLoading();
                try {
                    if (json != null && json.meta != null) {
                        switch (json.meta.code) {
                            case 200:
                                // The countdown starts only after the server accepts the request,
                                // so a failed send leaves the button enabled.
                                getMsgCodeTask();
                                try {
                                    String phone = RoyalApplication.getInstance().getUserInfoBean().getPhone();
                                    // Masks the middle digits: for an 11-digit number it keeps the
                                    // first three, writes four asterisks, then everything from
                                    // index 7, which is the last four digits.
                                    setPwdTip.setText("需要通过绑定手机短信确认，验证码已发送至手机："
                                            + phone.substring(0, 3) + "****" + phone.substring(7) + "，请按提示操作。");
                                } catch (Exception e) {
                                }

                                showTosat("发送验证码成功");
                                break;
                            default:
                                showTosat(json.meta.desc, !TextUtils.isEmpty(json.meta.desc));
                        }
                    } else {
                        // A null reply or null meta gets a generic send-failed toast, while a
                        // non-200 code shows the server's desc instead.
                        showTosat("发送验证码失败");
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void getMsgCodeTask() {//验证码重新获取倒计时

        if (hasRunnig) {
            return;
        }
        // Disabled before scheduling so repeated taps cannot request more codes mid-countdown.
        sendmsgCode.setEnabled(false);
        hasRunnig = true;
        task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with time at 60, the first tick (delay 0) shows 60 and each
                        // later tick shows one less, down to 1. About 60 seconds in, time is 0, so
                        // that tick re-enables the button and cancels the task.
                        if (time <= 0) {
                            sendmsgCode.setEnabled(true);
                            sendmsgCode.setText("获取验证码");
                            hasRunnig = false;
                            task.cancel();
                        } else {
                            hasRunnig = true;
                            sendmsgCode.setText("(" + time + ")重新获取");
                        }
                        time--;
                    }
                });

            }
        };
        // Reset before scheduling, because the first tick runs immediately and reads this value.
        time = 60;

        timer.schedule(task, 0, 1000);
    }
}
