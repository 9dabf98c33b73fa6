package com.normelin.ui.dialogs.takeaway;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;

import com.alrevex.dialog.common.MBaseSimpleDialog;

/**
 * Warns the store that new-order sounds may go unheard: 1 the media volume is below half, 2 the
 * phone is silent or on vibrate. "Set" opens the caller's action, or the system sound settings
 * when none is given.
 */
public class TakeawayNewTipDialog {

    public static final int TYPE_LOW_VOLUME = 1;
    public static final int TYPE_SILENT = 2;

    public static MBaseSimpleDialog showTakeawayNewTipDialog(final Activity activity, int type, final View.OnClickListener onSetClick) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        String message = type == TYPE_SILENT
                ? "手机当前为静音或震动模式，可能听不到新订单提示音，请调整手机声音设置"
                : "手机当前音量较低，可能听不到新订单提示音，请调高媒体音量";
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(activity, "提示", message, "我知道了", "去设置");
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                if (onSetClick != null) {
                    onSetClick.onClick(view);
                } else {
                    activity.startActivity(new Intent(Settings.ACTION_SOUND_SETTINGS));
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
