/*
 * Second step of the account-closing flow started by OffActivity. It reads the password, asks for
 * confirmation in a dialog, then calls ApiManager.offAccount. The call receives the user id, the
 * phone, the MD5 string of the password and the reason strs, all taken from the intent extras
 * except the password. Typing in the password field reveals tv_confirm and hides
 * tv_shallow_cancellation. In the dialog, cancel opens AccountSafeSettingActivity, and confirm
 * starts the request and finishes this screen. The callback only shows toasts.
 */
package com.elsabex.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.Md5Util;

public class SafetyMonitoringActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_confirm;
    private TopView topbar;
    private EditText mEtPwd;
    private String pwd;
    private TextView tv_shallow_cancellation;
    private String mPhone;
    private String userid;
    /**
     * The empty default is overwritten in initView, and getStringExtra yields null when the extra
     * is absent.
     */
    private String strs = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_monitoring);
        initView();
    }

    private void initView() {
        mPhone = getIntent().getStringExtra("mPhone");
        userid = getIntent().getStringExtra("userid");
        strs = getIntent().getStringExtra("strs");
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setLeftImgVListener(this);
        topbar.setTitle("安全监测");
        // Resolved through com.alrevex.api.R, like the dialog's own ids below.
        tv_confirm = (TextView) findViewById(com.alrevex.api.R.id.tv_confirm);
        tv_shallow_cancellation = (TextView) findViewById(R.id.tv_shallow_cancellation);
        tv_confirm.setOnClickListener(this);
        mEtPwd = (EditText) findViewById(R.id.edt_pwd);
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                pwd = mEtPwd.getText().toString();
                // Any edit, even one that clears the field, switches the visible button.
                tv_confirm.setVisibility(View.VISIBLE);
                tv_shallow_cancellation.setVisibility(View.GONE);
            }
        });

        // This replaces the listener set above, because a view holds one click listener. As a
        // result, taps on tv_confirm open the dialog instead of reaching this activity's onClick.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwd = mEtPwd.getText().toString();
                offDialog();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The back image is the only view still routed to this handler.
        if (v.getId() == topbar.getIv_left().getId()) {
            finish();
        }
    }

    private void offApi() {
        // Re-reads the field so the hash matches what is shown when confirm is pressed.
        pwd = mEtPwd.getText().toString();
        // The password goes out only as its MD5 string from Md5Util.
        ApiManager.offAccount(userid, mPhone, Md5Util.getInstance().getMD5String(pwd), strs, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                // On the success path a toast appears only when meta.code is 200; any other code
                // shows nothing.
                if (response.meta.code == 200) {
                    ToastUtil.show(response.meta.msg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, int id) {
                // Failures show errorMsg directly, without a fallback text.
                ToastUtil.show(errorMsg);
            }
        }, this);
    }

    /**
     * 注销账号
     */
    private void offDialog() {
        //获得自定义弹出框view
        View v = LayoutInflater.from(this).inflate(R.layout.off_account_dialog, null, false);
        //将view添加到alertdialog中
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(v).create();
        // These ids belong to the inflated dialog view. The local tv_confirm shadows the field of
        // the same name.
        TextView tv_cancel = v.findViewById(com.alrevex.api.R.id.tv_cancel);
        TextView tv_confirm = v.findViewById(com.alrevex.api.R.id.tv_confirm);

        // Cancel closes the dialog and leaves the flow for AccountSafeSettingActivity, finishing
        // this screen.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(SafetyMonitoringActivity.this, AccountSafeSettingActivity.class);
                startActivity(intent);
                finish();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is asynchronous and the screen finishes right after it starts, so
                // its outcome is reported only through ToastUtil.
                offApi();
                finish();
                finish();
                dialog.dismiss();
            }
        });

        // Shown only after both buttons are wired, so neither can be tapped without a handler.
        dialog.show();

    }


}
