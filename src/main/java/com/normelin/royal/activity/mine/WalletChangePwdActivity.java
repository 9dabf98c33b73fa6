/*
 * First step of setting the wallet pay password on an in-app keypad. The Next button is enabled
 * only while KeyboardUtil reports a complete entry. Pressing it forwards the entry as FIRST_PWD,
 * together with whichever mode extras were received, to WalletChangePwdTwoActivity. initData uses
 * the views and keypad created in initView, so initView must run first. Back, whether from the top
 * bar or the system key, asks for confirmation before leaving.
 */
package com.normelin.royal.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.activity.AbsBaseActivity;
import com.normelin.royal.util.KeyboardUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.dialog.PayManagerDialog;

/**
 * 设置支付密码的第一界面：输入 6 位支付密码后进入第二界面再次确认。
 * Extras: OLD_PWD (changing, the verified old password), MSG_CODE (recovering, the SMS code),
 * neither for a first-time set; SHOW_ErrTwo when the confirmation did not match, which shows the
 * mismatch tip. The mode extras are handed on to the second screen with the entry as FIRST_PWD.
 */
public class WalletChangePwdActivity extends AbsBaseActivity implements View.OnClickListener {

    private KeyboardUtil mKeyboardUtil;
    private EditText mForEditText;
    private Button firstPwdNext;
    private TopView topbar;
    private TextView setPwdTip;
    private View pwdNorEqual;

    private String oldPassword;
    private String messageCode;

    @Override
    public int initLayout() {
        return R.layout.activity_pay_changepwd;
    }

    @Override
    public void initView() {
        pwdNorEqual = fViewById(R.id.pwdNorEqual);
        View linear = findViewById(R.id.dial_layout_keyboard_linear);
        ViewGroup editLinear = (ViewGroup) fViewById(R.id.update_paypwd_real_edittext_linear);
        mForEditText = (EditText) fViewById(R.id.update_paypwd_edittext_fore);
        // KeyboardUtil is given the keypad, the input field and the digit row, and onClick reads
        // the entered password back from it rather than from the EditText.
        mKeyboardUtil = new KeyboardUtil(this, linear, mForEditText, editLinear);

        setPwdTip = (TextView) fViewById(R.id.setPwdTip);
        setPwdTip.setText("请设置个人钱包支付密码");

        topbar = (TopView) fViewById(R.id.topbar);
        topbar.setTitle("设置支付密码");
        // Tapping anywhere on the top bar runs the same back confirmation as the system back key.
        topbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The layout's secondPwdNext button serves as this screen's Next button and starts
        // disabled until the entry is complete.
        firstPwdNext = (Button) fViewById(R.id.secondPwdNext);
        firstPwdNext.setVisibility(View.VISIBLE);
        firstPwdNext.setText("下一步");
        firstPwdNext.setEnabled(false);
        firstPwdNext.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("OLD_PWD")) {
                oldPassword = getIntent().getStringExtra("OLD_PWD");
                topbar.setTitle("修改支付密码");
                setPwdTip.setText("请设置新的个人钱包支付密码");
            }
            // This check comes after OLD_PWD, so if both extras are present the recovery title
            // wins, while both values are still forwarded.
            if (getIntent().hasExtra("MSG_CODE")) {
                messageCode = getIntent().getStringExtra("MSG_CODE");
                topbar.setTitle("找回支付密码");
                setPwdTip.setText("请设置新的个人钱包支付密码");
            }
            // SHOW_ErrTwo shows the mismatch note. The null check covers a layout that lacks that
            // view.
            if (pwdNorEqual != null) {
                pwdNorEqual.setVisibility(getIntent().getBooleanExtra("SHOW_ErrTwo", false) ? View.VISIBLE : View.GONE);
            }
        }
        mKeyboardUtil.setOnPwdChangeListener(new KeyboardUtil.IOnPwdChangeListener() {
            @Override
            public void onFinish(String pwd) {
                // Next follows KeyboardUtil's completeness callbacks. The finished password passed
                // here is ignored, and onClick reads it again.
                firstPwdNext.setEnabled(true);
            }

            @Override
            public void notFinish() {
                firstPwdNext.setEnabled(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        String password = mKeyboardUtil.getPwd();
        // An empty entry sends nothing.
        if (TextUtils.isEmpty(password)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("FIRST_PWD", password);
        // Empty mode values are left out, so the second screen sees the same mode as this one;
        // with neither value, it is a first-time set.
        if (!TextUtils.isEmpty(oldPassword)) {
            bundle.putString("OLD_PWD", oldPassword);
        }
        if (!TextUtils.isEmpty(messageCode)) {
            bundle.putString("MSG_CODE", messageCode);
        }
        // The keypad is cleared before moving on, so the entry does not remain in this screen's
        // field.
        mKeyboardUtil.clearPwdEdittext();
        gotoActivity(WalletChangePwdTwoActivity.class, bundle, true);
    }

    @Override
    public void onBackPressed() {
        final PayManagerDialog dialog = new PayManagerDialog();
        dialog.setTitle("确定放弃设置支付密码？");
        dialog.setPayListener(new PayManagerDialog.PayManagerCallBack() {
            @Override
            public void payConfirm() {
                WalletChangePwdActivity.this.finish();
            }

            @Override
            public void payFail() {
            }
        });
        dialog.show(getSupportFragmentManager(), "firstSetPwd");
    }
}
