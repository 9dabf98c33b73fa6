/*
 * First step of changing the password. The user types a password on the custom keypad, and "next"
 * hands it to ChangePasswordActivity in the "password" extra for re-entry. This screen then
 * finishes, so backing out of step two does not return here.
 */
package com.elsabex.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.util.KeyboardUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

public class ChangePasswordOneActivity extends BaseActivity implements
        View.OnClickListener {

    private TopView topbar;
    private KeyboardUtil mKeyboardUtil;
    private EditText mForEditText;
    private Button secondPwdNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_one);

        initView();
        initData();
    }

    private void initView() {
        topbar = (TopView) findViewById(R.id.topbar);

        topbar.setTitle("修改密码");
        topbar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ViewGroup mLayoutEditLinear = (ViewGroup) findViewById(R.id.update_paypwd_real_edittext_linear);
        mForEditText = (EditText) findViewById(R.id.update_paypwd_edittext_fore);
        mKeyboardUtil = new KeyboardUtil(this, findViewById(R.id.dial_layout_keyboard_linear), mForEditText, mLayoutEditLinear);

        secondPwdNext = (Button) findViewById(R.id.secondPwdNext);
        secondPwdNext.setVisibility(View.VISIBLE);
        // No label is set here, unlike step two, so the layout's text is kept.
        secondPwdNext.setOnClickListener(this);
    }

    private void initData() {
        // Next is enabled only while the keypad reports a complete entry.
        mKeyboardUtil.setOnPwdChangeListener(new KeyboardUtil.IOnPwdChangeListener() {

            @Override
            public void onFinish(String str) {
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
        if (v.getId() == R.id.secondPwdNext) {
            String secondPwd = mKeyboardUtil.getPwd();
            // Extra guard for an empty entry, which shows a toast instead of moving on.
            if (!secondPwd.isEmpty()) {
                Intent intent = new Intent(ChangePasswordOneActivity.this, ChangePasswordActivity.class);
                intent.putExtra("password", secondPwd);
                startActivity(intent);
                // Finishing removes this step from the back stack.
                finish();
            } else {
                showToast("密码不能为空，请输入密码！");
            }
        }
    }
}
