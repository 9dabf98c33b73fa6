package com.elsabex.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The 60 s wait before a verification code can be asked for again: the status line counts down
 * and the resend button stays off until the time is up.
 */
public class CountDownTimerTaskOne extends CountDownTimer {

    private static final long TOTAL_TIME = 60 * 1000L;
    private static final long INTERVAL = 1000L;

    private Context context;
    private TextView resendView;
    private TextView statusView;

    public CountDownTimerTaskOne(Context context, TextView resendView, TextView statusView) {
        super(TOTAL_TIME, INTERVAL);
        this.context = context;
        this.resendView = resendView;
        this.statusView = statusView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (resendView != null) {
            resendView.setEnabled(false);
            resendView.setClickable(false);
        }
        if (statusView != null) {
            statusView.setText((millisUntilFinished / 1000) + "秒后可重新获取");
        }
    }

    @Override
    public void onFinish() {
        if (resendView != null) {
            resendView.setEnabled(true);
            resendView.setClickable(true);
        }
        if (statusView != null) {
            statusView.setText("没有收到验证码？");
        }
    }
}
