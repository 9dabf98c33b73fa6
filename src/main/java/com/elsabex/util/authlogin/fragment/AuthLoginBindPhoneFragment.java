/*
 * Both taps first check the phone number. Get-code starts a countdown on the get-code view and
 * asks GetMessageTask to text a code. The bind tap disables its button and hands the phone and
 * code to AuthLoginBindPhoneActivity, which must host this fragment because getActivity() is cast
 * to it. The activity calls resetButtonStatus when the request ends. The countdown is stopped when
 * sending fails and is cancelled when the view is destroyed.
 */
package com.elsabex.util.authlogin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.normelin.royal.register.CountDownTimerTask;
import com.normelin.royal.task.GetMessageTask;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.util.authlogin.activity.AuthLoginBindPhoneActivity;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringRules;

/**
 * Step one of binding a phone after a WeChat sign-in: the phone number and the SMS code sent to
 * it. The activity sends both to the server, which logs in the account of that phone or asks for
 * a password for a new one.
 */
public class AuthLoginBindPhoneFragment extends Fragment implements View.OnClickListener {

    /**
     * SMS code type of registering / logging in.
     */
    private static final int MSG_TYPE_REGISTER = 1;

    private EditText mEtPhone;
    private EditText mEtVerifyCode;
    private TextView mTvGetCode;
    private Button mBtnBind;
    private CountDownTimerTask mCountDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth_login_bind_phone, container, false);
        mEtPhone = (EditText) view.findViewById(R.id.et_auth_login_phone);
        mEtVerifyCode = (EditText) view.findViewById(R.id.et_auth_login_verify_code);
        mTvGetCode = (TextView) view.findViewById(R.id.tv_auth_login_get_code);
        mBtnBind = (Button) view.findViewById(R.id.btn_auth_login_bind_phone);
        mTvGetCode.setOnClickListener(this);
        mBtnBind.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        String phone = mEtPhone.getText().toString().trim();
        // The phone is checked before either action, so no code is sent and no bind is asked for
        // with a bad number.
        if (!StringRules.checkMobile(phone)) {
            AppTools.showToast(getActivity(), "请输入正确的手机号");
            return;
        }
        if (v.getId() == R.id.tv_auth_login_get_code) {
            sendVerifyCode(phone);
        } else if (v.getId() == R.id.btn_auth_login_bind_phone) {
            String code = mEtVerifyCode.getText().toString().trim();
            if (code.length() == 0) {
                AppTools.showToast(getActivity(), "请输入验证码");
                return;
            }
            // Disabled so that repeated taps send no second request; resetButtonStatus turns it
            // back on.
            mBtnBind.setEnabled(false);
            ((AuthLoginBindPhoneActivity) getActivity()).requestBindPhoneAndLogin(phone, code, null);
        }
    }

    private void sendVerifyCode(String phone) {
        // The countdown starts before the send, not after its answer; error() stops it again.
        mCountDownTimer = new CountDownTimerTask(getActivity(), mTvGetCode);
        mCountDownTimer.start();
        GetMessageTask task = new GetMessageTask();
        task.setSendPhoneMsgCallBack(new GetMessageTask.SendPhoneMsgCallBack() {
            @Override
            public void success(BaseMetaResponse response) {
                // Answers can arrive after the fragment has left its activity, and then nothing is
                // shown.
                if (getActivity() == null) {
                    return;
                }
                // A reply that came back but reports failure shows the server's description. A
                // successful send shows nothing.
                if (response != null && !response.isSuccess() && response.getMeta() != null) {
                    AppTools.showToast(getActivity(), response.getMeta().getDesc());
                }
            }

            @Override
            public void error() {
                if (getActivity() == null) {
                    return;
                }
                AppTools.showToast(getActivity(), "验证码发送失败");
                stopCountDown();
            }
        });
        task.send(phone, MSG_TYPE_REGISTER);
    }

    private void stopCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            // onFinish is run right after cancel, so the countdown's end state comes now rather
            // than when the time would have run out.
            mCountDownTimer.onFinish();
            // Cleared so that a second stop does nothing.
            mCountDownTimer = null;
        }
    }

    /**
     * The request is over: the button can be tapped again.
     */
    public void resetButtonStatus() {
        // mBtnBind is null before onCreateView, and the call then does nothing.
        if (mBtnBind != null) {
            mBtnBind.setEnabled(true);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelled so the timer doesn't keep running after this fragment's views are gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroyView();
    }
}
