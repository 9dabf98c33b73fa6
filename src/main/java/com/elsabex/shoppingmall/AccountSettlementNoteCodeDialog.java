/*
 * A dialog that sends an SMS verification code to the given phone and collects the code the user
 * types in for account settlement. The constructor builds the view, masks the phone in the prompt
 * and sends a first code at once. The send button stays disabled during a request; on success, a
 * main-looper Handler re-posts itself once per second to run a 60-second countdown on the button
 * before enabling it again. Confirm checks the input and passes it to INoteCodeListener,
 * writeVerifyCode lets a caller fill the field, and destroyDialog stops the countdown and
 * dismisses. The dialog cannot be cancelled by back or by touching outside it.
 */
package com.elsabex.shoppingmall;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.R;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.response.BaseMetaResponse;

public class AccountSettlementNoteCodeDialog extends Dialog
        implements View.OnClickListener, Handler.Callback {

    private static final int MSG_SEND_AUTH_CODE_SUCCESS = 1;
    private static final int MSG_SEND_AUTH_CODE_ERROR = 2;

    private EditText mEdtInputCode;

    private TextView mTvSendCode;

    private Handler mHandler;
    /**
     * Seconds left on the resend countdown; reset to 60 when the countdown finishes or a send
     * fails, so the next send starts from the full count.
     */
    private int countdownSeconds = 60;

    private Activity mActivity;
    private String mPhone;

    private INoteCodeListener mCodeListener;

    public AccountSettlementNoteCodeDialog(Activity context, String phone, INoteCodeListener listener) {
        super(context, R.style.mbasewaitdialog_style);
        mActivity = context;
        mPhone = phone;
        mCodeListener = listener;
        // Bound to the main looper with this as its Callback, so messages sent from the request
        // callbacks always update the views on the UI thread.
        mHandler = new Handler(Looper.getMainLooper(), this);
        View view = getLayoutInflater().inflate(com.normelin.royal_home.R.layout.layout_mall_account_settlement_note_code_verify, null);
        initView(view);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.drawable.app_transparency_icon);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Runs last because sendPhoneCode uses mTvSendCode, which initView assigns.
        sendPhoneCode();
    }

    private void initView(View view) {
        // Keeps the first three characters and everything from index 7 onward: "13812345678"
        // becomes "138****5678". The phone must have at least 7 characters, or substring throws.
        String maskPhone = mPhone.substring(0, 3) + "****" + mPhone.substring(7);
        TextView mContentMessage = (TextView) view.findViewById(com.normelin.royal_home.R.id.tv_content_msg);
        mContentMessage.setText("输入账号绑定手机" + maskPhone + "接收到的短信验证码");
        mEdtInputCode = (EditText) view.findViewById(com.normelin.royal_home.R.id.edt_note_code);
        mTvSendCode = (TextView) view.findViewById(com.normelin.royal_home.R.id.tv_send_code);
        mTvSendCode.setOnClickListener(this);
        view.findViewById(com.alrevex.api.R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(com.alrevex.api.R.id.tv_confirm).setOnClickListener(this);
    }

    public void writeVerifyCode(String verifyCode) {
        // An empty value is ignored, so whatever is already typed in the field is kept.
        if (!AppTools.isEmptyString(verifyCode)) {
            mEdtInputCode.setText(verifyCode);
        }
    }

    public void destroyDialog() {
        // Removing the pending countdown message ends the loop, and once mHandler is null the
        // request callbacks skip posting, so nothing updates the dialog after this.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_SEND_AUTH_CODE_SUCCESS);
            mHandler = null;
        }
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.alrevex.api.R.id.tv_cancel:
                dismiss();
                break;
            case com.alrevex.api.R.id.tv_confirm:
                // The input is trimmed, rejected when empty or shorter than 4 characters, and
                // otherwise passed on; confirm does not dismiss the dialog, so closing it is left
                // to the listener.
                String verifyCode = mEdtInputCode.getText().toString().trim();
                if (StringUtil.isEmpty(verifyCode)) {
                    AppTools.showToast("请输入验证码");
                    return;
                } else if (verifyCode.length() < 4) {
                    AppTools.showToast("请输入正确验证码");
                    return;
                }
                if (mCodeListener != null) {
                    mCodeListener.onVerifySettlement(verifyCode);
                }
                break;
            case com.normelin.royal_home.R.id.tv_send_code:
                sendPhoneCode();
                break;
        }
    }

    private void sendPhoneCode() {
        // Disabled before the request so repeated taps cannot send again. It is enabled again on a
        // synchronous rejection, on an error message or when the countdown ends.
        mTvSendCode.setEnabled(false);
        int result = StoreMarketApi.getVerifyCode(mPhone, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                if (mActivity != null && mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_SEND_AUTH_CODE_SUCCESS);
                }
            }

            @Override
            public void onError(int overallCode, String message, int requestCode) {
                if (mActivity != null && mHandler != null) {
                    AppTools.showToast(message);
                    mHandler.sendEmptyMessage(MSG_SEND_AUTH_CODE_ERROR);
                }
            }
        }, "sendCode");
        // A return other than -1 is handled as a request that was never sent, so the button is
        // enabled again right away and the mapped error text is shown.
        if (result != -1) {
            mTvSendCode.setEnabled(true);
            AppTools.showToast(ParamVerifyCodeContainer.getErrorMsg(result));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEND_AUTH_CODE_SUCCESS:
                // The post-decrement shows the current value and then lowers it: the first tick
                // shows "(60)重新获取" and leaves 59, and the tick that finds 0 resets the count and
                // enables the button instead of posting again.
                if (countdownSeconds > 0) {
                    mTvSendCode.setText(String.format("(%s)重新获取", countdownSeconds--));
                    mHandler.sendEmptyMessageDelayed(MSG_SEND_AUTH_CODE_SUCCESS, 1000);
                } else {
                    countdownSeconds = 60;
                    mTvSendCode.setText("重新获取");
                    mTvSendCode.setEnabled(true);
                }
                break;
            case MSG_SEND_AUTH_CODE_ERROR:
                countdownSeconds = 60;
                mTvSendCode.setText("重新获取");
                mTvSendCode.setEnabled(true);
                AppTools.showToast("验证码发送失败");
                break;
        }
        // Returning false lets Handler also run its own handleMessage, which does nothing for a
        // plain Handler.
        return false;
    }

    interface INoteCodeListener {
        void onVerifySettlement(String code);
    }
}
