package com.elsabex.llpay;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.alrevex.dialog.common.MBaseSimpleDialog;

/**
 * The prompt shown when the user has no wallet account yet: the tip of the action that needs one,
 * and a button that leads to opening the account.
 */
public class ToCreateLLPayAccountDialog {

    public interface IToCreateLLPayAccountListener {
        void gotoCreateLLPayAccount();
    }

    /**
     * Shows the prompt and returns it, so the caller can dismiss it later.
     */
    public static Dialog showCreateLLPayAccountDialog(Context context, String tipText,
                                                      final IToCreateLLPayAccountListener listener) {
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(context, "", tipText, "取消", "立即开通");
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                if (listener != null) {
                    listener.gotoCreateLLPayAccount();
                }
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
            }
        });
        dialog.show();
        return dialog;
    }
}
