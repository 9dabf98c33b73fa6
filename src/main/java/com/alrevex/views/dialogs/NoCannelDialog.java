/*
 * Shows a message with one confirm button and forwards its taps to an optional
 * SureOnClickListener. The listener may be set after construction, because the click callback
 * reads the field only when tapped.
 */
package com.alrevex.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.alrevex.dialog.common.MBaseSimpleDialog;

/**
 * A message with only a confirm button; it can't be cancelled otherwise.
 */
public class NoCannelDialog extends MBaseSimpleDialog {

    private SureOnClickListener sureOnClickListener;

    public NoCannelDialog(Context context, CharSequence message) {
        super(context, null, message, Gravity.CENTER, null, "确定");
        setCanceledOnTouchOutsides(false);
        setOnMBaseSimpleDialogClickListener(new OnMBaseSimpleDialogClickListener() {
            // The left-button callback is left empty.
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                // With no listener set, the tap reaches no callback here.
                if (sureOnClickListener != null) {
                    sureOnClickListener.sureOnClick();
                }
            }
        });
    }

    public void setSureOnClickListener(SureOnClickListener sureOnClickListener) {
        this.sureOnClickListener = sureOnClickListener;
    }

    public interface SureOnClickListener {
        void sureOnClick();
    }
}
