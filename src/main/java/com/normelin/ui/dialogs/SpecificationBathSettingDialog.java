/*
 * Collects one price and one stock value for a batch update of spec combinations and passes them
 * to a listener without checking them. The constructor builds the whole layout, so dialogShow can
 * be called again and again, and it clears both fields each time. Once a listener is set, button
 * clicks never close the dialog on their own, so the listener is expected to call dialogDismiss.
 */
package com.normelin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.normelin.royal_home.R;

/**
 * Sets the price and the stock of every selected spec combination at once. Either field may be
 * left empty; the texts go to the listener as entered (trimmed).
 */
public class SpecificationBathSettingDialog extends Dialog implements View.OnClickListener {

    private EditText mEtPrice;
    private EditText mEtStock;
    private OnSpecSettingClickListener mListener;

    public SpecificationBathSettingDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_specification_bath_setting);
        mEtPrice = (EditText) findViewById(R.id.et_bath_price);
        mEtStock = (EditText) findViewById(R.id.et_bath_stock);
        findViewById(R.id.tv_bath_ok).setOnClickListener(this);
        findViewById(R.id.tv_bath_cancel).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is 80% of the screen, e.g. 864 px on a screen 1080 px wide.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }

    public void setClickListener(OnSpecSettingClickListener listener) {
        mListener = listener;
    }

    /**
     * Shows the dialog with empty fields.
     */
    public void dialogShow() {
        mEtPrice.setText("");
        mEtStock.setText("");
        show();
    }

    public void dialogDismiss() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, both buttons just close the dialog.
        if (mListener == null) {
            dialogDismiss();
            return;
        }
        if (v.getId() == R.id.tv_bath_ok) {
            // The texts are trimmed, so " 12 " arrives as "12" and a blank field arrives as an
            // empty string.
            mListener.clickOk(mEtPrice.getText().toString().trim(), mEtStock.getText().toString().trim());
        } else {
            // Only the cancel button reaches this branch, because it is the only other view with
            // this click handler.
            mListener.clickCancle();
        }
    }

    public interface OnSpecSettingClickListener {
        void clickOk(String price, String stock);

        void clickCancle();
    }
}
