/*
 * Changes the account's username in two steps: the typed name is first checked for availability,
 * then submitted. The isChecked flag gates submission: it becomes true only after a successful
 * check response and goes back to false on any edit of the field, on a network error and on a
 * rejected check. Because every edit clears the flag, the name submitted by setAccountName is the
 * one last checked. On success the shared user info is updated, an event is posted, RESULT_OK is
 * set and the screen closes.
 */
package com.elsabex.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseBean;
import com.elsabex.MBaseEvent;
import com.elsabex.util.SimpleTextWatcher;
import com.alrevex.bean.login.UserInfoBean;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class ChangeNameActivity extends MBaseActivity {

    public static final String TITLE_TAG = "设置用户名";
    private EditText mNameET;
    private Button mVerifyNameBtn;
    private String mAccountName;
    /**
     * Empty default is what modifyAccountName receives when no user info exists.
     */
    private String mUserId = "";
    private UserInfoBean mUserInfo;
    /**是否已检测过账号，避免未检测账号也提交设置的情况*/
    private boolean isChecked = false;

    public static Intent obtainIntent(Context context) {
        return new Intent(context, ChangeNameActivity.class);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.setting_change_name_act_layout);
        setTitle(TITLE_TAG);
        mNameET = (EditText) findViewById(R.id.name);
        mVerifyNameBtn = (Button) findViewById(R.id.verify_name);
        mUserInfo = RoyalApplication.getInstance().getUserInfoBean();
        // Any edit, even adding spaces that trim away, invalidates the previous check and resets
        // the button label.
        mNameET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mVerifyNameBtn.setText("检测用户名");
                isChecked = false;
            }
        });
        // Without user info, mUserId stays "".
        if (mUserInfo == null) {
            return;
        }
        mUserId = mUserInfo.getUserid();
    }

    public void doChangeNameOnClick(View view) {
        // Submission is blocked until a successful check after the last edit.
        if (!isChecked) {
            AppTools.showToast(getApplicationContext(), "请先检测用户名！");
            return;
        }
        setAccountName();
    }

    public void checkAccountNameOnClick(View view) {
        checkAccountName();
    }

    private void checkAccountName() {
        // Trimmed before both the empty test and the server check.
        mAccountName = mNameET.getText().toString().trim();
        if (AppTools.isEmptyString(mAccountName)) {
            AppTools.showToast(getApplicationContext(), "填写用户名！");
            return;
        }

        showMBaseWaitDialog();
        ApiManager.checkAccountName(mAccountName, new OkHttpClientManager.ResultCallback<MBaseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                AppTools.showToast(getApplicationContext(), "网络加载失败！");
                closeMBaseWaitDialog();
                // A failed request must not leave an earlier true result in place.
                isChecked = false;
            }

            @Override
            public void onResponse(MBaseBean bean) {
                closeMBaseWaitDialog();
                if (bean != null && bean.isSuccess()) {
                    // The label shows the name is available; editing the field restores "检测用户名"
                    // through the text watcher.
                    mVerifyNameBtn.setText("√账号可用");
                    isChecked = true;
                } else {
                    isChecked = false;
                    String desc = "检查失败！";
                    if (bean != null && bean.getMeta() != null && !TextUtils.isEmpty(bean.getMeta().getDesc())) {
                        desc = bean.getMeta().getDesc();
                    }
                    mVerifyNameBtn.setText("检测用户名");
                    AppTools.showToast(getApplicationContext(), desc);
                }
            }
        });
    }

    private void setAccountName() {
        // The field is read again, and since edits reset isChecked it still holds the checked
        // name.
        mAccountName = mNameET.getText().toString().trim();
        if (AppTools.isEmptyString(mAccountName)) {
            AppTools.showToast(getApplicationContext(), "填写用户名！");
            return;
        }

        showMBaseWaitDialog();
        ApiManager.modifyAccountName(mUserId, mAccountName, new OkHttpClientManager.ResultCallback<MBaseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                AppTools.showToast(getApplicationContext(), "网络加载失败！");
                closeMBaseWaitDialog();
            }

            @Override
            public void onResponse(MBaseBean bean) {
                closeMBaseWaitDialog();
                if (bean != null && bean.isSuccess()) {
                    // User info is fetched again and null-checked, because it may be absent even
                    // though the submit succeeded.
                    UserInfoBean userInfo = RoyalApplication.getInstance().getUserInfoBean();
                    if (userInfo != null) {
                        userInfo.setAccountName(mAccountName);
                    }
                    // Same event tag as the phone change, with "key_accountname" as the key and
                    // the new name as the value.
                    EventBus.getDefault().post(new MBaseEvent("key_accountname", mAccountName), "mbase_event_tag_userinfo");
                    AppTools.showToast(getApplicationContext(), "设置用户名成功！");
                    // RESULT_OK lets a caller that used startActivityForResult refresh its
                    // display.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    // Default toast text when the server gives no description or the body is null.
                    String desc = "检查失败！";
                    if (bean != null && bean.getMeta() != null && !TextUtils.isEmpty(bean.getMeta().getDesc())) {
                        desc = bean.getMeta().getDesc();
                    }
                    AppTools.showToast(getApplicationContext(), desc);
                }
            }
        });
    }
}
