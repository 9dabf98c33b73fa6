/*
 * Drives early bill generation for one store. showConfirmDialog asks the user to confirm. Its
 * right button sends the generate request, tells the listener that creation started and shows a
 * progress dialog. The request callback dismisses that progress dialog and then passes the
 * response body on success, or the error message on failure, to IAccountCreateInterface. Both
 * dialogs are built on first use and reused afterwards. destroyHelper drops every reference, so a
 * request that completes later finds null fields and does nothing.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.utils.ToastUtil;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.R;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.GenerateAccountResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;

public class MallAccountCreateHelper {

    /**
     * Used only to build the dialogs; destroyHelper clears it.
     */
    private Context mContext;
    private MBaseSimpleDialog mAccountCreatingDialog;
    /**
     * Receives every stage of bill creation. Each call site null-checks it because destroyHelper
     * sets it to null.
     */
    private IAccountCreateInterface mAccountCreateInterface;

    private MBaseSimpleDialog mConfirmDialog;

    public MallAccountCreateHelper(Context context, IAccountCreateInterface iAccountCreateInterface) {
        super();
        mContext = context;
        mAccountCreateInterface = iAccountCreateInterface;
    }

    /**
     * Builds the confirmation dialog once, then shows it only if it is not already visible, so
     * repeated taps never stack two copies.
     */
    public void showConfirmDialog(final String storeId) {
        if (mConfirmDialog == null) {
            mConfirmDialog = new MBaseSimpleDialog(mContext, "温馨提示", "提前结算会在当月生成账单，账单一旦生成将无法撤销，确定要生成账单提前结算吗？", "取消", "确定");
            mConfirmDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                        @Override
                        public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
                        }

                        @Override
                        public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                            // The request is sent first, then the listener is told creation
                            // started, then the progress dialog appears; the callbacks dismiss
                            // that dialog only when the field is non-null.
                            generateAccount(storeId);
                            if (mAccountCreateInterface != null) mAccountCreateInterface.onAccountCreateStart();
                            showAccountCreatingDialog();
                        }
                    });
        }
        if (!mConfirmDialog.isShowing()) mConfirmDialog.show();
    }

    private void showAccountCreatingDialog() {
        if (mAccountCreatingDialog == null) {
            // Empty title and button texts leave only the message, drawn in white over a parent
            // whose background is made transparent below.
            mAccountCreatingDialog = new MBaseSimpleDialog(mContext, "", "正在生成账单\n请耐心等候...", "", "");
            mAccountCreatingDialog.getMessageTextView().setTextColor(UIUtil.getResources().getColor(R.color.white));
            // Outside taps do not close it, so the back key is the only user path out while the
            // request runs.
            mAccountCreatingDialog.setCanceledOnTouchOutsides(false);
            mAccountCreatingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only a key event with repeat count 0 is reported. Returning false leaves the
                    // event unconsumed, so the dialog's default back handling still runs after the
                    // listener is told.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        if (mAccountCreateInterface != null) mAccountCreateInterface.onAccountCreatingBack();
                    }
                    return false;
                }
            });
            // The parent of the message view is cleared to transparent; the null check covers a
            // message view that has no parent.
            ViewGroup group = (ViewGroup) mAccountCreatingDialog.getMessageTextView().getParent();
            if (group != null)
                group.setBackgroundColor(UIUtil.getResources().getColor(com.normelin.royal_home.R.color.transparent));
        }
        if (!mAccountCreatingDialog.isShowing()) mAccountCreatingDialog.show();
    }

    /**
     * Sends the generate request; the results arrive through the callback below rather than a
     * return value.
     */
    private void generateAccount(String storeId) {
        int retCode = StoreMarketApi.generateAccount(storeId, new BaseMetaCallBack<GenerateAccountResponse>() {
            @Override
            public void onError(int error, String errorMsg, int resultCode) {
                // The progress dialog is closed before the listener hears the error, so it can
                // show its own feedback on a clear screen.
                if (mAccountCreatingDialog != null) mAccountCreatingDialog.dismiss();
                if (mAccountCreateInterface != null) mAccountCreateInterface.onAccountCreateError(errorMsg);
            }

            @Override
            public void onSuccess(GenerateAccountResponse generateAccountResponse, int resultCode) {
                if (mAccountCreatingDialog != null) mAccountCreatingDialog.dismiss();
                if (mAccountCreateInterface != null) mAccountCreateInterface.onAccountCreateSuccess(generateAccountResponse.getBody());
            }
        }, "generateAccount");
        // Any return code other than -1 is looked up as a parameter-check message and shown as a
        // toast.
        if (retCode != -1)
            ToastUtil.show(ParamVerifyCodeContainer.getErrorMsg(retCode));
    }

    /**
     * Call order from this helper: onAccountCreateStart after the request is sent, then success or
     * error from the request callback, and onAccountCreatingBack whenever back is pressed on the
     * progress dialog.
     */
    public interface IAccountCreateInterface {
        void onAccountCreateStart();

        void onAccountCreateSuccess(GenerateAccountResponse.BodyBean bodyBean);

        void onAccountCreateError(String error);

        void onAccountCreatingBack();
    }

    /**
     * 显示正在生成账单提示对话框
     */
    public void showAccountCreatingDialog(String message) {
        // Shares the same dialog field as the private variant, so once either method has built the
        // dialog, later calls only show that instance.
        if (mAccountCreatingDialog == null) {
            mAccountCreatingDialog = new MBaseSimpleDialog(mContext, "", message, "", "");
            mAccountCreatingDialog.getMessageTextView().setTextColor(UIUtil.getResources().getColor(R.color.white));
            mAccountCreatingDialog.setCanceledOnTouchOutsides(false);
            mAccountCreatingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                        if (mAccountCreateInterface != null) mAccountCreateInterface.onAccountCreatingBack();
                    }
                    return false;
                }
            });
            ViewGroup group = (ViewGroup) mAccountCreatingDialog.getMessageTextView().getParent();
            if (group != null)
                group.setBackgroundColor(UIUtil.getResources().getColor(com.normelin.royal_home.R.color.transparent));
        }
        if (!mAccountCreatingDialog.isShowing()) mAccountCreatingDialog.show();
    }

    /**
     * Closes only the progress dialog; the confirmation dialog is left alone.
     */
    public void dismiss() {
        if (mAccountCreatingDialog != null && mAccountCreatingDialog.isShowing()) {
            mAccountCreatingDialog.dismiss();
        }
    }

    /**
     * Call when the host is going away; the null checks elsewhere let late callbacks become
     * no-ops.
     */
    public void destroyHelper() {
        mAccountCreateInterface = null;
        mContext = null;
        mAccountCreatingDialog = null;
        mConfirmDialog = null;
    }
}
