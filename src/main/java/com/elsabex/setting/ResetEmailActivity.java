/*
 * Shows the signed-in user's bound email in masked form and opens a verify-code dialog when the
 * reset action is tapped. The user info comes from the RoyalApplication singleton. When it is
 * null, or the email is empty, the label keeps its layout text.
 */
package com.elsabex.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.dialog.MVerifyCodeDialog;
import com.alrevex.bean.login.UserInfoBean;

public class ResetEmailActivity extends MBaseActivity {

    public static final String TITLE_TAG = "绑定邮箱";

    private MVerifyCodeDialog mVerifyCodeDialog;

    private UserInfoBean mUserInfo;
    private TextView mEmailTV;

    private String mEmail;

    public static Intent obtainIntent(Context context) {
        return new Intent(context, ResetEmailActivity.class);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.setting_reset_email_act_layout);
        setTitle(TITLE_TAG);
        mEmailTV = findViewById(R.id.email_tag);
        mUserInfo = RoyalApplication.getInstance().getUserInfoBean();
        // Returning early leaves mEmail null and the label untouched.
        if (mUserInfo == null) {
            return;
        }
        mEmail = mUserInfo.getEmail();
        if (!AppTools.isEmptyString(mEmail)) {
            mEmailTV.setText("邮箱地址：" + AppTools.getHideEmail(mEmail));
        }

    }

    /**
     * It is public with a View parameter so it can be bound as a layout onClick handler. The null
     * and isShowing check prevents a second dialog stacking on repeated taps. This screen passes
     * 2, where ResetPhoneActivity passes 1.
     */
    public void resetEmailOnClick(View view) {
        if (mVerifyCodeDialog == null || !mVerifyCodeDialog.isShowing()) {
            mVerifyCodeDialog = new MVerifyCodeDialog(this, 2);
            mVerifyCodeDialog.show();
        }
    }

}
