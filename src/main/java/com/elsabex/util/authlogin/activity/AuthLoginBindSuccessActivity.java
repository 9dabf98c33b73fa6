/*
 * Last screen of phone binding: it reads the bound phone and password from the intent and closes
 * at once if either is empty. Pressing confirm passes both to AuthLoginManager, which forwards
 * them to the stored login callback and caches the platform, then the screen closes.
 */
package com.elsabex.util.authlogin.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.util.authlogin.AuthLoginManager;
import com.alrevex.core.utils.StringUtil;

/**
 * 描述：通过第三方授权登录绑定手机号成功页面
 */
public class AuthLoginBindSuccessActivity extends MBaseActivity implements View.OnClickListener{
    private String mBindPhone;
    private String mBindPwd;
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        mBindPhone = getIntent().getStringExtra("key_auth_login_bind_phone");
        mBindPwd = getIntent().getStringExtra("key_auth_login_bind_md5pwd");
        if(StringUtil.isEmpty(mBindPhone) || StringUtil.isEmpty(mBindPwd)){
            finish();
            return;
        }
        setContentView(R.layout.activity_auth_login_bind_success);
        findViewById(R.id.btn_bind_success_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_bind_success_confirm){
            // The manager forwards these only if a login callback has been stored, so confirming
            // without an active login just closes the screen.
            AuthLoginManager.getInstance(getApplicationContext()).setAuthLoginInterface(mBindPhone, mBindPwd);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key press, back included, so the confirm button is the only way to leave
        // this screen.
        return true;
    }
}
