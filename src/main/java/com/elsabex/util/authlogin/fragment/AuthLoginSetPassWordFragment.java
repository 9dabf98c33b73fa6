/*
 * Checks the password pair the user typed and, when it passes, hands its MD5 hash to the hosting
 * AuthLoginBindPhoneActivity, which must be the host since getActivity() is cast to it. The
 * confirm button stays disabled while that request runs. The activity can call resetButtonStatus
 * to allow another try and clearPassword to empty both fields.
 */
package com.elsabex.util.authlogin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.util.authlogin.activity.AuthLoginBindPhoneActivity;
import com.alrevex.utils.Md5Util;
import com.alrevex.utils.StringRules;

/**
 * Step two of binding a phone after a WeChat sign-in, for a phone with no account yet: the login
 * password of the new account (sent as its MD5 with the phone and code of step one).
 */
public class AuthLoginSetPassWordFragment extends Fragment implements View.OnClickListener {

    private EditText mEtPassword;
    private EditText mEtPasswordConfirm;
    private Button mBtnConfirm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth_login_set_password, container, false);
        mEtPassword = (EditText) view.findViewById(R.id.et_auth_login_password);
        mEtPasswordConfirm = (EditText) view.findViewById(R.id.et_auth_login_password_confirm);
        mBtnConfirm = (Button) view.findViewById(R.id.btn_auth_login_set_password);
        mBtnConfirm.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Both values are trimmed, so leading or trailing spaces are neither counted nor part of
        // the hash.
        String pwd = mEtPassword.getText().toString().trim();
        String confirm = mEtPasswordConfirm.getText().toString().trim();
        // Length is checked on the trimmed text: "abc12" (5 characters) is rejected here, as is
        // any 21-character string, before the two entries are compared.
        if (pwd.length() < 6 || pwd.length() > 20 || !StringRules.isDigitLetterPassWord(pwd)) {
            AppTools.showToast(getActivity(), "密码为6-20位数字和字母组合");
            return;
        }
        if (!pwd.equals(confirm)) {
            AppTools.showToast(getActivity(), "两次密码不一致");
            return;
        }
        // Disabled so repeated taps do not send the request twice; only resetButtonStatus turns it
        // back on.
        mBtnConfirm.setEnabled(false);
        ((AuthLoginBindPhoneActivity) getActivity()).requestBindPhoneAndLogin("", "",
                Md5Util.getInstance().getMD5String(pwd));
    }

    public void clearPassword() {
        // Null until onCreateView has run; both fields are assigned together there, so checking
        // one covers both.
        if (mEtPassword != null) {
            mEtPassword.setText("");
            mEtPasswordConfirm.setText("");
        }
    }

    public void resetButtonStatus() {
        if (mBtnConfirm != null) {
            mBtnConfirm.setEnabled(true);
        }
    }
}
