/*
 * Shows a non-cancelable, full-screen dialog from the takeaway_volume_dialog layout. Its button
 * closes it and releases the shared audio player. showContext replaces any dialog it showed
 * earlier and records the current activity, and dialogDismiss relies on that record. With no live
 * activity, or with HomeExcessive or EditExpressInfoActivity in front, the dialog becomes an
 * overlay window built from the passed context.
 */
package com.normelin.royal.chat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.home.HomeExcessive;
import com.normelin.royal_home.R;
import com.elsabex.cityexpress.EditExpressInfoActivity;
import com.orhanobut.logger.Logger;
import com.alrevex.core.utils.medias.audios.AudioCommonPlayerManager;

public class DeliverVolumeDialog {

    public void showContext(final Context context) {
        Context useCon = context;
        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }
        // The activity is stored even when the overlay path is chosen, and dialogDismiss checks
        // this stored value later.
        activity = RoyalApplication.getInstance().getCurrentActivity();
        boolean isSysDialog = false;
        if (activity == null || activity.isFinishing()) {
            isSysDialog = true;
        } else if (activity instanceof HomeExcessive
                || activity instanceof EditExpressInfoActivity) {
            Logger.t("DeliverVolumeDialog").d("--在发布同城快递收到快递员抢单通知（场景：自己是快递员又是商家，当自己发布同城快递收到快递员通知）--");
            isSysDialog = true;
        }
        if (!isSysDialog) {
            useCon = activity;
        } else {
            if (useCon == null) {
                return;
            }
        }
        WindowManager zindows = (WindowManager) useCon.getSystemService(Context.WINDOW_SERVICE);
        View viewAlertDialog = LayoutInflater.from(useCon).inflate(R.layout.takeaway_volume_dialog, null);
        Button btnClick = (Button) viewAlertDialog.findViewById(R.id.btn_click);
        tipsDialog = new Dialog(useCon, R.style.transparent_dialog);
        // Width is the display width plus 50 pixels, and height is the full display height.
        tipsDialog.setContentView(
                viewAlertDialog,
                new LinearLayout.LayoutParams(zindows.getDefaultDisplay()
                        .getWidth() + 50, zindows.getDefaultDisplay()
                        .getHeight()));
        // Back does not close it; only the button, dialogDismiss or the next showContext does.
        tipsDialog.setCancelable(false);
        btnClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
                AudioCommonPlayerManager.getInstance().releaseAudio();
            }
        });
        if (isSysDialog) {
            tipsDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        tipsDialog.show();
    }

    public void dialogDismiss() {
        // Does nothing when the stored activity is null or finishing. An overlay shown without any
        // activity therefore stays until its button is pressed or showContext runs again.
        if (tipsDialog != null && activity != null && !activity.isFinishing()) {
            tipsDialog.dismiss();
        }
    }

    private Dialog tipsDialog;
    private Activity activity = null;
}
