/*
 * Collects an operator ID for the business named in the launching intent, checks it with the
 * server, and on success moves on to phone verification with the name and ID. onCreate reads
 * business_name, and initView shows a masked copy of it and wires a watcher that lets the next
 * button be clicked only while the ID field has text. A click on next first checks the logged-in
 * user's phone, then validateBusinessInfo sends the request. Its callback routes on the server's
 * meta code: 200 opens PhoneVerificationActivity and closes this screen, 206 shows a reusable text
 * dialog, and other codes show the description as a toast.
 */
package com.normelin.royal.storemoney;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 经营者验证
 *
 */
public class OperatorVerificationActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Input field for the operator ID; its contents drive the next button's state through the
     * watcher set in initView.
     */
    private EditText et_operatorID;
    /**
     * Taken from the intent extra and possibly null; it is shown masked, sent with the request and
     * forwarded on success.
     */
    private String business_name;
    /**
     * Captured when the request is sent, so edits made while it is pending do not change the value
     * forwarded to the next screen.
     */
    private String idname_txt;
    private LoadingDialog loading = null;
    /**
     * Built once in showTextDialog and then reused, with textDialogText as its content view so
     * later messages only replace the text.
     */
    private Dialog textDialog;
    private TextView textDialogText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operatorverification);
        business_name = getIntent().getStringExtra("business_name");
        initView();
    }

    private void initView() {
        setTitle("找回支付密码");
        et_operatorID = (EditText) findViewById(R.id.et_operatorID);
        et_operatorID.setHintTextColor(getResources().getColor(R.color.black3));

        // 只显示经营者名称的后半部分，首字以 * 代替
        String maskedName = business_name;
        // Replaces only the first character, so "ABC" becomes "*BC" and "A" becomes "*"; a null or
        // empty name also shows "*".
        if (maskedName != null && maskedName.length() > 0) {
            maskedName = "*" + business_name.substring(1);
        } else {
            maskedName = "*";
        }
        TextView tv_name = (TextView) findViewById(R.id.tv_operatorName);
        tv_name.setText(maskedName);
        findViewById(R.id.iv_clearID).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        // Starts unclickable because the field is empty; only the text watcher below turns it on.
        findViewById(R.id.tv_next).setClickable(false);
        et_operatorID.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                TextView temp = (TextView) findViewById(R.id.tv_next);
                // Any non-empty text, including spaces only, enables next and shows the clear
                // icon; empty text hides the icon and greys the button out again.
                if (s.length() > 0) {
                    findViewById(R.id.iv_clearID).setVisibility(View.VISIBLE);
                    temp.setTextColor(getResources().getColor(
                            com.alrevex.api.R.color.white));
                    temp.setClickable(true);
                } else {
                    findViewById(R.id.iv_clearID).setVisibility(View.GONE);
                    temp.setTextColor(Color.parseColor("#ee8484"));
                    temp.setClickable(false);
                }
            }
        });
        loading = new LoadingDialog(this, "验证中...");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_next:
                // Checks run in order and stop at the first failure: no user opens the login
                // screen, then an empty phone and then a badly formed phone show toasts, and only
                // a user with a valid phone reaches the network call.
                if (RoyalApplication.getInstance().getUserInfoBean() == null) {
                    startActivity(new Intent(OperatorVerificationActivity.this,
                            Mine_activity_LoginActivity.class));
                } else if (AppTools.isEmpty(RoyalApplication.getInstance()
                        .getUserInfoBean().getPhone())) {
                    AppTools.showToast(OperatorVerificationActivity.this, "手机号为空!");
                } else if (!AppTools.checkPhoneNum(RoyalApplication
                        .getInstance().getUserInfoBean().getPhone())) {
                    AppTools.showToast(OperatorVerificationActivity.this, "手机号码类型不合法!");
                } else {
                    validateBusinessInfo();
                }
                break;
            case R.id.iv_clearID:
                // Clearing the text fires afterTextChanged with an empty value, which hides this
                // icon and disables next.
                et_operatorID.setText("");
                break;
            // The activity itself is passed as a listener when the dialog is built, so this case
            // closes the dialog from showTextDialog.
            case R.id.dialog_ensure_button_sure:
                textDialog.dismiss();
                break;
            default:
                break;
        }
    }

    private void validateBusinessInfo() {
        // Trimmed before sending, so input of only spaces passes the length check in the watcher
        // but is sent as an empty string.
        idname_txt = et_operatorID.getText().toString().trim();
        loading.show();
        StoreMoneyApi.validateBusinessInfo(
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // The response can arrive after the screen is closing, so UI work is
                        // skipped in that case.
                        if (isFinishing()) {
                            return;
                        }
                        // A failed request only removes the loading dialog and leaves the user on
                        // this screen to retry.
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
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
                                JSONObject json = new JSONObject(response)
                                        .getJSONObject("meta");
                                // With no meta code, nothing further happens. A missing desc makes
                                // getString throw, and the catch below reports that as a network
                                // error.
                                if (!json.isNull("code")) {
                                    String code = json.getString("code");
                                    String desc = json.getString("desc");
                                    if ("200".equals(code)) {
                                        startActivity(new Intent(
                                                OperatorVerificationActivity.this,
                                                PhoneVerificationActivity.class)
                                                .putExtra("business_name",
                                                        business_name)
                                                .putExtra("idname_txt",
                                                        idname_txt));
                                        // Finishing here means pressing back on the phone step
                                        // does not return to this screen.
                                        finish();

                                    } else if ("204".equals(code)) {
                                        AppTools.showToast(
                                                OperatorVerificationActivity.this,
                                                desc);
                                    } else if ("206".equals(code)) {
                                        // Code 206 gets a modal dialog that must be acknowledged,
                                        // where other non-200 codes only show a passing toast.
                                        showTextDialog(desc);
                                    } else {
                                        AppTools.showToast(
                                                OperatorVerificationActivity.this,
                                                desc);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                AppTools.showToast(
                                        OperatorVerificationActivity.this,
                                        "网络异常！");
                            }
                        } else {
                            AppTools.showToast(
                                    OperatorVerificationActivity.this, "验证失败！");
                        }
                    }
                }, AppTools.getLoginId(), Home.storid, business_name,
                idname_txt);
    }

    private void showTextDialog(String content) {
        if (textDialog == null) {
            TextView text = new TextView(this);
            textDialogText = text;
            text.setText(content);
            // Horizontal padding is the converted value for 10 and vertical padding is twice that,
            // giving the message extra space above and below.
            int padding = AppTools.dip2px(this, 10);
            text.setPadding(padding, padding * 2, padding, padding * 2);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setTextColor(getResources().getColor(R.color.textcolor));
            textDialog = DialogUtil.createOkCancleNoTitleDialog(text,
                    OperatorVerificationActivity.this, false, "", "我知道了",
                    OperatorVerificationActivity.this,
                    OperatorVerificationActivity.this);
        }
        textDialogText.setText(content);
        textDialog.show();
    }

}
