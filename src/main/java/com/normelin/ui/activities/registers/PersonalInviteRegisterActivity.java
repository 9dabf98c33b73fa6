/*
 * Shows a personal registration screen whose form is a PersonalInviteRegisterFragment declared in
 * the layout. init must follow setContentView because it finds that fragment by
 * R.id.fragment_register and makes this activity its callback. On a successful registration it
 * shows a toast and runs an auto-login behind a loading dialog. Then it finishes whether the login
 * succeeds or fails.
 */
package com.normelin.ui.activities.registers;

import android.os.Bundle;
import android.view.View;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.service.AutoLoginToRefreshUserInfoTask;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;

public class PersonalInviteRegisterActivity extends BaseActivity implements PersonalInviteRegisterFragment.Callback {

  private PersonalInviteRegisterFragment mRegisterFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_invite_register_personal);

    initTopView();
    init();
  }

  @Override
  public void onRegisterResult(String userId, String phone, boolean needBussInfo) {
    ToastUtil.show("注册成功");
    toLogin();
  }

  private void toLogin() {
    // The loading dialog stays up until one of the two login callbacks hides it.
    showLoadingDialog(true);
    AutoLoginToRefreshUserInfoTask.getInstance()
        .handleActionLogin(this, new AutoLoginToRefreshUserInfoTask.ILoginCallback() {
          @Override
          public void onSuccess() {
            PersonalInviteRegisterActivity.this.showLoadingDialog(false);
            finish();
          }

          @Override
          public void onError(int errorcode, String errorMsg) {
            // A failed login closes the screen just like a success, after hiding the loader.
            PersonalInviteRegisterActivity.this.showLoadingDialog(false);
            finish();
          }
        });
  }

  private void initTopView() {
    TopView topView = (TopView) findViewById(R.id.topView);
    topView.setTitle("个人注册");
    topView.setLeftImgVListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }

  private void init() {
    // The cast requires the layout's fragment to be a PersonalInviteRegisterFragment, or it throws
    // ClassCastException.
    mRegisterFragment = (PersonalInviteRegisterFragment) getSupportFragmentManager()
        .findFragmentById(R.id.fragment_register);
    mRegisterFragment.setCallback(this);
  }
}
