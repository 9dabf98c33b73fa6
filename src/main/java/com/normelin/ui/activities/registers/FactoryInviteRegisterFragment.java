/*
 * Collects a factory name, password, phone and/or email for an invite-based factory registration,
 * and submits them after a name check and an image captcha. The name must first pass
 * checkFactoryName, a server call whose success records that exact name. register then validates
 * the fields and opens an ImgCodeCheckDialog. The dialog's callback runs doRegister, which sends
 * everything with the stored invite code through InviteCodeApi. On success the returned factory id
 * is stored on the hosting Register_FactoryActivity, on Home and in Constants_Register before the
 * activity moves on.
 */
package com.normelin.ui.activities.registers;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.activity.factory.Register_FactoryActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.ImgCodeCheckDialog;
import com.normelin.utils.ToastUtil;
import com.normelin.utils.WoLianAgreementUtil;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.invites.InviteCodeApi;
import com.alrevex.bean.invites.responses.InviteRegisterFactoryResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.CommonSharedPrefer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.EncodeUtils;
import com.alrevex.widget.MBaseEditTextView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class FactoryInviteRegisterFragment extends BaseFragment implements View.OnClickListener {

    private MBaseEditTextView mUserNameEditText;
    private MBaseEditTextView mPasswordEditText;
    private MBaseEditTextView mPhoneEditText;
    private MBaseEditTextView mEmailEditText;
    private TextView mCheckNameTextView;
    /**
     * mNameChecked and mCheckedName are written by the name-check response and read together by
     * register, so the check only counts for the exact name that passed.
     */
    private boolean mNameChecked = false;
    private String mCheckedName;

    private boolean mShowPassword = false;
    private ImageView mPwdImageView;

    /**
     * Assigned in onAttach; the cast fails if the fragment is hosted by any other activity.
     */
    private Register_FactoryActivity mRegisterActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_register_factory, null);
        initViews(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mRegisterActivity = (Register_FactoryActivity) activity;
    }

    private void initViews(View view) {
        view.findViewById(R.id.ll_user_agreement).setOnClickListener(this);
        view.findViewById(R.id.btn_register).setOnClickListener(this);


        mCheckNameTextView = (TextView) view.findViewById(R.id.tv_check_factory_name);
        mCheckNameTextView.setOnClickListener(this);
        mUserNameEditText = (MBaseEditTextView) view.findViewById(R.id.et_factory_name);
        mPasswordEditText = (MBaseEditTextView) view.findViewById(R.id.et_pwd);

        mPhoneEditText = (MBaseEditTextView) view.findViewById(R.id.et_tel);
        mEmailEditText = (MBaseEditTextView) view.findViewById(R.id.et_email);


        mPwdImageView = (ImageView) view.findViewById(R.id.iv_password);

        mPwdImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check_factory_name:
                checkName();
                break;

            case R.id.ll_user_agreement:
                WoLianAgreementUtil.toFactoryAgreement(getActivity());
                break;

            case R.id.btn_register:
                register();
                break;

            case R.id.iv_password:
                // Flips the state, then updates both the field's visibility and the icon from the
                // same flag so they stay in step.
                mShowPassword = !mShowPassword;
                mPasswordEditText.showPassWord(mShowPassword);
                mPwdImageView.setImageResource(mShowPassword ? R.drawable.login_showpassword_true : R.drawable.login_showpassword_false);
                break;

            default:
                break;
        }
    }


    private void register() {
        // All inputs are trimmed first, so whitespace-only input counts as empty.
        final String username = mUserNameEditText.getMBaseEditText().trim();
        final String userPwd = mPasswordEditText.getMBaseEditText().trim();
        final String userTel = mPhoneEditText.getMBaseEditText().trim();
        final String userEmail = mEmailEditText.getMBaseEditText().trim();

        if (StringUtil.isEmpty(username)) {
            ToastUtil.show("请输入用户名");
            return;
        }

        // Example: "abc" passes the check, then the user edits it to "abcd". mCheckedName is still
        // "abc", so equals fails and the user is told to check the name again.
        if (!mNameChecked || !username.equals(mCheckedName)) {
            ToastUtil.show("请先检查用户名");
            return;
        }

        if (StringUtil.isEmpty(userPwd)) {
            ToastUtil.show("请输入密码");
            return;
        }

        // At least one binding is required, and each one given must be valid. With the phone empty
        // and the email filled, this passes, the phone test is skipped, and only the email format
        // is checked.
        if (AppTools.isEmptyString(userTel) && AppTools.isEmptyString(userEmail)) {
            AppTools.showToast(getActivity(), "请选择一种绑定方式！");
            return;
        }

        if (!AppTools.isEmptyString(userTel) && !AppTools.checkPhoneNum(userTel)) {
            AppTools.showToast(getActivity(), "请输入正确的手机号码！");
            return;
        }

        if (!AppTools.isEmptyString(userEmail) && !AppTools.isEmail(userEmail)) {
            AppTools.showToast(getActivity(), "请输入正确的邮箱！");
            return;
        }

        // The captcha URL carries the URL-encoded name plus the current time in milliseconds, so
        // each dialog requests a distinct URL. Registration continues only through onResult, with
        // the captcha text the user entered.
        new ImgCodeCheckDialog(getActivity(), UrlContainer.getInviteFactoryImgCaptchaUrl() + "?name=" + EncodeUtils.urlEncode(username) + "&time=" + System.currentTimeMillis(), new ImgCodeCheckDialog.Callback() {
            @Override
            public void onResult(String imgCaptcha) {
                doRegister(username, userTel, userEmail, userPwd, imgCaptcha);
            }
        }).show();

    }

    private void doRegister(String username, String userTel, String userEmail, String userPwd, String imgCaptcha) {

        // The invite code is read from CommonSharedPrefer under "key_recommend_invite_code" and
        // passed as null if it was never stored.
        InviteCodeApi.inviteRegisterFactory(imgCaptcha, userEmail, CommonSharedPrefer.getInstance().getString("key_recommend_invite_code", null), username, userPwd, userTel, new BaseMetaCallBack<InviteRegisterFactoryResponse>() {

            @Override
            public void onSuccess(InviteRegisterFactoryResponse responseBody, int stateCode) {
                // Success requires a non-empty body.factoryid. Otherwise a generic failure toast
                // is shown, even though onSuccess was called.
                if (responseBody.body != null && !StringUtil.isEmpty(responseBody.body.factoryid)) {
                    mRegisterActivity.factoryId = responseBody.body.factoryid;
                    Home.factoryid = mRegisterActivity.factoryId;
                    Constants_Register.registerFactoryId = mRegisterActivity.factoryId;
                    // Besides the in-memory copies, the id is persisted through saveFactoryId.
                    Constants_Register.saveFactoryId(Constants_Register.registerFactoryId);

                    // Called only after the id is set on the activity, on Home and in
                    // Constants_Register.
                    mRegisterActivity.jumpFactoryVerl();
                } else {
                    ToastUtil.show("注册失败");
                }
            }

            @Override
            public void onError(int stateCode, String responseBody, int what) {
                // The server's error text is shown to the user as-is.
                ToastUtil.show(responseBody);
            }
        }, null);
    }


    private void checkName() {
        final String username = mUserNameEditText.getMBaseEditText().trim();

        if (StringUtil.isEmpty(username)) {
            ToastUtil.show("请输入工厂名");
            return;
        }
        checkFactoryName(username);
    }

    private void checkFactoryName(final String username) {
        // Uses a direct OkHttp form post to a fixed path on the server URL, not InviteCodeApi.
        String url = UrlContainer.getServerUrl() + "v2/index.php/Factory/Index/checkFactoryName";
        Map<String, String> params_body = new HashMap<String, String>();

        params_body.put("name", username);
        // request signature: MD5 of the name plus a shared salt
        params_body.put("key", MD5.getInstance().getMD5String(username + "YOUR_NAME_CHECK_SALT"));
        // The app version code is sent as a string, and dvt is always "2".
        params_body.put("ver", Constants_Register.VersionCode + "");
        params_body.put("dvt", "2");

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // A network failure only shows a toast; mNameChecked keeps its previous value.
                ToastUtil.show("请检查你的网络！");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A response without "meta" changes nothing. Parse errors are caught and only
                    // printed, so the previous check state also stays.
                    if (!object.isNull("meta")) {
                        Gson gson = new Gson();
                        ResponMetaBean responMetaBean = gson.fromJson(object.getString("meta"), ResponMetaBean.class);
                        // The server's description is toasted for both outcomes.
                        ToastUtil.show(responMetaBean.getDesc());

                        // Only code 200 marks the name as checked. A null or other code sets
                        // mNameChecked to false but leaves mCheckedName, which register ignores
                        // while the flag is false.
                        if (responMetaBean.getCode() != null && responMetaBean.getCode() == 200) {
                            mNameChecked = true;
                            mCheckedName = username;
                            mCheckNameTextView.setText("√检查用户名");
                        } else {
                            mNameChecked = false;
                            mCheckNameTextView.setText("×检查用户名");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, params_body);
    }
}
