/*
 * Drives a single-screen payment-password flow whose mode comes from the launching Intent's "type"
 * extra. The modes are: 0 sets a password, 1 checks the old one, 2 changes it, and 3 resets it.
 * The field `type` picks the labels in setViewStatus, the request in next, and the leave behaviour
 * in exit. Each request sends only the MD5 of the trimmed input through StoreMoneyApi. Its
 * callback first checks SignUtil.isSuccessful, then requires meta.code "200". A successful
 * old-password check moves the same screen from mode 1 to mode 2, and the old hash is kept in
 * oldPass for the change request.
 */
package com.normelin.royal.storemoney;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 设置、验证、修改与找回支付密码
 */
public class PaymentPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One input field serves every mode, so any switch of mode must clear it and relabel the
     * screen around it.
     */
    private EditText et_passContent;
    /**
     * Built lazily on the first leave request and then reused; its two buttons report back through
     * this activity's onClick.
     */
    private Dialog isExitDialog;
    // loading对话框
    private LoadingDialog loading = null;

    // 0-设置 1-验证旧密码 2-修改 3-找回
    private int type = 0;

    private boolean isShowPass = false;// 是否显示密码,默认false是密文显示
    /**
     * MD5 of the old password, stored by validateOldPass and sent by modifyPaymentPass. It stays
     * "" when the screen opens directly in mode 2, and it is reset to "" when the server rejects
     * the old password.
     */
    private String oldPass = "";

    /**
     * The order matters here: the mode must be read before setViewStatus, because the labels
     * depend on it, and initViews must run first so the views are bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymentpassword);
        // With no "type" extra, the current value 0 is kept, so the screen defaults to setting a
        // new password.
        type = getIntent().getIntExtra("type", type);
        initViews();
        setViewStatus();
    }

    private void initViews() {
        // Only a placeholder, since setViewStatus replaces the top bar title right afterwards.
        setTitle("设置支付密码");
        super.topBar.setLeftImgVListener(this);
        et_passContent = findViewById(R.id.et_passContent);
        et_passContent.setHintTextColor(getResources().getColor(R.color.black3));
        findViewById(R.id.iv_clearPass).setOnClickListener(this);
        findViewById(R.id.iv_isShowPass).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        // "Next" starts disabled and is enabled only by the text watcher below.
        findViewById(R.id.tv_next).setClickable(false);
        et_passContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Keeps the clear icon and the Next button in step with the input. For example, typing
            // "a" shows the clear icon, turns Next white and makes it clickable. Deleting back to
            // "" hides the icon, tints Next pink again and disables it.
            @Override
            public void afterTextChanged(Editable s) {
                TextView tv_next = findViewById(R.id.tv_next);
                if (s.length() > 0) {
                    findViewById(R.id.iv_clearPass).setVisibility(View.VISIBLE);
                    tv_next.setTextColor(getResources().getColor(com.alrevex.api.R.color.white));
                    tv_next.setClickable(true);
                } else {
                    findViewById(R.id.iv_clearPass).setVisibility(View.GONE);
                    tv_next.setTextColor(Color.parseColor("#ee8484"));
                    tv_next.setClickable(false);
                }
            }
        });
        // A single loading dialog is shared by all four requests; each request changes only its
        // text before showing it.
        loading = new LoadingDialog(this, null);
    }

    /**
     * Maps the mode to a title, a prompt and a field label. Mode 1 also hides the rule hint and
     * the show-password toggle. Any type outside 0–3 leaves all three texts empty with the tips
     * visible.
     */
    private void setViewStatus() {
        int showTips = View.VISIBLE;
        String title = "";
        String passTitle = "";
        String passHead = "";
        switch (type) {
            case 0:
                title = "设置支付密码";
                passTitle = "请设置资金账户支付密码";
                passHead = "支付密码";
                break;
            case 1:
                title = "修改支付密码";
                passTitle = "输入旧的资金账户支付密码，完成验证";
                passHead = "支付密码";
                showTips = View.GONE;
                break;
            case 2:
                title = "修改支付密码";
                passTitle = "请设置新的资金账户支付密码";
                passHead = "新密码";
                break;
            case 3:
                title = "找回支付密码";
                passTitle = "请设置新的资金账户支付密码";
                passHead = "新密码";
                break;
        }

        super.topBar.setTitle(title);
        TextView textView = findViewById(R.id.tv_passTitle);
        textView.setText(passTitle);

        textView = findViewById(R.id.tv_passHead);
        textView.setText(passHead);

        findViewById(R.id.tv_passHint).setVisibility(showTips);
        findViewById(R.id.iv_isShowPass).setVisibility(showTips);
    }

    /**
     * Modes 0, 2 and 3 check the new password with AppTools.checkPaymentPassword before any
     * request and show the rule toast on failure. Mode 1 sends whatever was typed, because it is
     * checked against the stored password instead. Other type values do nothing.
     */
    private void next() {
        String passWord = et_passContent.getText().toString();
        switch (type) {
            case 0:
                if (AppTools.checkPaymentPassword(passWord)) {
                    setPaymentPass();
                } else {
                    AppTools.showToast(this, "密码为6-20位，支持字母或字母数字组合，不能为纯数字。");
                }
                break;
            case 1:
                validateOldPass();
                break;
            case 2:
                if (AppTools.checkPaymentPassword(passWord)) {
                    modifyPaymentPass();
                } else {
                    AppTools.showToast(this, "密码为6-20位，支持字母或字母数字组合，不能为纯数字。");
                }
                break;
            case 3:
                if (AppTools.checkPaymentPassword(passWord)) {
                    resetPayPassword();
                } else {
                    AppTools.showToast(this, "密码为6-20位，支持字母或字母数字组合，不能为纯数字。");
                }
                break;
        }

    }

    /**
     * Handles the screen's own views as well as the exit dialog's buttons, because
     * showIsExitDialog passes this activity as the dialog's listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                exit();
                break;
            case R.id.tv_next:
                next();
                break;

            case R.id.iv_clearPass:
                et_passContent.setText("");
                break;
            case R.id.iv_isShowPass:
                // isShowPass records the current state, so the branch switches to the other
                // transformation and icon, and the flag is flipped only afterwards.
                if (isShowPass) {// 如果已显示,变为隐藏
                    et_passContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ((ImageView) findViewById(R.id.iv_isShowPass)).setImageResource(R.drawable.storemoney_showpassword_false);
                } else {
                    et_passContent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ((ImageView) findViewById(R.id.iv_isShowPass)).setImageResource(R.drawable.storemoney_showpassword_true);
                }
                isShowPass = !isShowPass;
                break;

            // The user confirmed leaving, so the activity closes without any request.
            case R.id.dialog_ensure_button_sure:
                finish();
                break;
            case R.id.dialog_ensure_button_cancel:
                // isExitDialog is non-null here, since these buttons exist only after
                // showIsExitDialog has built the dialog.
                isExitDialog.dismiss();
                break;
        }

    }

    /**
     * 设置支付密码
     */
    private void setPaymentPass() {
        // Trims the input and hashes it with MD5, so the plain text is never passed to the
        // request.
        String payPass = et_passContent.getText().toString().trim();
        payPass = MD5.getInstance().getMD5String(payPass);
        loading.setLoadtext("设置中...");
        loading.show();
        StoreMoneyApi.setPaymentPass(new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // Drops late callbacks once the activity is finishing, so no dialog or toast
                // touches a closing screen.
                if (isFinishing()) {
                    return;
                }
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                AppTools.showToast(PaymentPasswordActivity.this, "网络异常！");
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // Success has two levels. The signature check must pass, and then meta.code must
                // be "200". The server's desc is shown as a toast for any non-null code, but only
                // "200" closes the screen. A null code shows nothing.
                if (SignUtil.isSuccessful(response)) {

                    try {
                        JSONObject meta = new JSONObject(response).getJSONObject("meta");
                        String code = null;
                        String desc = null;
                        if (!meta.isNull("code")) {
                            code = meta.getString("code");
                            desc = meta.getString("desc");
                            AppTools.showToast(PaymentPasswordActivity.this, desc);
                            if ("200".equals(code)) {
                                // Returns RESULT_OK to the caller and posts on the
                                // "tag_setting_psd_ok" event tag, so any subscribers elsewhere can
                                // react before the screen closes.
                                setResult(Activity.RESULT_OK);
                                EventBus.getDefault().post("", "tag_setting_psd_ok");
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        // A body without "meta", or a code without "desc", throws here and is
                        // reported to the user as a network error.
                        e.printStackTrace();
                        AppTools.showToast(PaymentPasswordActivity.this, "网络异常！");
                    }
                } else {
                    AppTools.showToast(PaymentPasswordActivity.this, "设置失败！");
                }
            }
        }, AppTools.getLoginId(), Home.storid, payPass);

    }

    /**
     * 验证旧的支付密码
     */
    private void validateOldPass() {
        // The hash goes into the field rather than a local, because modifyPaymentPass sends it
        // later together with the new password.
        oldPass = et_passContent.getText().toString().trim();
        oldPass = MD5.getInstance().getMD5String(oldPass);
        loading.setLoadtext("验证中...");
        loading.show();
        StoreMoneyApi.validatePaymentPass(new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                if (isFinishing()) {
                    return;
                }
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                AppTools.showToast(PaymentPasswordActivity.this, "网络异常！");
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                if (SignUtil.isSuccessful(response)) {

                    try {
                        JSONObject meta = new JSONObject(response).getJSONObject("meta");
                        String code = null;
                        String desc = null;
                        if (!meta.isNull("code")) {
                            code = meta.getString("code");
                            desc = meta.getString("desc");
                            AppTools.showToast(PaymentPasswordActivity.this, desc);
                            if ("200".equals(code)) {
                                // On success the same screen turns into change mode: setViewStatus
                                // relabels it, and clearing the text fires the watcher, which
                                // disables Next until the new password is typed.
                                type = 2;
                                setViewStatus();
                                et_passContent.setText("");
                            } else {
                                // A rejected old password leaves the screen in mode 1 and clears
                                // the stored hash, so it cannot be reused by a change request.
                                oldPass = "";
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppTools.showToast(PaymentPasswordActivity.this, "网络异常！");
                    }
                } else {
                    AppTools.showToast(PaymentPasswordActivity.this, "验证失败！");
                }
            }
        }, AppTools.getLoginId(), Home.storid, oldPass);
    }

    /**
     * 修改支付密码
     */
    private void modifyPaymentPass() {
        // Sends the hash saved by validateOldPass together with the new hash; a successful "200"
        // simply closes the screen, with no result or event.
        String newPass = et_passContent.getText().toString().trim();
        newPass = MD5.getInstance().getMD5String(newPass);
        loading.setLoadtext("修改中...");
        loading.show();
        StoreMoneyApi.modifyPaymentPass(new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (isFinishing()) {
                    return;
                }
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                AppTools.showToast(PaymentPasswordActivity.this, "网络异常！");
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                if (SignUtil.isSuccessful(response)) {

                    try {
                        JSONObject meta = new JSONObject(response).getJSONObject("meta");
                        String code = null;
                        String desc = null;
                        if (!meta.isNull("code")) {
                            code = meta.getString("code");
                            desc = meta.getString("desc");
                            AppTools.showToast(PaymentPasswordActivity.this, desc);
                            if ("200".equals(code)) {
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppTools.showToast(PaymentPasswordActivity.this, "网络异常！");
                    }
                } else {
                    AppTools.showToast(PaymentPasswordActivity.this, "修改失败！");
                }
            }
        }, AppTools.getLoginId(), Home.storid, oldPass, newPass);
    }

    /**
     * 重置支付密码(找回)
     */
    private void resetPayPassword() {
        // The verification data comes from the launching Intent under "code", "business_name" and
        // "idname_txt", and a missing extra arrives as null. The server's own meta code is read
        // into a separate local inside the callback.
        String code = getIntent().getStringExtra("code");
        String businessName = getIntent().getStringExtra("business_name");
        String IDNO = getIntent().getStringExtra("idname_txt");
        String newPass = et_passContent.getText().toString().trim();
        newPass = MD5.getInstance().getMD5String(newPass);
        loading.setLoadtext("重置中...");
        loading.show();
        StoreMoneyApi.resetPayPassword(new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (isFinishing()) {
                    return;
                }
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                AppTools.showToast(PaymentPasswordActivity.this, "网络异常！");
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                if (SignUtil.isSuccessful(response)) {

                    try {
                        JSONObject meta = new JSONObject(response).getJSONObject("meta");
                        String code = null;
                        String desc = null;
                        if (!meta.isNull("code")) {
                            code = meta.getString("code");
                            desc = meta.getString("desc");
                            AppTools.showToast(PaymentPasswordActivity.this, desc);
                            if ("200".equals(code)) {
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppTools.showToast(PaymentPasswordActivity.this, "网络异常！");
                    }
                } else {
                    AppTools.showToast(PaymentPasswordActivity.this, "设置失败！");
                }
            }
        }, AppTools.getLoginId(), Home.storid, code, businessName, IDNO, newPass);
    }

    /**
     * In mode 1 nothing has been changed yet, so the screen closes at once. Modes 0, 2 and 3 ask
     * for confirmation, with a verb that names the action. Other type values do nothing, so a back
     * press is swallowed.
     */
    private void exit() {
        switch (type) {
            case 0:
                showIsExitDialog("设置");
                break;
            case 1:
                finish();
                break;
            case 2:
                showIsExitDialog("修改");
                break;
            case 3:
                showIsExitDialog("找回");
                break;
        }
    }

    /**
     * The text is fixed when the dialog is first built. It still matches the mode, because the
     * only change of mode is from 1 to 2, and mode 1 never builds the dialog.
     */
    private void showIsExitDialog(String isDefeatTitle) {
        if (isExitDialog == null) {
            TextView view = new TextView(this);
            view.setText("确定放弃" + isDefeatTitle + "支付密码？");
            // The padding is 10dp converted to pixels, with the vertical padding doubled to 20dp
            // so the single message line has more room above and below.
            int padding = AppTools.dip2px(this, 10);
            view.setPadding(padding, padding * 2, padding, padding * 2);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.setTextColor(getResources().getColor(R.color.textcolor));
            view.setGravity(Gravity.CENTER);
            isExitDialog = DialogUtil.createOkCancleNoTitleDialog(view, this, "取消", "确定", this, this);
        }
        isExitDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the hardware back press to exit, and returning true stops the default finish.
        // Other keys, and back key-up events, go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
