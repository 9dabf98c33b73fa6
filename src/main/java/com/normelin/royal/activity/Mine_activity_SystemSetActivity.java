/*
 * Settings screen that opens sub-screens for preferences, account safety, feedback, about and
 * update check, and handles logging out. Rows are hidden by account state: enterprise users lose
 * three rows, and users without a user id or login lose the account safety row. Logging out asks
 * for confirmation, sends the server logout request without waiting for its reply, broadcasts
 * sign-out, clears local login data and opens the login screen prefilled for the current login
 * type.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.ExitLoginUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.TimeUtils;
import com.elsabex.MBaseEvent;
import com.elsabex.setting.AccountSafeSettingActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.response.BaseMetaResponse;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class Mine_activity_SystemSetActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout mGxsz, mZhaq, mSetSysRL, MGywm, mJcgx,ll_set_protocol;
	private TextView mExitTV;
	private TopView topbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_systemsetactivity);
		initViews();
		initData();
		// Enterprise accounts do not see system feedback, preferences or account safety; this runs
		// after initViews and initData, so it overrides their visibility choices.
		if (isEnterPriseUser(this)) {
			mSetSysRL.setVisibility(View.GONE);
			mGxsz.setVisibility(View.GONE);
			mZhaq.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(this);
		topbar.setTitle("系统设置");
		mGxsz = (RelativeLayout) findViewById(R.id.ll_setgxsz);
		mZhaq = (RelativeLayout) findViewById(R.id.ll_setzhaq);
		mSetSysRL = (RelativeLayout) findViewById(R.id.ll_setsysm);
		MGywm = (RelativeLayout) findViewById(R.id.ll_setgywm);
		mJcgx = (RelativeLayout) findViewById(R.id.ll_setjcgx);
		ll_set_protocol=(RelativeLayout) findViewById(R.id.ll_set_protocol);
		if (TextUtils.isEmpty(RoyalApplication.getInstance().getUserInfoBean()
				.getUserid())) {
			mZhaq.setVisibility(View.GONE);
		}

		ll_set_protocol.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String agreementUrl = UrlContainer.getMerchantAgreement();
				Intent intent = new Intent(Mine_activity_SystemSetActivity.this, AppLoadHtmlActivity.class);
				intent.putExtra("web_url", agreementUrl);
				// The title is shown by the web page screen; the page address comes from
				// UrlContainer.
				intent.putExtra("title", "我连商家隐私政策");
				startActivity(intent);
			}
		});
		mGxsz.setOnClickListener(this);
		mZhaq.setOnClickListener(this);
		mSetSysRL.setOnClickListener(this);
		MGywm.setOnClickListener(this);
		mJcgx.setOnClickListener(this);
		mExitTV = (TextView) findViewById(R.id.tv_exit);
		mExitTV.setOnClickListener(this);
	}

	private void initData() {
		// The exit button and account safety row are hidden only when neither a normal login nor a
		// factory id is present; either one is enough to show exit.
		if (!AppTools.isLogin() && AppTools.isEmptyString(Home.factoryid)) {
			mExitTV.setVisibility(View.GONE);
			mZhaq.setVisibility(View.GONE);
		} else {
			mExitTV.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		// The top bar's back image is checked first because its id is not among the switch cases
		// below.
		if (view.getId() == topbar.getIv_left().getId()) {
			finish();
			return;
		}
		switch (view.getId()) {
		case R.id.ll_setgxsz:// 个性设置
			// isFastClick guards against double taps opening the same screen twice.
			if (TimeUtils.isFastClick()) {
				Intent mIntent = new Intent(Mine_activity_SystemSetActivity.this,
						Mine_activity_PreferencesActivity.class);
				startActivity(mIntent);
			}
			break;
		case R.id.tv_exit:// 退出登录
			showTipsDialog();
			break;
		case R.id.ll_setzhaq:// 账号安全
			if (TimeUtils.isFastClick()) {
				Intent intent = new Intent(Mine_activity_SystemSetActivity.this,
						AccountSafeSettingActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_setsysm:// 意见反馈
			// The feedback page address is the base URL with the current user id appended.
			String url = UrlContainer.getFeedbackUrl() + AppTools.getReleaseFunctionUserId();
			Intent intent = new Intent(Mine_activity_SystemSetActivity.this,
					LoadHtmlActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("isShowMorePop", false);
			intent.putExtra("isFinish", false);
			intent.putExtra("isFeedback", true);
			startActivity(intent);
			break;
		case R.id.ll_setgywm:// 关于我们
			LoadHtmlActivity.startAboutUs(this,
					UrlContainer.getAbountUsUrl() + AppTools.getVersionName(Mine_activity_SystemSetActivity.this));
			break;
		case R.id.ll_setjcgx:// 检查更新
			if (TimeUtils.isFastClick()) {
				startActivity(new Intent(Mine_activity_SystemSetActivity.this,
						Mine_activity_UpdateActivity.class));
			}
			break;
		default:
			break;
		}
	}

	private void exitLogin() {
		// Both callbacks are empty, so logout continues locally whatever the server answers.
		ApiManager.loginOut(new BaseMetaCallBack<BaseMetaResponse>() {
			@Override
			public void onError(int errorCode, String message, int serial) {

			}

			@Override
			public void onSuccess(BaseMetaResponse response, int serial) {

			}
		}, this);
		Intent earningsBroadCastIntent = new Intent("merchant_signOut");
		sendBroadcast(earningsBroadCastIntent);
		// Resets the stored referee store id to "0" as part of clearing the session.
		SystemSettingSharedPrefer.getInstance().setString("refereeStorId", "0");

		// The login screen is prefilled by account type: custom accounts use the custom account
		// name and also post a logout event; enterprise uses the factory name; any other type uses
		// the user's phone.
		if (Home.loginType.equals("custom")) {
			EventBus.getDefault().post(new MBaseEvent(""), "key_custom_logout");
			Intent intent = new Intent(Mine_activity_SystemSetActivity.this,
					Mine_activity_LoginActivity.class);
			intent.putExtra("logout", true);
			intent.putExtra("phone",RoyalApplication.getInstance().getCustomBean()
							.getCustom_account());
			intent.putExtra("logintype", "personal");
			startActivity(intent);
		} else if (Home.loginType.equals("enterprise")) {
			Intent intent = new Intent(Mine_activity_SystemSetActivity.this,
					Mine_activity_LoginActivity.class);
			intent.putExtra("logout", true);
			intent.putExtra("phone", RoyalApplication.getInstance()
					.getFactoryBean().getName());
			intent.putExtra("logintype", "enterprise");
			startActivity(intent);
		} else {
			Intent intent = new Intent(Mine_activity_SystemSetActivity.this,
					Mine_activity_LoginActivity.class);
			intent.putExtra("logout", true);
			intent.putExtra("phone",
					RoyalApplication.getInstance().getUserInfoBean().getPhone());
			intent.putExtra("logintype", "personal");
			startActivity(intent);
		}
		// Local session data is cleared after the login screen has been started with the old phone
		// or name, since that value is read before clearing.
		ExitLoginUtil exitLoginUtil = new ExitLoginUtil(Mine_activity_SystemSetActivity.this);
		exitLoginUtil.exitLogin();
		Intent registReceiver = new Intent();
		registReceiver.setAction("MerchantExitCustomCentet");
		sendBroadcast(registReceiver);
		if (mExitTV.getVisibility()==View.VISIBLE){
			mExitTV.setVisibility(View.GONE);
		}
		finish();
	}

	@Subscriber(tag = "mbase_event_tag_userinfo")
	public void updateUserInfo(MBaseEvent event) {
		String key = event.getKey();
		// Any other key on this tag is ignored; a password change closes this screen.
		if ("key_password".equals(key)) {
			finish();
		}
	}

	private void showTipsDialog() {
		DialogUtil.showExitLoginDialog(this, new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
			@Override
			public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
				exitLogin();
			}
		});
	}

	/**
	 * 跳转安全设置
	 */
	public void safeSetOnClick(View view) {
		Intent intent = new Intent(Mine_activity_SystemSetActivity.this,
				AccountSafeSettingActivity.class);
		startActivity(intent);
	}
}
