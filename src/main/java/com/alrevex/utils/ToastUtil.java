/*
 * Shows toasts from any thread by running each on the main looper, at once or through a shared
 * main-thread Handler. showShort also sets the public isShow flag and schedules a single reset two
 * seconds later; each new showShort cancels the pending reset, so the flag stays true until two
 * seconds after the last one.
 */
package com.alrevex.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alrevex.core.application.BaseApplication;

/**
 * Toasts, shown on the main thread from any thread. {@link #isShow} is true while a short toast
 * shown through {@link #showShort} is on screen, so callers can avoid stacking the same toast.
 */
public class ToastUtil {

    /**
     * Milliseconds after a showShort until isShow is cleared.
     */
    private static final long SHORT_DURATION = 2000;

    public static boolean isShow = false;

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private static final Runnable sResetShow = new Runnable() {
        @Override
        public void run() {
            isShow = false;
        }
    };

    public static void show(String msg) {
        // Uses the application instance, so it works where no activity context is at hand.
        show(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT);
    }

    public static void show(final Context context, final String msg, final int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), msg, duration).show();
            }
        });
    }

    public static void showShort(final Context context, final String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                isShow = true;
                // Removing first keeps only the newest reset pending.
                sHandler.removeCallbacks(sResetShow);
                sHandler.postDelayed(sResetShow, SHORT_DURATION);
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the toast shows at once; from elsewhere it is posted and shows after
        // the caller returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }
}
