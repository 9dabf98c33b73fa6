/*
 * Shows the signed-in user's masked phone number and enables the reset button only when the
 * account has an account name. With a name, the button is enabled and the hint is hidden. Without
 * one, the button is disabled and the hint is shown. Tapping the button opens a verify-code dialog
 * with argument 1, guarded against duplicates the same way as in ResetEmailActivity.
 */
package com.elsabex.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.dialog.MVerifyCodeDialog;
import com.alrevex.bean.login.UserInfoBean;

public class ResetPhoneActivity extends MBaseActivity {

    public static final String TITLE_TAG = "绑定手机号";

    private UserInfoBean userInfo;
    private TextView mPhoneTV;
    private Button mResetPhoneBtn;
    private TextView mHintTV;

    private String mAccountName;
    private String mPhone;

    private MVerifyCodeDialog mVerifyCodeDialog;

    public static Intent obtainIntent(Context context) {
        return new Intent(context, ResetPhoneActivity.class);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.setting_reset_phone_act_layout);
        setTitle(TITLE_TAG);

        mPhoneTV = findViewById(R.id.email_tag);
        mHintTV = findViewById(R.id.hint);
        mResetPhoneBtn = findViewById(R.id.reset_phone_btn);

        userInfo = RoyalApplication.getInstance().getUserInfoBean();
        // Without user info the views keep their layout state, including the button's default
        // enabled state and the hint's visibility.
        if (userInfo == null) {
            return;
        }

        mPhone = userInfo.getPhone();
        mAccountName = userInfo.getAccountName();

        // Masking is done by AppTools.getHidePhone.
        mPhoneTV.setText("绑定的手机号：" + AppTools.getHidePhone(mPhone));

        // An empty or missing account name is treated as the case where the phone cannot be reset
        // from here.
        if (AppTools.isEmptyString(mAccountName)) {
            mResetPhoneBtn.setEnabled(false);
            mHintTV.setVisibility(View.VISIBLE);
        } else {
            mResetPhoneBtn.setEnabled(true);
            mHintTV.setVisibility(View.GONE);
        }
    }

    public void resetPhoneOnClick(View view) {

        // A new dialog is created only when none exists or the previous one is no longer showing.
        if (mVerifyCodeDialog == null || !mVerifyCodeDialog.isShowing()) {
            mVerifyCodeDialog = new MVerifyCodeDialog(this, 1);
            mVerifyCodeDialog.show();
        }
    }
}
