/*
 * Builds and shows a centred confirm dialog in one call to setDisplay. The title row is dropped
 * when it has no text, the message is set, and the two buttons get the caller's listeners
 * unchanged. The layout is set inside setDisplay, and requestWindowFeature must come before
 * content, so each instance goes through setDisplay once.
 */
package com.normelin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.normelin.royal_home.R;

/**
 * A title, a message, and Cancel / OK buttons whose clicks go to the caller's listeners (which
 * decide whether the dialog closes). setDisplay shows it.
 */
public class TipsDialog extends Dialog {

    /**
     * @param themeResId 0 for the default dialog style.
     */
    public TipsDialog(Context context, int themeResId) {
        super(context, themeResId == 0 ? R.style.custom_dialog : themeResId);
    }

    public void setDisplay(String title, String text, View.OnClickListener cancelListener, View.OnClickListener okListener) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tips);
        TextView tvTitle = (TextView) findViewById(R.id.tv_tips_title);
        tvTitle.setText(title == null ? "" : title);
        // GONE rather than blank, so a message without a title has no empty row above it; null and
        // "" both hide the title.
        tvTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_tips_content)).setText(text == null ? "" : text);
        findViewById(R.id.tv_tips_cancel).setOnClickListener(cancelListener);
        findViewById(R.id.tv_tips_ok).setOnClickListener(okListener);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is 80% of the screen, e.g. 864 px on a screen 1080 px wide.
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        show();
    }
}
