/*
 * Second step of changing the payment password. It gets the first entry through the "password"
 * extra, has the user type it again on a custom keypad, and on "完成" sends the change only if both
 * entries match. The old password comes from the shared user info; the new one is sent as both the
 * new and confirm values. A response code of 200 stores the new password in user info, opens
 * AccountSafeSettingActivity and finishes. Pressing back asks for confirmation first.
 */
package com.elsabex.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.paypassword.PayJsonBean;
import com.normelin.royal.activity.paypassword.PayPassWordManager;
import com.normelin.royal.activity.paypassword.PayUtil;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.util.KeyboardUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.dialog.PayManagerDialog;

import okhttp3.Request;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
	private TopView topbar;
	private KeyboardUtil mKeyboardUtil;
	private EditText mForEditText;
	private Button secondPwdNext;
	/**
	 * First entry from ChangePasswordOneActivity; null if the extra is missing.
	 */
	private String passd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);

		initView();
		initData();
	}

	private void initView() {
		Intent intent = getIntent();
		passd = intent.getStringExtra("password");

		topbar = (TopView) findViewById(R.id.topbar);

		topbar.setTitle("修改密码");
		// Any tap on the top bar goes through the back-confirmation dialog.
		topbar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		ViewGroup mLayoutEditLinear = (ViewGroup) findViewById(R.id.update_paypwd_real_edittext_linear);
		mForEditText = (EditText) findViewById(R.id.update_paypwd_edittext_fore);
		// The keypad fills mForEditText and the digit boxes in mLayoutEditLinear; getPwd and
		// clearPwdEdittext read and reset that entry.
		mKeyboardUtil = new KeyboardUtil(this, findViewById(R.id.dial_layout_keyboard_linear), mForEditText, mLayoutEditLinear);

		secondPwdNext = (Button) findViewById(R.id.secondPwdNext);
		secondPwdNext.setVisibility(View.VISIBLE);
		secondPwdNext.setText("完成");
		secondPwdNext.setOnClickListener(this);
	}

	private void initData() {
		// The button is enabled only while the keypad reports a complete entry.
		mKeyboardUtil.setOnPwdChangeListener(new KeyboardUtil.IOnPwdChangeListener() {

			@Override
			public void onFinish(String str) {
				secondPwdNext.setEnabled(true);
			}

			@Override
			public void notFinish() {
				secondPwdNext.setEnabled(false);
			}

		});
	}

	@Override
	public void onClick(View v) {
		// The view id is not checked; this listener is registered only on secondPwdNext.
		String secondPwd = mKeyboardUtil.getPwd();
		String oldPassword = RoyalApplication.getInstance().getUserInfoBean().getChangePassword();
        // A missing first entry counts as a mismatch.
        if(passd != null && passd.equals(secondPwd)){
		PayPassWordManager.getInstance().modifyPayPassword(oldPassword, secondPwd, secondPwd, new OkHttpClientManager.ResultCallback<PayJsonBean>() {
			@Override
			public void onError(Request reqeust, Exception e) {
				showToast("网络异常");
				PayUtil.dismissLoading();
				// Keypad entry is cleared on both error and response, so each attempt starts
				// empty.
				clear();
			}
			@Override
			public void onResponse(PayJsonBean bean) {
				PayUtil.dismissLoading();
				clear();
				try {
					if (bean != null) {
						if (bean.meta != null) {
							// Only code 200 counts as success; other codes show the server's
							// description if it is not empty. A null body or meta shows nothing.
							if (bean.meta.code == 200) {
								RoyalApplication.getInstance().getUserInfoBean().setChangePassword(secondPwd);
								showTosat(bean.meta.desc, !TextUtils.isEmpty(bean.meta.desc));
								Intent intent = new Intent(ChangePasswordActivity.this,AccountSafeSettingActivity.class);
								startActivity(intent);
								finish();
							} else {
							  showTosat(bean.meta.desc, !TextUtils.isEmpty(bean.meta.desc));
							  }
						}
					}
				} catch (Exception e) {
				}
			}
		});
        }else {
        	//提示错误信息
        	ToastUtil.show("两次输入的密码不一致，请重新输入!");
		}
	}

	private void clear() {
		if (mKeyboardUtil != null) {
			mKeyboardUtil.clearPwdEdittext();
		}
	}

	/**
	 * Shows the toast only when show is true, so callers pass whether the description is
	 * non-empty.
	 */
	public void showTosat(String message, boolean show) {
		if (show) {
			Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Confirming closes the screen without saving; cancelling (payFail) leaves the user on it.
		PayManagerDialog dialog = new PayManagerDialog();
		dialog.setTitle("确定放弃修改支付密码？");
		dialog.setPayListener(new PayManagerDialog.PayManagerCallBack() {
			@Override
			public void payFail() {

			}
			@Override
			public void payConfirm() {
				finish();
			}
		});
		dialog.show(getSupportFragmentManager(), "secondSetPwd");
	}

}
