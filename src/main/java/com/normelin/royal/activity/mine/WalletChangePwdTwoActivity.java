/*
 * Second step of setting a wallet payment password: the user types the password again on a custom
 * keypad, and that entry is compared with the first one passed in the intent. Optional intent
 * extras choose which request is sent. An old password means modify, a message code means reset,
 * neither means a first-time set, and the old password wins if both are present. A matching entry
 * sends the chosen request through PayPassWordManager and closes the screen on a 200 result. A
 * mismatch goes back to WalletChangePwdActivity carrying the same mode extra plus an error flag,
 * and leaving by back or the title bar first asks for confirmation.
 */
package com.normelin.royal.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.AbsBaseActivity;
import com.normelin.royal.activity.paypassword.PayJsonBean;
import com.normelin.royal.activity.paypassword.PayPassWordManager;
import com.normelin.royal.activity.paypassword.PayUtil;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.util.KeyboardUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.dialog.PayManagerDialog;
import com.alrevex.bean.login.UserInfoBean;

import okhttp3.Request;

/**
 * 设置支付密码的第二界面
 */
public class WalletChangePwdTwoActivity extends AbsBaseActivity implements View.OnClickListener {

    /**
     * Holds the keypad and the visible password boxes; it is built in initView, and initData and
     * onClick call it without a null check, so it must exist before either runs.
     */
    private KeyboardUtil mKeyboardUtil;

    private EditText mForEditText;

    private Button secondPwdNext;  //完成按钮

    private TopView topbar;
    private TextView setPwdTip;//请再次确认密码
    /**
     * Password typed on the first screen; while it is empty, a tap on the Done button does
     * nothing.
     */
    private String firstPassword;

    private String oldPassword; //如果不为空，是修改旧密码
    private String messageCode; //如果不为空，是找回支付密码
    private View pwdNorEqual;

    /**
     * Empties the keypad entry; every network reply calls it, so after a failure the user must
     * type the password again from the start.
     */
    private void clear() {
        if (mKeyboardUtil != null) {
            mKeyboardUtil.clearPwdEdittext();
        }
    }

    @Override
    public void initView() {
        pwdNorEqual = fViewById(R.id.pwdNorEqual);

        View linear = findViewById(R.id.dial_layout_keyboard_linear);
        ViewGroup editLinear = (ViewGroup) fViewById(R.id.update_paypwd_real_edittext_linear);
        mForEditText = (EditText) (fViewById(R.id.update_paypwd_edittext_fore));
        mKeyboardUtil = new KeyboardUtil(this, linear, mForEditText, editLinear);

        setPwdTip = (TextView) fViewById(R.id.setPwdTip);
        // The tip and the default "set" title are replaced or kept in initData, depending on which
        // mode extra the intent carries.
        setPwdTip.setText("请再次确认个人钱包支付密码");

        topbar = (TopView) fViewById(R.id.topbar);
        topbar.setTitle("设置支付密码");
        // The title bar goes through onBackPressed, so it shows the same abandon-confirmation
        // dialog as the system back key.
        topbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        secondPwdNext = (Button) fViewById(R.id.secondPwdNext);
        secondPwdNext.setVisibility(View.VISIBLE);
        secondPwdNext.setText("完成");
        secondPwdNext.setOnClickListener(this);

    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("FIRST_PWD")) {
                firstPassword = getIntent().getStringExtra("FIRST_PWD");
            }

            if (getIntent().hasExtra("OLD_PWD")) {
                oldPassword = getIntent().getStringExtra("OLD_PWD");
                topbar.setTitle("修改支付密码");
            }
            // Runs after the OLD_PWD check, so with both extras the reset title replaces the
            // modify title, while onClick still sends the modify request because it tests
            // oldPassword first.
            if (getIntent().hasExtra("MSG_CODE")) {
                messageCode = getIntent().getStringExtra("MSG_CODE");
                topbar.setTitle("找回支付密码");
            }
        }

        // Done is enabled only while the keypad reports a complete entry and is disabled again as
        // soon as the keypad reports it incomplete.
        mKeyboardUtil.setOnPwdChangeListener(new KeyboardUtil.IOnPwdChangeListener() {
            @Override
            public void onFinish(String pwd) {
                secondPwdNext.setEnabled(true);
            }

            @Override
            public void notFinish() {
                secondPwdNext.setEnabled(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        final String password = mKeyboardUtil.getPwd();
        // With no first password the click is ignored, with no request sent and no navigation.
        if (!TextUtils.isEmpty(firstPassword)) {
            if (!TextUtils.isEmpty(firstPassword) && firstPassword.equals(password)) {
                if (!TextUtils.isEmpty(oldPassword)) {
                    // Only the modify path shows the loading indicator, and both of its callbacks
                    // dismiss it before doing anything else.
                    PayUtil.showLoading(WalletChangePwdTwoActivity.this);
                    // The new password is passed twice, once as the new value and once as its
                    // confirmation, followed by the old password first.
                    PayPassWordManager.getInstance()
                            .modifyPayPassword(oldPassword, password, password,
                                    new OkHttpClientManager.ResultCallback<PayJsonBean>() {
                                        @Override
                                        public void onError(Request request, Exception e) {
                                            showTosat("网络异常");
                                            PayUtil.dismissLoading();
                                            clear();
                                        }

                                        @Override
                                        public void onResponse(PayJsonBean response) {
                                            PayUtil.dismissLoading();
                                            clear();

                                            if (response != null) {
                                                try {
                                                    if (response.meta != null) {
                                                        // Any code other than 200 counts as a failure: the
                                                        // server's desc is shown, with a flag saying whether
                                                        // desc has any text, and the screen stays open.
                                                        if (response.meta.code != 200) {
                                                            showTosat(response.meta.desc,
                                                                    !TextUtils.isEmpty(response.meta.desc));
                                                        } else {
                                                            // 说明修改成功
                                                            showTosat(response.meta.desc,
                                                                    !TextUtils.isEmpty(response.meta.desc));
                                                            // The screen closes only on success; on failure the
                                                            // keypad has already been cleared, so the user can
                                                            // retry at once.
                                                            finish();
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                }
                                            }
                                        }
                                    });
                } else if (!TextUtils.isEmpty(messageCode)) {
                    // Reset path: the message code is sent in the position where the modify path
                    // sends the old password.
                    PayPassWordManager.getInstance()
                            .resetPayPassword(messageCode, password, password,
                                    new OkHttpClientManager.ResultCallback<PayJsonBean>() {
                                        @Override
                                        public void onError(Request request, Exception e) {
                                            showTosat("网络异常");
                                            clear();
                                        }

                                        @Override
                                        public void onResponse(PayJsonBean response) {
                                            clear();
                                            if (response != null) {
                                                try {
                                                    if (response.meta != null) {
                                                        if (response.meta.code != 200) {
                                                            showTosat(response.meta.desc,
                                                                    !TextUtils.isEmpty(response.meta.desc));
                                                        } else {
                                                            showTosat(response.meta.desc,
                                                                    !TextUtils.isEmpty(response.meta.desc));
                                                            finish();
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                }
                                            }
                                        }
                                    });
                } else {
                    // First-time set sends only the new password and its confirmation, with no old
                    // password or message code.
                    PayPassWordManager.getInstance().setPayPassword(password, password, new OkHttpClientManager.ResultCallback<PayJsonBean>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            showTosat("网络异常");
                            clear();
                        }

                        @Override
                        public void onResponse(PayJsonBean response) {
                            clear();
                            if (response != null) {
                                try {
                                    if (response.meta != null) {
                                        if (response.meta.code != 200) {
                                            showTosat(response.meta.desc, !TextUtils.isEmpty(response.meta.desc));
                                        } else {
                                            showTosat(response.meta.desc, !TextUtils.isEmpty(response.meta.desc));
                                            // On success the cached user record is marked as
                                            // having a pay password ("1") and given the new
                                            // password, so code that reads the cached record sees
                                            // the password as set.
                                            UserInfoBean bean = RoyalApplication.getInstance().getUserInfoBean();
                                            if (bean != null) {
                                                bean.setIs_set_pay_password("1"); // 标注为设置了支付密码
                                                bean.setChangePassword(password);
                                            }
                                            finish();
                                        }
                                    }
                                } catch (Exception e) {

                                }
                            }

                        }
                    });
                }
            } else {
                // On a mismatch the bundle keeps the mode (old password preferred over message
                // code) but not the first password, and sets SHOW_ErrTwo to true for the previous
                // screen.
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(oldPassword)) {
                    bundle.putString("OLD_PWD", oldPassword);
                } else if (!TextUtils.isEmpty(messageCode)) {
                    bundle.putString("MSG_CODE", messageCode);
                }
                bundle.putBoolean("SHOW_ErrTwo", true);
                gotoActivity(WalletChangePwdActivity.class, bundle, true);
            }
        }
    }


    @Override
    public int initLayout() {
        return R.layout.activity_pay_changepwd;
    }


    /**
     * Does not call super, so back never closes the screen directly; only confirming the dialog
     * finishes it.
     */
    @Override
    public void onBackPressed() {
        final PayManagerDialog dialog = new PayManagerDialog();
        dialog.setTitle("确定放弃设置支付密码？");
        dialog.setPayListener(new PayManagerDialog.PayManagerCallBack() {
            @Override
            public void payConfirm() {
                WalletChangePwdTwoActivity.this.finish();
            }

            @Override
            public void payFail() {
            }
        });
        dialog.show(getSupportFragmentManager(), "secondSetPwd");
    }
}
