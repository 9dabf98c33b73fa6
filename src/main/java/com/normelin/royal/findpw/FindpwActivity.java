/*
 * Hosts a three-step password recovery flow and holds the state its fragments share.
 * FindpwPhoneFragment looks up the account, writes account, personorcompany, phone and email here,
 * then calls toFrm(frm_Bind). FindpwBindFragment reads phone and email, stores masked copies in
 * phoneText and emailText, sets category and calls toFrm(frm_Verify). toFrm swaps the fragment
 * shown in findpw_content, and both the top bar's left image and the back key leave through
 * back().
 */
package com.normelin.royal.findpw;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.util.AnimationUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

/**
 * 找回密码
 *
 */
public class FindpwActivity extends BaseActivity {


	/**
	 * Step ids compared in toFrm; only these three values select a fragment.
	 */
	public int frm_phone = 0;
	public int frm_Bind = 1;
	public int frm_Verify = 2;

	public String account = "";

	public String phone = "";
	public String email = "";
	public String phoneText = "";
	/**
	 * phoneText and emailText hold the masked forms shown on the bind step, not the raw values.
	 */
	public String emailText = "";

	/**
	 * Mirrors the lookup type chosen on the phone step; it defaults to "1", matching that
	 * fragment's initial type.
	 */
	public String personorcompany = "1";
	public String category = "";//验证方式

	//获取Fragment管理器
	private FragmentManager mFragmentManager;
	//声明对应布局上的Fragment
	private FindpwPhoneFragment findpwPhoneFragment;
	private FindpwBindFragment findpwBindFragment;
	private FindpwVerifyFragment findpwVerifyFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpw);
		ButterKnife.bind(this);

		// topbar is filled by ButterKnife.bind, so the binding must run before this listener is
		// set.
		topbar.setLeftImgVListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				back();
			}
		});
		topbar.setTitle("找回密码");
		mFragmentManager = getSupportFragmentManager();
		// toFrm uses mFragmentManager, so the manager is fetched before the first step is shown.
		toFrm(frm_phone);
	}

	/**
	 * Fragments are created on first use and cached in fields, so returning to a step reuses the
	 * same instance. replace still rebuilds its view, so initView runs again with the current
	 * shared fields.
	 */
	public void toFrm(int frmType) {
		BaseFragment fragmentTo = null;
		if (frmType == frm_phone) {
			if (findpwPhoneFragment == null) {
				findpwPhoneFragment = new FindpwPhoneFragment();
			}
			fragmentTo = findpwPhoneFragment;
		} else if (frmType == frm_Bind) {
			if (findpwBindFragment == null) {
				findpwBindFragment = new FindpwBindFragment();
			}
			fragmentTo = findpwBindFragment;
		} else if (frmType == frm_Verify) {
			if (findpwVerifyFragment == null) {
				findpwVerifyFragment = new FindpwVerifyFragment();
			}
			fragmentTo = findpwVerifyFragment;
		}

		//开启一个事务
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		// 切换Fragment：
		transaction.replace(R.id.findpw_content, fragmentTo);
		transaction.commit();
	}

	@BindView(R.id.topbar)
	TopView topbar;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// The back key runs the same exit animation as the top bar, and the event is then
				// passed on to the default handling.
				back();
				break;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void back() {
		AnimationUtil.finishActivityAnimation(this);
	}

}
