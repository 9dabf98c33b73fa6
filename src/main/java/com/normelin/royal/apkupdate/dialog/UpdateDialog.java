/*
 * Builds and shows the upgrade dialog from an AppUpgradeInfoBean and routes its two buttons and
 * the back key to an IUpdateDialogListener. A forced update changes how the dialog can be left:
 * back, outside touches and cancel are all blocked, leaving only the buttons. A normal update also
 * closes through the listener on back. With no listener, close and back just dismiss, and the
 * update button does nothing. The dialog is returned so the caller can dismiss it later.
 */
package com.normelin.royal.apkupdate.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alrevex.bean.login.AppUpgradeInfoBean;
import com.normelin.royal.apkupdate.manager.DeviceInfo;
import com.normelin.royal_home.R;

/**
 * The "new version" dialog of the home screen. A forced update cannot be dismissed other than by
 * its close button, which the listener answers (by leaving the app).
 */
public class UpdateDialog {

    public interface IUpdateDialogListener {
        /** The update button was tapped; the button is passed so its text can be changed. */
        void updateDownLoad(AppUpgradeInfoBean upInfo, View import_updating_now, Dialog updateDialog);

        /** The dialog was closed without updating. */
        void closeUpdateDialog(AppUpgradeInfoBean upInfo, Dialog updateDialog);
    }

    public static Dialog showUpdateDialog(Activity activity, final AppUpgradeInfoBean upInfo,
                                          final IUpdateDialogListener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_app_upgrade);
        TextView title = (TextView) dialog.findViewById(R.id.tv_upgrade_title);
        TextView content = (TextView) dialog.findViewById(R.id.tv_upgrade_content);
        final TextView updateNow = (TextView) dialog.findViewById(R.id.import_updating_now);
        View close = dialog.findViewById(R.id.tv_upgrade_close);
        if (upInfo != null) {
            // With no display version, the title keeps the layout's default text.
            if (upInfo.viewVersion != null && upInfo.viewVersion.length() > 0) {
                title.setText("发现新版本 V" + upInfo.viewVersion);
            }
            content.setText(upInfo.tipsContent);
        }
        updateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The dialog stays open here; the listener decides whether to dismiss it and
                    // gets the button to change its label.
                    listener.updateDownLoad(upInfo, updateNow, dialog);
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.closeUpdateDialog(upInfo, dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
        // A null upInfo counts as not forced, so the dialog stays cancelable.
        final boolean force = upInfo != null && upInfo.isForceUpdate();
        dialog.setCancelable(!force);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Back is acted on only at key-up. For key-down, the final return yields true, so
                // the dialog's own cancel-on-back never runs.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (!force) {
                        if (listener != null) {
                            listener.closeUpdateDialog(upInfo, dialog);
                        } else {
                            dialog.dismiss();
                        }
                    }
                    // Back is consumed even when forced, so then it does nothing at all.
                    return true;
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // 80% of the screen width, e.g. (int)(1080 * 0.8) = 864 pixels on a 1080-pixel-wide
            // screen; the height follows the content.
            window.setLayout((int) (DeviceInfo.ScreenWidthPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
