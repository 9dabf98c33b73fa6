/*
 * Shows a short or given-length toast from any thread. A null context or an empty message is
 * dropped. The toast is built on the main thread: directly when the caller is already on it,
 * otherwise through a main-looper handler.
 */
package com.normelin.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.normelin.royal.RoyalApplication;

/**
 * Short toasts from any thread; without a context the application's is used.
 */
public class ToastUtil {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        show(RoyalApplication.getInstance(), msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(final Context context, final String msg, final int duration) {
        // TextUtils.isEmpty treats null and "" alike, so neither shows anything.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The application context keeps the toast from holding on to a screen that may
                // finish before it is drawn.
                Toast.makeText(context.getApplicationContext(), msg, duration).show();
            }
        };
        // When the caller is already on the main thread the toast is made at once, with no post
        // and no delay.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            sHandler.post(r);
        }
    }
}
