/*
 * Pay-management menu with two entries: changing the payment password and recovering a forgotten
 * one. Each entry first checks AppTools.isLogin and sends a logged-out user to the login screen
 * instead. Change opens WalletEnterOldPwdActivity and forget opens WalletFindPwdActivity, while
 * the top bar's left image closes the screen.
 */
package com.normelin.royal.activity.mine;

import android.content.Intent;
import android.view.View;

import com.normelin.royal.activity.AbsBaseActivity;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

/**
 * 支付管理
 */
public class WalletPayManagerActivity extends AbsBaseActivity implements View.OnClickListener {
    private TopView topbar;

    @Override
    public void initView() {
        topbar = (TopView) fViewById(R.id.topbar);
        topbar.setTitle("支付管理");
        topbar.setLeftImgVListener(this);
        fViewById(R.id.changePayPwd).setOnClickListener(this);
        fViewById(R.id.forgetPayPwd).setOnClickListener(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_pay_manager;
    }

    @Override
    public void onClick(View v) {
        // The back image is matched by view id before the switch, because this activity is the
        // single click listener for all three views.
        if (v.getId() == topbar.getIv_left().getId()) {
            finish();
            return;
        }

        switch (v.getId()) {
            case R.id.changePayPwd:
                if (!AppTools.isLogin()) {
                    startActivity(new Intent(this, Mine_activity_LoginActivity.class));
                } else {
                    gotoActivity(WalletEnterOldPwdActivity.class);
                }

                break;
            case R.id.forgetPayPwd:
                if (!AppTools.isLogin()) {
                    startActivity(new Intent(this, Mine_activity_LoginActivity.class));
                } else {
                    gotoActivity(WalletFindPwdActivity.class);
                }

                break;
        }
    }

    @Override
    public void initData() {

    }
}
