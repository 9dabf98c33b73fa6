/*
 * Shows a one-at-a-time order alert dialog, with or without a sound. orderTips vibrates for 500
 * and closes the dialog on its own after one minute. orderTipsVoice plays a sound through
 * TipsVoiceUtil and shows the dialog only for paid orders. The single instance keeps the newest
 * dialog in mBaseSimpleDialog; while it is showing, further alerts that need a dialog are dropped.
 * Both dialog buttons stop the sound, and the right one opens the orders screen with the order
 * state.
 */
package com.normelin.royal.chat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.home.HomeExcessive;
import com.normelin.royal.tools.AppTools;
import com.alrevex.dialog.common.MBaseSimpleDialog;

public class OrderNoticeTipsUtil {

    //--------------------------------单例-----------------------------
    private OrderNoticeTipsUtil() {

    }

    private static OrderNoticeTipsUtil orderNoticeTipsUtil;

    public static OrderNoticeTipsUtil getIntance() {
        if (orderNoticeTipsUtil == null) {
            synchronized (OrderNoticeTipsUtil.class) {
                if (orderNoticeTipsUtil == null) {
                    orderNoticeTipsUtil = new OrderNoticeTipsUtil();
                }
            }
        }
        return orderNoticeTipsUtil;
    }

    //----------------------------------------------------------
    private MBaseSimpleDialog mBaseSimpleDialog;
    /**
     * 60000 milliseconds, i.e. one minute.
     */
    private static final int SHOCK_DISSMIS_TIME = 60000;

    /**
     * 一分钟之后销毁
     *
     * @param mBaseSimpleDialog
     */
    private void shockDissmisDialog(final MBaseSimpleDialog mBaseSimpleDialog) {
        // The dismiss is only scheduled for a dialog that is showing, so a dialog that failed to
        // open gets no timer.
        if (mBaseSimpleDialog == null)
            return;
        if (mBaseSimpleDialog.isShowing()) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the user may have closed the dialog during the minute.
                    if (mBaseSimpleDialog != null && mBaseSimpleDialog.isShowing()) {
                        mBaseSimpleDialog.dismiss();
                    }
                }
            }, SHOCK_DISSMIS_TIME);
        }
    }

    /**
     * 订单提示对话框震动
     * 无在线播放语音
     *
     * @param context
     * @param orderType
     */
    public void orderTips(Context context, int orderType) {
        // Type 0 (new order) opens the orders screen with state 1, and type 1 (paid) with state 2;
        // any other type does nothing.
        if (0 == orderType) {
            if (mBaseSimpleDialog != null && mBaseSimpleDialog.isShowing())
                return;
            orderVoiceTipsDialog(context, "\n你有新的订单，请注意查看\n", 1);
            AppTools.setShock(context, 500);
            getIntance().shockDissmisDialog(mBaseSimpleDialog);
        } else if (1 == orderType) {
            if (mBaseSimpleDialog != null && mBaseSimpleDialog.isShowing())
                return;
            orderVoiceTipsDialog(context, "\n你有订单已付款，请尽快发货\n", 2);
            AppTools.setShock(context, 500);
            getIntance().shockDissmisDialog(mBaseSimpleDialog);
        }
    }

    /**
     * 订单提示对话框震动
     * 在线播放语音
     *
     * @param context
     * @param orderType
     */
    public void orderTipsVoice(Context context, int orderType) {
        // Types other than 1 only play the order sound, with no dialog. Type 1 shows the dialog
        // and hands it to the pay-tips player.
        if (0 == orderType) {
            TipsVoiceUtil.getInstance().playOrderNotice();
        } else if (1 == orderType) {
            if (mBaseSimpleDialog != null && mBaseSimpleDialog.isShowing())
                return;
            orderVoiceTipsDialog(context, "\n你有订单已付款，请尽快发货\n", 2);
            TipsVoiceUtil.getInstance().playOrderPayTipsNotice(mBaseSimpleDialog);
        } else {
            TipsVoiceUtil.getInstance().playOrderNotice();
        }
    }


    /**
     * -------------------------------商本Dialog-----------------------------------
     */

    private void orderVoiceTipsDialog(final Context context, String msg, final int orderState) {
        // Prefers the current activity unless it is finishing or is HomeExcessive. Otherwise it
        // falls back to the given context and makes the window a system-level overlay, which
        // Android allows only with the overlay permission.
        Activity activity = RoyalApplication.getInstance().getCurrentActivity();
        Context dialogContext = activity;
        boolean useActivityContext = false;
        if (activity != null && !activity.isFinishing() && !(activity instanceof HomeExcessive)) {
            useActivityContext = true;
        }
        if (!useActivityContext) {
            // With no usable activity and no context, no dialog is built and the previous dialog
            // reference stays.
            if (context == null)
                return;
            dialogContext = context;
        }
        mBaseSimpleDialog = new MBaseSimpleDialog(dialogContext);
        mBaseSimpleDialog.setCanceledOnTouchOutsides(false);
        mBaseSimpleDialog.setTitle(msg);
        mBaseSimpleDialog.setLeftBtnText("关闭提示");
        mBaseSimpleDialog.setRightBtnText("前往订单");
        if (!useActivityContext)
            mBaseSimpleDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                TipsVoiceUtil.getInstance().stopPlayOrderTips();
                if (mBaseSimpleDialog != null)
                    mBaseSimpleDialog.dismiss();
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                TipsVoiceUtil.getInstance().stopPlayOrderTips();
                ActivityJumpManager.toMyOrdersActivity(context, 2, orderState);
                if (mBaseSimpleDialog != null)
                    mBaseSimpleDialog.dismiss();
            }
        });

        if (mBaseSimpleDialog != null && !mBaseSimpleDialog.isShowing())
            mBaseSimpleDialog.show();
    }
}
