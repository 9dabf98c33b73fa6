/*
 * Runs a personal sign-up flow that uses an invite: the user's phone number and password are
 * checked locally, an image-captcha dialog is shown, and the captcha answer triggers the
 * invite-registration request. Control runs from the register button through getImgCheckCode, the
 * dialog's callback and register, and ends in the response handler. On success, login data is
 * saved through the application object and the host is told through Callback, if one was set with
 * setCallback.
 */
package com.normelin.ui.activities.registers;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.ImgCodeCheckDialog;
import com.normelin.utils.ToastUtil;
import com.normelin.utils.WoLianAgreementUtil;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.invites.InviteCodeApi;
import com.alrevex.bean.invites.beans.InviteRegisterPersonalBean;
import com.alrevex.bean.invites.responses.InviteRegisterPersonalResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.CommonSharedPrefer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.Md5Util;
import com.alrevex.widget.MBaseEditTextView;

public class PersonalInviteRegisterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Starts false, so the password is hidden until the eye icon is first tapped.
     */
    private boolean mShowPassword = false;

    /**
     * May stay null; a successful registration then still saves login data but tells no host.
     */
    private Callback mCallback;
    private boolean mCanSelectShopType = false;
    private boolean mIsTakeAway = false;

    public interface Callback {
        void onRegisterResult(String userId, String tel, boolean isTakeAway);
    }

    private ImageView mPasswordSwitchImageView;
    private MBaseEditTextView mTelEditText;
    private MBaseEditTextView mPasswordEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initViews must run here, because onClick reads the view fields it assigns.
        View view= inflater.inflate(R.layout.fragment_invite_register_personal, null);
        initViews(view);
        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_password:
                // Flips the flag first, then applies it to both the field and the icon so the two
                // always agree.
                mShowPassword = !mShowPassword;
                mPasswordEditText.showPassWord(mShowPassword);
                mPasswordSwitchImageView.setImageResource(mShowPassword ? R.drawable.login_showpassword_true : R.drawable.login_showpassword_false);
                break;
            case R.id.ll_user_agreement:
                WoLianAgreementUtil.toStoreAgreement(getActivity());
                break;
            case R.id.btn_register:
                getImgCheckCode();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void canSelectShopType(boolean canSelect) {
        this.mCanSelectShopType = canSelect;
    }

    private void initViews(View contentView) {
        mPasswordSwitchImageView = contentView.findViewById(R.id.iv_password);
        mTelEditText = contentView.findViewById(R.id.et_tel);
        mPasswordEditText = contentView.findViewById(R.id.et_pwd);

        // The fragment listens to all three views itself; onClick tells them apart by view id.
        mPasswordSwitchImageView.setOnClickListener(this);
        contentView.findViewById(R.id.ll_user_agreement).setOnClickListener(this);
        contentView.findViewById(R.id.btn_register).setOnClickListener(this);
    }

    /**
     * These hold the input as it was when register was tapped, so the dialog callback registers
     * with those values even if the fields change while the dialog is open.
     */
    private String imgCode;
    private String telphoneNum;
    private String password;

    private void getImgCheckCode() {
        // Trimming first makes whitespace-only input fail the empty checks below.
        telphoneNum = mTelEditText.getMBaseEditText().trim();
        password = mPasswordEditText.getMBaseEditText().trim();
        if (StringUtil.isEmpty(telphoneNum)) {
            ToastUtil.show("请输入手机号码");
            return;
        }
        if (StringUtil.isEmpty(password)) {
            ToastUtil.show("请输入密码");
            return;
        }
        // Checks the password pattern with the app's own StringUtil, not the one used for the
        // empty checks.
        if (!com.normelin.royal.util.StringUtil.isDigitLetterPassWord(password)) {
            ToastUtil.show("登录密码为6-20位，支持字母或字母数字组合，不能为纯数字");
            return;
        }
        // The phone number and the current time in milliseconds are added as query parameters, so
        // each open of the dialog requests a different captcha URL.
        ImgCodeCheckDialog imgCheckDialog = new ImgCodeCheckDialog(getActivity(), UrlContainer.getInvitePersonalImgCaptchaUrl() + "?phone=" + telphoneNum + "&time=" + System.currentTimeMillis(), new ImgCodeCheckDialog.Callback() {
            @Override
            public void onResult(String imgCode) {
                PersonalInviteRegisterFragment.this.imgCode = imgCode;
                // Registration starts only after the dialog returns an answer, using the trimmed
                // values captured above.
                register(telphoneNum, password, imgCode);
            }
        });
        imgCheckDialog.show();
    }

    private void register(String telphoneNum, String password, String imgCode) {
        // Reads the stored invite code, which is null if none was saved, and passes it as it is.
        String inviteCode = CommonSharedPrefer.getInstance().getString("key_recommend_invite_code", null);
        InviteCodeApi.inviteRegisterPersonal(imgCode, inviteCode, password, telphoneNum, new BaseMetaCallBack<InviteRegisterPersonalResponse>() {
            @Override
            public void onSuccess(InviteRegisterPersonalResponse response, int id) {
                InviteRegisterPersonalBean body = response.body;
                // A response without a body shows nothing to the user.
                if (body != null) {
                    switch (body.status) {
                        case 1:
                            // Saves the phone number, the MD5 of the password, the password length
                            // as text (for example "abc123" gives "6") and the type "person".
                            RoyalApplication.getInstance().saveLoginedData(telphoneNum, Md5Util.getInstance().getMD5String(password), password.length() + "", "person");
                            if(mCallback != null){
                                mCallback.onRegisterResult(body.userid, telphoneNum, mIsTakeAway);
                            }
                            break;
                        case 2:
                            ToastUtil.show("手机号已被注册");
                            break;
                        case 3:
                            ToastUtil.show("图形验证码错误");
                            break;
                        case 4:
                            ToastUtil.show("邀请码错误");
                            break;
                        // Any other status is ignored silently.
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg, int id) {
                // The server or network message is shown to the user unchanged.
                ToastUtil.show(msg);
            }
        }, null);
    }

}
