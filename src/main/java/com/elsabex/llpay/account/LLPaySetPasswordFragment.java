/*
 * A password-setting page validates a new payment password and its confirmation, then hands the
 * accepted value to its host activity through LLPaySetPwdCallback. onAttach binds the host as that
 * callback and throws if the host does not implement it; onDetach clears it again. Two text
 * watchers keep the submit button's enabled state in step with both fields. onClick runs the rule
 * checks in a fixed order and shows the first failure as a toast. The fragment only validates;
 * what happens to the password is left to the host's setPwd.
 */
package com.elsabex.llpay.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.elsabex.llpay.LLPayUtils;
import com.alrevex.widget.MBaseEditTextView;

/**
 * 设置支付密码
 */
public class LLPaySetPasswordFragment extends MBaseFragment implements View.OnClickListener {
    private TopView topView;
    private TextView tvSubmit;
    private MBaseEditTextView etPwd, etSurePwd;

    private String mobile;
    private String tokenCheckCode;

    /**
     * Set in onAttach and cleared in onDetach; onClick calls it once every check has passed.
     */
    private LLPaySetPwdCallback llPaySetPwdCallback;//设置密码回调

    /**
     * Stores mobile and token in the fragment arguments, under the same keys the activities use
     * for their saved state.
     */
    public static LLPaySetPasswordFragment newInstance(String mobile, String tokenCheckCode) {
        LLPaySetPasswordFragment llPaySetPasswordFragment = new LLPaySetPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("llpay_key_mobile", mobile);
        bundle.putString("llpay_key_check_sms_token", tokenCheckCode);

        llPaySetPasswordFragment.setArguments(bundle);
        return llPaySetPasswordFragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.llpay_fragment_set_pwd);
        initView();
    }

    private void initView() {
        topView = (TopView) findViewById(R.id.topbar);
        etPwd = (MBaseEditTextView) findViewById(R.id.etPwd);
        etSurePwd = (MBaseEditTextView) findViewById(R.id.etSurePwd);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);

        topView.setTitle("设置支付密码");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvSubmit.setOnClickListener(this);

        // Each watcher passes the field just edited plus the other field's current text, so the
        // button state is recomputed from both fields on every edit.
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                switchBtnStatus(s, etSurePwd.getMBaseEditText());
            }
        });

        etSurePwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                switchBtnStatus(etPwd.getMBaseEditText(), s);
            }
        });

        // Runs once at setup so the button has the right state before any typing.
        switchBtnStatus(etPwd.getMBaseEditText(), etSurePwd.getMBaseEditText());
    }

    @Override
    public void onClick(View v) {
        // Both texts are read before the switch, on every click this listener receives.
        String pwd = etPwd.getMBaseEditText();
        String surePwd = etSurePwd.getMBaseEditText();

        switch (v.getId()) {
            case R.id.tvSubmit:
                if (AppTools.isEmpty(pwd) || AppTools.isEmpty(surePwd)) {
                    showToast("请输入密码");
                    return;
                }
                // Length is checked on pwd only. The next check requires surePwd to equal it, so
                // the later rules on surePwd apply to the same text. For example, 5 or 21
                // characters fail here, while abc123 with abc124 passes length and fails the match
                // check.
                if (pwd.length() < 6 || pwd.length() > 20) {
                    showToast("密码长度为6-20位，请重新设置");
                    return;
                }
                if (!pwd.equals(surePwd)) {
                    showToast("两次密码不一致，请重新设置");
                    return;
                }
                // Each LLPayUtils rule below rejects with its own toast, and only text that passes
                // all of them reaches setPwd.
                if (LLPayUtils.isContainCharacter(surePwd)) {
                    showToast("密码为数字字母（大小写）组合，请重新设置");
                    return;
                }
                if (LLPayUtils.isRepeatNum(surePwd)) {
                    showToast("密码为重复数字，请重新设置");
                    return;
                }
                if (LLPayUtils.isRepeatLetter(surePwd)) {
                    showToast("密码为重复字母，请重新设置");
                    return;
                }
                if (LLPayUtils.containEasyNumPwd(surePwd)) {
                    showToast("密码是连续数字，请重新设置");
                    return;
                }
                llPaySetPwdCallback.setPwd(surePwd);

                break;
        }
    }

    /**
     * The enabled state is exactly what LLPayUtils.checkStrNonNullStatus returns for the two
     * values.
     */
    private void switchBtnStatus(CharSequence pwd, CharSequence surePwd) {
        boolean nonNullStatus = LLPayUtils.checkStrNonNullStatus(pwd, surePwd);
        tvSubmit.setEnabled(nonNullStatus);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement LLPaySetPwdCallback; any other activity makes attachment fail
        // with a RuntimeException naming that activity.
        if (activity instanceof LLPaySetPwdCallback) {
            llPaySetPwdCallback = (LLPaySetPwdCallback) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement LLPaySetPwdCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        llPaySetPwdCallback = null;
    }

    public interface LLPaySetPwdCallback {
        void setPwd(String pwd);
    }
}
