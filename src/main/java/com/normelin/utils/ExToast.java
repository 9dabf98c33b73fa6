/*
 * Keeps one short Toast visible for roughly a chosen number of seconds by showing it at once and
 * then showing it again from the main looper every two seconds until that time is reached.
 */
package com.normelin.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A toast kept on screen for a chosen number of seconds, by showing it again until the time is up.
 */
public class ExToast {

    /**
     * Gap in milliseconds between one show of the same toast and the next.
     */
    private static final int SHOW_STEP = 2000;

    private final Toast mToast;
    private final int mDurationMillis;
    /**
     * Tied to the main looper, so every repeated show runs on the UI thread whichever thread
     * called show.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ExToast(Context context, CharSequence text, int seconds) {
        // The application context keeps the toast from holding on to a screen that may close
        // first.
        mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        // For example, 5 seconds gives 5000 ms.
        mDurationMillis = seconds * 1000;
    }

    public static ExToast makeText(Context context, CharSequence text, int seconds) {
        return new ExToast(context, text, seconds);
    }

    public void show() {
        mToast.show();
        // For 5000 ms, repeats are posted at 2000 and 4000 ms, since 6000 is not below 5000,
        // making three shows in all. Two seconds or less posts no repeat.
        for (int shown = SHOW_STEP; shown < mDurationMillis; shown += SHOW_STEP) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mToast.show();
                }
            }, shown);
        }
    }
}
