/*
 * Builds the dialog from its layout in onCreate, prefilled with the day text given to the
 * constructor and with the cursor after it, and widened to 80% of the screen width. Both buttons
 * are routed through the one onClick: confirm hands the trimmed text to the listener when one is
 * set, and both buttons close the dialog.
 */
package com.normelin.ui.widgets.takeaways;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal_home.R;

/**
 * Asks for a custom validity of self-pickup orders, in whole days. The entered text (digits only,
 * possibly empty) goes to the listener on confirm.
 */
public class TakeAwayCustomValidityDialog extends Dialog implements View.OnClickListener {

    private final String mInitDay;
    private EditText mEtDay;
    private OnConfirmClickListener mListener;

    public TakeAwayCustomValidityDialog(Context context, String day) {
        super(context, R.style.custom_dialog);
        // Null becomes empty so that onCreate can set the text and use its length without a check.
        mInitDay = day == null ? "" : day;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this order is
        // required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_takeaway_custom_validity);
        mEtDay = (EditText) findViewById(R.id.et_validity_day);
        mEtDay.setText(mInitDay);
        mEtDay.setSelection(mInitDay.length());
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Example: on a screen 1080 px wide the dialog is 864 px wide.
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            if (mListener != null) {
                // The text is only trimmed, not parsed, so "  7 " arrives as "7".
                mListener.onConfirmBtnClick(mEtDay.getText().toString().trim());
            }
            // Confirm closes the dialog even when no listener is set.
            dismiss();
        } else if (id == R.id.tv_cancel) {
            dismiss();
        }
    }

    public interface OnConfirmClickListener {
        /** The number of days entered; empty when nothing was entered. */
        void onConfirmBtnClick(String content);
    }
}
