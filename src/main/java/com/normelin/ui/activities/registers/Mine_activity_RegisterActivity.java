/*
 * Hosts the personal registration form fragment and receives its success callback. onCreate
 * registers this activity as the fragment's callback. On a registration result it reports
 * RESULT_OK to the caller, shows a wait dialog and starts an automatic login. It then closes once
 * the login answers, whether the login succeeded or failed.
 */
package com.normelin.ui.activities.registers;

import android.os.Bundle;
import android.view.View;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.service.AutoLoginToRefreshUserInfoTask;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;

/**
 * Registers a personal account. On success it answers RESULT_OK, logs the new account in and
 * closes.
 */
public class Mine_activity_RegisterActivity extends BaseActivity implements PersonalInviteRegisterFragment.Callback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_register);
        TopView topView = (TopView) findViewById(R.id.topView);
        topView.setTitle("个人注册");
        topView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The fragment comes from the layout (fragment_register) and is cast to
        // MineActivityRegisterFragment. A layout without that fragment fails here.
        MineActivityRegisterFragment fragment = (MineActivityRegisterFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_register);
        fragment.setCallback(this);
    }

    @Override
    public void onRegisterResult(String userId, String phone, boolean isTakeAway) {
        ToastUtil.show("注册成功");
        // The result is set before the login starts, so the caller sees RESULT_OK even if the
        // login then fails.
        setResult(RESULT_OK);
        showMBaseWaitDialog();
        AutoLoginToRefreshUserInfoTask.getInstance().handleActionLogin(this, new AutoLoginToRefreshUserInfoTask.ILoginCallback() {
            @Override
            public void onSuccess() {
                closeMBaseWaitDialog();
                finish();
            }

            // A failed login still only closes the dialog and the screen; no error is shown.
            @Override
            public void onError(int errorcode, String errorMsg) {
                closeMBaseWaitDialog();
                finish();
            }
        });
    }
}
