/*
 * A centered confirmation dialog with two buttons. Either button closes it, and only the join
 * button then calls back.
 */
package com.normelin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.normelin.royal_home.R;

/**
 * Asks the buyer whether to join the store as a member. "Join" closes the dialog and tells the
 * caller, which sends the request.
 */
public class AddToMemberDialog extends Dialog implements View.OnClickListener {

    private final Callback mCallback;

    public AddToMemberDialog(Context context, Callback callback) {
        super(context, R.style.custom_dialog);
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_to_member);
        findViewById(R.id.tv_add_member).setOnClickListener(this);
        findViewById(R.id.tv_add_member_cancel).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // 80% of the screen width: on a 1080-pixel-wide screen the dialog is 864 pixels wide.
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, so the dialog is already closing when the callback starts the request;
        // cancel does nothing more.
        dismiss();
        if (v.getId() == R.id.tv_add_member && mCallback != null) {
            mCallback.onAddClick();
        }
    }

    public interface Callback {
        void onAddClick();
    }
}
