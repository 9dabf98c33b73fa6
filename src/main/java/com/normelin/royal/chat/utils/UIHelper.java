/*
 * Each helper returns quietly on a null activity or dialog instead of throwing.
 */
package com.normelin.royal.chat.utils;

import android.app.Activity;
import android.app.Dialog;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;

/**
 * Small UI helpers of the relay screens: the loading dialog and the send result toasts.
 */
public class UIHelper {

    public static void showLoadDialog(Activity activity, LoadingDialog dialog, String text) {
        // A finishing activity can no longer show a window, so the dialog stays hidden. The text
        // is updated even when the dialog is already showing, which lets one dialog switch its
        // message.
        if (activity == null || activity.isFinishing() || dialog == null) {
            return;
        }
        dialog.setLoadtext(text);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void closeLoadDialog(Activity activity, Dialog dialog) {
        // Dismissing only a showing dialog makes repeated calls harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void showSendSuccessToast(Activity activity) {
        if (activity != null) {
            AppTools.showToast(activity, "已发送");
        }
    }

    public static void showSendFailureToast(Activity activity) {
        if (activity != null) {
            AppTools.showToast(activity, "发送失败");
        }
    }
}
