/*
 * Changes the login password. The user enters the old and new passwords, the pair is validated
 * locally, then ApiManager.modifyPwd is called with the user id from the intent. On success the
 * stored password is cleared and an event carrying the empty value is posted. The session is then
 * ended through exitLogin, SofeHintActivity is started and this screen finishes. The confirm
 * button is enabled only while the trimmed new password is longer than five characters. A wait
 * dialog covers the request from onBefore to onAfter.
 */
package com.elsabex.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.ExitLoginUtil;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.util.SimpleTextWatcher;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.response.BaseMetaResponse;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * @Description 重置密码界面
 */
public class ResetPwdActivity extends MBaseActivity {

    /**
     * True while the new-password field shows plain text; flipped in hidePwdClickLabel after the
     * change is applied.
     */
    private boolean isShowPassword = false;

    public static final String TITLE_TAG = "修改登录密码";

    private EditText mOldPwdET;
    private EditText mNewPwdET;
    private ImageView mHidePwd;
    private Button mConfirmBtn;

    private String mUserId;

    /**
     * The user id is the only extra read back in onMBaseCreate, and it is passed as-is to
     * modifyPwd.
     */
    public static Intent obtainIntent(Context context, String userId) {
        Intent intent = new Intent(context, ResetPwdActivity.class);
        intent.putExtra("user_id", userId);
        return intent;
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.setting_reset_pwd_act_layout);
        setTitle(TITLE_TAG);

        mUserId = getIntent().getStringExtra("user_id");

        mOldPwdET = findViewById(R.id.old_pwd);
        mNewPwdET = findViewById(R.id.new_pwd);
        mHidePwd = findViewById(R.id.hide_pwd);
        mConfirmBtn = findViewById(R.id.confirm);
        // Starts disabled because the new-password field is empty until the watcher below sees
        // enough characters.
        mConfirmBtn.setEnabled(false);

        mNewPwdET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String newPwd = s.toString().trim();
                // Example: "12345" (5 characters) keeps the button disabled, while "123456"
                // enables it. Surrounding spaces are trimmed first, so " 12345 " still counts as
                // 5.
                if (!AppTools.isEmptyString(newPwd) && newPwd.length() > 5) {
                    mConfirmBtn.setEnabled(true);
                } else {
                    mConfirmBtn.setEnabled(false);
                }
            }
        });
    }

    /**
     * The checks run in order: empty old password, empty new password, format, then equality. The
     * first failure shows a toast and returns, so only one message appears per tap.
     */
    public void doResetPwdOnClick(View view) {
        String oldPwd = mOldPwdET.getText().toString().trim();
        String newPwd = mNewPwdET.getText().toString().trim();
        if (AppTools.isEmptyString(oldPwd)) {
            AppTools.showToast(getApplicationContext(), "请输入老密码！");
            return;
        }
        if (AppTools.isEmptyString(newPwd)) {
            AppTools.showToast(getApplicationContext(), "请输入新密码！");
            return;
        }
        // The format rule lives in StringUtil.isDigitLetterPassWord; the toast text only describes
        // it to the user.
        if (!StringUtil.isDigitLetterPassWord(newPwd)) {
            AppTools.showToast(getApplicationContext(), "请输入6-20位密码，必须含字母和数字！");
            return;
        }
        // Compares the trimmed values, so passwords that differ only by outer spaces count as the
        // same.
        if (oldPwd.equals(newPwd)) {
            AppTools.showToast(getApplicationContext(), "新密码不能与原密码一样！");
            return;
        }

        ApiManager.modifyPwd(mUserId, oldPwd, newPwd, new BaseMetaCallBack<BaseMetaResponse>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showMBaseWaitDialog();
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                // Clears the remembered login password so it cannot be reused after the change.
                LoginSharedPrefer.getInstance().setString("password", "");
                // Posted with the tag mbase_event_tag_userinfo, so only subscribers registered
                // under that tag receive the empty password.
                EventBus.getDefault().post(new MBaseEvent("key_password", ""), "mbase_event_tag_userinfo");
                // The session is ended before the hint screen starts, so that screen opens logged
                // out.
                exitLogin();
                Intent intent = new Intent(ResetPwdActivity.this, SofeHintActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg, int id) {
                // Error code 100 gets a fixed network-failure text instead of errorMsg. Every
                // other code passes the server message to modifyPwdFailure.
                if (errorCode == 100) {
                    modifyPwdFailure("网络加载失败！");
                } else {
                    modifyPwdFailure(errorMsg);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                closeMBaseWaitDialog();
            }

        }, this);

    }

    /**
     * Resets refereeStorId to "0" and sends two broadcasts, merchant_signOut before ExitLoginUtil
     * and MerchantExitCustomCentet after it, for whichever receivers listen for those actions.
     */
    private void exitLogin() {
        SystemSettingSharedPrefer.getInstance().setString("refereeStorId", "0");
        ResetPwdActivity.this.sendBroadcast(new Intent("merchant_signOut"));

        new ExitLoginUtil(ResetPwdActivity.this).exitLogin();

        Intent intent = new Intent();
        intent.setAction("MerchantExitCustomCentet");
        sendBroadcast(intent);

    }

    /**
     * Switches between plain-text and masked display on the new-password field only, and swaps the
     * eye icon to match.
     */
    public void hidePwdClickLabel(View view) {
        if (!isShowPassword) {
            mNewPwdET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mHidePwd.setImageResource(R.drawable.login_showpassword_true);
        } else {
            mNewPwdET.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mHidePwd.setImageResource(R.drawable.login_showpassword_false);
        }
        // Puts the caret back at the end, since changing the transformation method can move it.
        mNewPwdET.setSelection(mNewPwdET.getText().length());
        isShowPassword = !isShowPassword;
    }

    /**
     * Shows errorMsg when it is non-empty; otherwise shows the generic failure text.
     */
    public void modifyPwdFailure(String errorMsg) {
        String msg = "修改密码失败";

        // Uses com.alrevex.utils.StringUtil, not the com.normelin StringUtil imported above.
        if (!com.alrevex.utils.StringUtil.isEmpty(errorMsg)) {
            msg = errorMsg;
        }
        AppTools.showToast(getApplicationContext(), msg);
    }

}
