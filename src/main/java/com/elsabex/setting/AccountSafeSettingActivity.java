/*
 * Shows the user's account settings and sends each tappable row to the screen that edits it. It
 * fills the phone, account name and email rows from the application's cached user info. It then
 * keeps them current by listening on the event bus for changes posted under the user-info tag, as
 * BoundNewEmailActivity does after a successful bind. Registration in onCreate is paired with
 * unregistration in onDestroy, so events arrive only while the activity lives. The public handlers
 * take a View, and most start their screen only when TimeUtils.isFastClick returns true.
 */
package com.elsabex.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.mine.WalletChangePwdActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.utils.TimeUtils;
import com.elsabex.MBaseEvent;
import com.elsabex.dialog.PayManagerDialog;
import com.alrevex.bean.login.UserInfoBean;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 账户设置
 */
public class AccountSafeSettingActivity extends BaseActivity {

    public static final String TITLE_TAG = "账户安全";
    private LinearLayout mSetAccountNameLayout;
    private TextView mPhoneTV;
    private TextView mEmailTV;
    private TextView mNameTV;
    private String mPhone;
    private String mEmail;
    private String mName;
    private String mUserId;
    private UserInfoBean mUserInfo;

    private RelativeLayout ll_set_off;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountsafesetting_act_layout);
        // Paired with the unregister in onDestroy, so no user-info events are delivered after the
        // activity is gone.
        EventBus.getDefault().register(this);
        setTitle(TITLE_TAG);
        initView();
        initData();
    }

    private void initView() {
        mSetAccountNameLayout = (LinearLayout) findViewById(R.id.set_account_name);
        ll_set_off = (RelativeLayout) findViewById(R.id.ll_set_off);
        // The phone view's id is taken from the com.alrevex.api R class, not the royal_home one
        // used for the other rows.
        mPhoneTV = (TextView) findViewById(com.alrevex.api.R.id.phone);
        mEmailTV = (TextView) findViewById(R.id.email);
        mNameTV = (TextView) findViewById(R.id.name);
    }

    private void initData() {
        mUserInfo = RoyalApplication.getInstance().getUserInfoBean();
        // With no cached user, the rows keep their layout text and mUserId stays null. That null
        // is what resetPwdOnClick and checkOffOnick then pass on.
        if (mUserInfo == null) {
            return;
        }
        mPhone = mUserInfo.getPhone();
        if (!AppTools.isEmptyString(mPhone)) {
            // Shows the masked form from AppTools.getHidePhone. An empty phone leaves the row's
            // layout text in place.
            mPhoneTV.setText(AppTools.getHidePhone(mPhone));
        }
        mName = mUserInfo.getAccountName();
        // A set name locks the row: the arrow is removed and the layout disabled. Otherwise the
        // row shows the placeholder, stays enabled and gets a right arrow, and
        // resetUserNameOnClick also checks mName.
        if (!AppTools.isEmptyString(mName)) {
            mNameTV.setText(mName);
            mNameTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mSetAccountNameLayout.setEnabled(false);
        } else {
            mNameTV.setText("未设置");
            mSetAccountNameLayout.setEnabled(true);
            Drawable darwable = getResources().getDrawable(R.drawable.mbase_arrows_right);
            mNameTV.setCompoundDrawablesWithIntrinsicBounds(null, null, darwable, null);
        }
        mEmail = mUserInfo.getEmail();
        if (!AppTools.isEmptyString(mEmail)) {
            mEmailTV.setText(AppTools.getHideEmail(mEmail));
        } else {
            mEmailTV.setText("未绑定");
        }

        mUserId = mUserInfo.getUserid();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "mbase_event_tag_userinfo")
    public void updateUserInfo(MBaseEvent event) {
        // Each key updates one field and its row under the same rules as initData. The name
        // branch, unlike initData, leaves the arrow drawable as it was, and key_password simply
        // closes this screen.
        if ("key_phone".equals(event.getKey())) {
            mPhone = event.getValue();
            if (!AppTools.isEmptyString(mPhone)) {
                mPhoneTV.setText(AppTools.getHidePhone(mPhone));
            }
        }
        if ("key_email".equals(event.getKey())) {
            mEmail = event.getValue();
            if (!AppTools.isEmptyString(mEmail)) {
                mEmailTV.setText(AppTools.getHideEmail(mEmail));
            } else {
                mEmailTV.setText("未绑定");
            }
        }
        if ("key_accountname".equals(event.getKey())) {
            mName = event.getValue();
            if (!AppTools.isEmptyString(mName)) {
                mNameTV.setText(mName);
                mSetAccountNameLayout.setEnabled(false);
            } else {
                mNameTV.setText("未设置");
                mSetAccountNameLayout.setEnabled(true);
            }
        }
        if ("key_password".equals(event.getKey())) {
            finish();
        }
    }

    /**
     * 修改登录密码
     */
    public void resetPwdOnClick(View view) {
        // The reset screen receives mUserId, which is null when initData found no cached user.
        if (TimeUtils.isFastClick()) {
            Intent intent = ResetPwdActivity.obtainIntent(this, mUserId);
            startActivity(intent);
        }
    }

    /**
     * 设置/修改交易密码
     */
    public void setPwdOnClick(View view) {

        // When not logged in, the tap does nothing.
        if (AppTools.isLogin()) {
            String hasSetPwd = RoyalApplication.getInstance().getUserInfoBean().getIs_set_pay_password();
            Log.d("PayPasswordCheck", "hasSetPwd: " + hasSetPwd);
            // A value of "0", or an empty or null one, means no pay password yet, so a dialog
            // offers to set it. "1" opens VerificationActivity and closes this screen, and any
            // other value does nothing.
            if ("0".equals(hasSetPwd) || TextUtils.isEmpty(hasSetPwd)) {
                final PayManagerDialog dialog = new PayManagerDialog();
                dialog.setTitle("为保证个人钱包资金安全，请设置个人钱包支付密码（非账户登录密码）。", "去设置", "返回", true, true);
                dialog.setPayListener(new PayManagerDialog.PayManagerCallBack() {
                    @Override
                    public void payConfirm() {
                        // Only the confirm button leads anywhere; the fail callback below is
                        // empty.
                        startActivity(new Intent(AccountSafeSettingActivity.this, WalletChangePwdActivity.class));
                    }

                    @Override
                    public void payFail() {
                    }
                });
                dialog.show(getSupportFragmentManager(), "firstPwd");
            } else if ("1".equals(hasSetPwd)) {
                startActivity(new Intent(AccountSafeSettingActivity.this, VerificationActivity.class));
                finish();
            }
        }
    }

    /**
     * 设置用户名
     */
    public void resetUserNameOnClick(View view) {
        // Does nothing once a name is set, matching the disabled row.
        if (AppTools.isEmptyString(mName)) {
            if (TimeUtils.isFastClick()) {
                Intent intent = ChangeNameActivity.obtainIntent(this);
                startActivity(intent);
            }
        }
    }

    /**
     * 修改手机号
     */
    public void checkNumOnClick(View view) {
        if (TimeUtils.isFastClick()) {
            Intent intent = ResetPhoneActivity.obtainIntent(this);
            startActivity(intent);
        }
    }

    /**
     * 绑定邮箱
     */
    public void checkEmailOnClick(View view) {
        // A missing or malformed email leads to the bind flow, and a valid one to the reset flow.
        if (AppTools.isEmptyString(mEmail) || !AppTools.isEmail(mEmail)) {
            if (TimeUtils.isFastClick()) {
                // The empty string becomes the nonce that BoundNewEmailActivity later sends with
                // modifyNewEmail.
                Intent intent = BoundNewEmailActivity.obtainIntent(this, "");
                startActivity(intent);
            }

        } else {
            if (TimeUtils.isFastClick()) {
                Intent intent = ResetEmailActivity.obtainIntent(this);
                startActivity(intent);
            }
        }
    }

    /**
     * 注销
     */
    public void checkOffOnick(View view) {
        // Logged-out users are sent to the login screen instead of the cancellation flow.
        if (!AppTools.isLogin()) {
            ActivityJumpManager.toMine_activity_LoginActivity(this);
            return;
        }

        // Uses the same extra keys, "userid" and "mPhone", that AccountSafeActivity reads. It then
        // finishes, so going back skips this screen.
        Intent intent = new Intent(this, AccountSafeActivity.class);
        intent.putExtra("userid", mUserId);
        intent.putExtra("mPhone", mPhone);
        startActivity(intent);
        finish();

    }
}
