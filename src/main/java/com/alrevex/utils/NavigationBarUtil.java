package com.alrevex.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Screens drawn under a transparent status bar.
 */
public class NavigationBarUtil {

    /**
     * Whether the system can show a transparent status bar (Android 4.4 and up).
     */
    public static boolean supportTranparent() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Makes the status bar transparent, the screen drawing under it.
     */
    public static void setStatusBarTranparent(Activity activity) {
        if (!supportTranparent()) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Gives the view the height of the status bar, so the content below it starts under the bar.
     */
    public static void setTopHeight(View view) {
        if (view == null || !supportTranparent()) {
            return;
        }
        int height = getStatusBarHeight(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    private static int getStatusBarHeight(View view) {
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
    }
}
