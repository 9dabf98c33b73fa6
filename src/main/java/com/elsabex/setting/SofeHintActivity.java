package com.elsabex.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;

/**
 * 安全提示 after the login password was changed: the user was logged out and logs in again with
 * the new password (also on going back).
 */
public class SofeHintActivity extends MBaseActivity implements View.OnClickListener {

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_sofe_hint);
        TopView topView = (TopView) findViewById(R.id.topbar);
        topView.setTitle("安全提示");
        topView.setLeftImgVListener(this);
        findViewById(R.id.btn_sofe_hint_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        toLogin();
    }

    @Override
    public void onBackPressed() {
        toLogin();
    }

    private void toLogin() {
        startActivity(new Intent(this, Mine_activity_LoginActivity.class));
        finish();
    }
}
