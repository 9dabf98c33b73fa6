/*
 * Shows a full-screen, non-cancelable alert whose single button closes it and releases the shared
 * audio player. showContext prefers the app's current activity as the window owner. When that
 * activity is missing, finishing, or a HomeExcessive, it uses the caller's context instead and
 * raises the window as a system overlay. Only one dialog is kept, because each showContext call
 * dismisses the previous one first.
 */
package com.normelin.ui.activities.takeaways.setting;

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
import com.alrevex.core.utils.medias.audios.AudioCommonPlayerManager;

/**
 * 显示播放提示音的dialog
 */
public class TakeAwayVolumeDialog {
    private Dialog tipsDialog;
    /**
     * The activity found at the last showContext call; it is recorded even when it was not used as
     * the owner, and dialogDismiss checks it.
     */
    private Activity activity = null;

    /**
     * 弹出提示框
     */
    public void showContext(Context context) {
        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }
        activity = RoyalApplication.getInstance().getCurrentActivity();
        // HomeExcessive is never used as the owner, even when it is the live activity.
        boolean useActivity = (activity != null && !activity.isFinishing() && !(activity instanceof HomeExcessive));

        WindowManager mWindowManager = null;

        if (useActivity) {
            context = activity;

        } else if (context == null) return;

        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        View mView = LayoutInflater.from(context).inflate(R.layout.takeaway_volume_dialog, null);
        Button button = (Button) mView.findViewById(R.id.btn_click);

        tipsDialog = new Dialog(context, R.style.transparent_dialog);
        // The width is the display width plus 50; the height is the full display height.
        tipsDialog.setContentView(mView, new LinearLayout.LayoutParams(mWindowManager.getDefaultDisplay().getWidth() + 50, mWindowManager.getDefaultDisplay()
                .getHeight()));
        // The back key does not close it; the button does.
        tipsDialog.setCancelable(false);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();

                AudioCommonPlayerManager.getInstance().releaseAudio();
            }
        });
        // A non-activity context has no window token, so the window needs an overlay type:
        // TYPE_APPLICATION_OVERLAY from Android O onward and TYPE_SYSTEM_ALERT before that.
        if (!useActivity) tipsDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        tipsDialog.show();
    }

    /**
     * Dismisses only while the activity recorded by showContext exists and is not finishing;
     * otherwise the dialog stays up.
     */
    public void dialogDismiss() { // 如果存在Dialog就关掉
        if (tipsDialog != null) {
            if (activity != null && !activity.isFinishing()) {
                tipsDialog.dismiss();
            }
        }
    }
}
