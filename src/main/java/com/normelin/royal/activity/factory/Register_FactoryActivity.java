/*
 * Hosts the factory registration flow. One container swaps between the basic-info, certification,
 * opening and certification-edit fragments. Three radio buttons are made unclickable and only mark
 * the current step. The starting fragment comes from the intent's "status" extra; when no status
 * is given, the "invite_register" flag chooses the invite fragment instead. Both the top bar's
 * left icon and the back key open a confirmation dialog rather than closing, and confirming clears
 * cached registration data and login state before opening the login screen. Picker results
 * reaching the activity go to the edit fragment, and the certification fragment caches its entries
 * whenever the window loses focus.
 */
package com.normelin.royal.activity.factory;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.ExitLoginUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.registers.FactoryCertificateTryAginFragment;
import com.normelin.ui.activities.registers.FactoryInviteRegisterFragment;
import com.normelin.ui.activities.registers.Register_Factory_BaseFragment;
import com.normelin.ui.activities.registers.Register_Factory_CertificateFragment;
import com.normelin.ui.activities.registers.Register_Factory_OpenFragment;
import com.alrevex.bean.factories.FactoryDetailInfoBean;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;

public class Register_FactoryActivity extends BaseActivity implements View.OnClickListener {
	private TopView topbar;
	private RadioButton tv_factory_certification;
	private RadioButton tv_factory_open;
	private RadioButton tv_info_write;
	/**
	 * Step indicators in flow order: info, certification, opening. initView fills and locks them,
	 * so only code can move the step.
	 */
	private RadioButton[] menus = new RadioButton[3];
	private FragmentManager mFragmentManager;
	private Register_Factory_BaseFragment factoryBaseFrm;
	private Register_Factory_CertificateFragment factoryCtfFrm;
	private Register_Factory_OpenFragment factoryOpenFrm;
	private FactoryCertificateTryAginFragment factoryEditFrm;
	/**
	 * Holds the latest dialog built by okDialog. Its button listeners read this field to dismiss
	 * it.
	 */
	private Dialog myDialog;
	public String factoryId = "";
	private String status = "";
	private boolean mIsInvite = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_factory);
		if (getIntent() != null) {
			status = getIntent().getStringExtra("status");
			// Used only by jumpFactoryEdit, which hands it to the edit fragment.
			factoryDetailInfoBean = (FactoryDetailInfoBean) getIntent().getSerializableExtra("factoryDetailInfoBean");
			mIsInvite = getIntent().getBooleanExtra("invite_register", false);
		}
		initView();
	}

	private void initView() {
		topbar = (TopView) findViewById(R.id.topbar);
		tv_factory_certification = (RadioButton) findViewById(R.id.tv_factory_certification);
		tv_factory_open = (RadioButton) findViewById(R.id.tv_factory_open);
		tv_info_write = (RadioButton) findViewById(R.id.tv_info_write);
		topbar.setLeftImgVListener(this);
		topbar.setTitle("企业注册");
		topbar.getIv_right().setVisibility(View.GONE);
		mFragmentManager = getSupportFragmentManager();
		menus[0] = tv_info_write;
		menus[2] = tv_factory_open;
		menus[1] = tv_factory_certification;
		// Every button is cleared and locked first, so that each branch below leaves exactly one
		// of them checked.
		for (RadioButton button : menus) {
			button.setChecked(false);
			button.setClickable(false);
		}
		// Status mapping: "2" and "3" open the certification fragment, "4" the opening fragment,
		// "5" the edit fragment, and any other non-empty value the basic-info form.
		if (!AppTools.isEmptyString(status)) {
			if (status.equals("2")) {
				jumpFactoryVerl();
			} else if (status.equals("3")) {
				jumpFactoryVerl();
			} else if (status.equals("4")) {
				jumpFactoryPay();
			} else if (status.equals("5")) {
				jumpFactoryEdit();
			}
			else {
				if (factoryBaseFrm == null) {
					factoryBaseFrm = new Register_Factory_BaseFragment();
				}
				FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
				beginTransaction.replace(R.id.register_container, factoryBaseFrm);
				beginTransaction.commit();
				menus[0].setChecked(true);
			}
		} else {
			// Without a status, the invite flag chooses the invite fragment over the basic-info
			// form. In either case the first step is shown as current.
			if(mIsInvite){
				FactoryInviteRegisterFragment fragment = new FactoryInviteRegisterFragment();
				FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
				beginTransaction.replace(R.id.register_container, fragment);
				beginTransaction.commit();
			}else{
				if (factoryBaseFrm == null) {
					factoryBaseFrm = new Register_Factory_BaseFragment();
				}
				FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
				beginTransaction.replace(R.id.register_container, factoryBaseFrm);
				beginTransaction.commit();
			}
			menus[0].setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the top bar's left icon is registered with this listener, so matching its id is
		// enough.
		if (v.getId() == topbar.getIv_left().getId()) {
			okDialog();
		}
	}

	/**
	 * Shows the opening step by checking its indicator and placing the opening fragment, created
	 * once and then reused, into the container.
	 */
	public void jumpFactoryPay() {
		tv_info_write.setChecked(false);
		tv_factory_open.setChecked(true);
		tv_factory_certification.setChecked(false);
		FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
		if (factoryOpenFrm == null) {
			factoryOpenFrm = new Register_Factory_OpenFragment();
		}
		beginTransaction.replace(R.id.register_container, factoryOpenFrm);
		// commitAllowingStateLoss still runs the swap after the activity has saved its state,
		// where commit would throw. The change can then be lost if the activity is restored.
		beginTransaction.commitAllowingStateLoss();
	}

	private FactoryDetailInfoBean factoryDetailInfoBean;

	/**
	 * Shows the edit form under the certification step. The detail bean from the launching intent
	 * is passed through its arguments under the same "factoryDetailInfoBean" key.
	 */
	public void jumpFactoryEdit() {
		tv_info_write.setChecked(false);
		tv_factory_open.setChecked(false);
		tv_factory_certification.setChecked(true);
		FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
		if (factoryEditFrm == null) {
			factoryEditFrm = new FactoryCertificateTryAginFragment();
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("factoryDetailInfoBean", factoryDetailInfoBean);
		factoryEditFrm.setArguments(bundle);
		beginTransaction.replace(R.id.register_container, factoryEditFrm);
		beginTransaction.commitAllowingStateLoss();
	}

	/**
	 * Shows the certification fragment under the certification step. Once created, this same
	 * fragment is cached on focus loss and cleared on exit.
	 */
	public void jumpFactoryVerl() {
		tv_info_write.setChecked(false);
		tv_factory_open.setChecked(false);
		tv_factory_certification.setChecked(true);
		FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
		if (factoryCtfFrm == null) {
			factoryCtfFrm = new Register_Factory_CertificateFragment();
		}
		beginTransaction.replace(R.id.register_container, factoryCtfFrm);
		beginTransaction.commitAllowingStateLoss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The certification form starts its pickers through this activity; their answers are
		// handed on to the form in the container.
		Fragment fragment = mFragmentManager.findFragmentById(R.id.register_container);
		if (fragment instanceof FactoryCertificateTryAginFragment) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus is lost when a dialog or another activity covers the window, so the certification
		// form saves its entries at that point, provided it has been created.
		if (!hasFocus) {
			if (factoryCtfFrm != null) {
				factoryCtfFrm.cacheData();
			}
		}
	}

	/**
	 * Ends registration by opening the login screen and finishing this activity. It is called only
	 * after the exit dialog is confirmed.
	 */
	public void back() {
		 Intent intent = new Intent(this, Mine_activity_LoginActivity.class);
		 startActivity(intent);
		finish();
	}

	/**
	 * 返回键注册dialog
	 */
	public void okDialog() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		View mView = mLayoutInflater.inflate(R.layout.dialog_tv, null);
		TextView tv_tishi = (TextView) mView.findViewById(R.id.tv_tishi);
		SpannableStringBuilder styledText = new SpannableStringBuilder("退出企业注册流程，您将无法完成本次注册，确认退出吗？\n(下次登录企业账号，可回到当前注册阶段)");
		// Grays the parenthesized note on the second line. It starts at index 27, right after the
		// newline, and runs to 47, the end of the text.
		styledText.setSpan(new ForegroundColorSpan(Color.GRAY), 27, 47, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv_tishi.setText(styledText);
		// Left button cancels and right confirms the exit. Confirming runs in this order: dismiss,
		// drop the certification cache, remove the stored "logintype", log out, clear
		// FactoryCache, then go to login.
		myDialog = DialogUtil.createOkCancleNoTitleDialog(mView, this, "取消", "确认退出", new View.OnClickListener() {
			public void onClick(View v) {
				if (myDialog != null) {
					myDialog.dismiss();
				}
				if (factoryCtfFrm != null) {
					factoryCtfFrm.clearCacheData();
				}
				LoginSharedPrefer.getInstance().remove("logintype");
				ExitLoginUtil exitLoginUtil = new ExitLoginUtil(Register_FactoryActivity.this);
				exitLoginUtil.exitLogin();
				FactoryCache.clearData();
				back();
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (myDialog != null) {
					myDialog.dismiss();
				}
			}
		});
		myDialog.show();
	}

	// 监听虚拟返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores auto-repeat while the key is held, so one press opens one
		// dialog. Returning true stops the default back handling from finishing the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			okDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
