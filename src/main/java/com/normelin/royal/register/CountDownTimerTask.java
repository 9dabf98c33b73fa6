/*
 * Drives a resend button as a 60-second countdown in one-second ticks. While it runs, each tick
 * keeps the TextView unclickable and disabled and shows the seconds left. At the end it enables
 * the view again with a retry text. Counting only begins once the caller calls start() on the
 * timer.
 */
package com.normelin.royal.register;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：60 秒内按钮不可点，显示剩余秒数，结束后恢复为“重新获取”。
 */
public class CountDownTimerTask extends CountDownTimer {

    private static final long TOTAL_TIME = 60 * 1000L;
    private static final long INTERVAL = 1000L;

    private Context context;
    private TextView textView;

    public CountDownTimerTask(Context context, TextView textView) {
        super(TOTAL_TIME, INTERVAL);
        this.context = context;
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // With no view to update, both callbacks do nothing and the timer just runs out.
        if (textView == null) {
            return;
        }
        textView.setClickable(false);
        textView.setEnabled(false);
        // The division drops the remainder, so 59,400 ms left shows 59.
        textView.setText((millisUntilFinished / 1000) + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        if (textView == null) {
            return;
        }
        textView.setClickable(true);
        textView.setEnabled(true);
        textView.setText("重新获取");
    }
}
