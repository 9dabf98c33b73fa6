/*
 * Builds the takeaway settings screen: a list of rows that open sub-screens or web pages, a push
 * toggle, a chat icon with an unread badge, and a sign-out button. Clicks all go to one switch,
 * and most rows act only when TimeUtils.isFastClick() returns true. Sign-out is a two-step flow:
 * the button opens a confirm dialog, and picking any item in it runs exitLogin, which tells the
 * server, clears local session data and caches, opens the login screen with the right account
 * prefilled, sends two broadcasts and finishes the host activity with result code 1.
 */
package com.normelin.ui.fragments.takeaways;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.activity.Mine_activity_PreferencesActivity;
import com.normelin.royal.activity.Mine_activity_UpdateActivity;
import com.normelin.royal.activity.custom.CustomerHelpActivity;
import com.normelin.royal.chat.ChatSettings;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.ExitLoginUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeawayBluetoothSettingActivity;
import com.normelin.ui.activities.takeaways.setting.TakeAwayOperationTipsActivity;
import com.normelin.ui.activities.takeaways.setting.TakeAwayTipsVoiceSettingActivity;
import com.normelin.utils.TimeUtils;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseFragment;
import com.elsabex.setting.AccountSafeSettingActivity;
import com.elsabex.util.authlogin.AuthLoginManager;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.switchbutton.SwitchButton;

import org.simple.eventbus.Subscriber;

public class TakeawaySettingFragment extends MBaseFragment implements View.OnClickListener {
	private ImageView ivPerson, ivMessage;
	private RelativeLayout layoutAccountSecurity, layoutCheckUpdate, layoutCurrency, layoutAboutWe, layoutCustomer, layoutInstructions,
			layoutOpinion, layoutPrinterManage;

	private RelativeLayout layoutOpertionTips;

	private RelativeLayout layoutTipsVoiceSet;

	private SwitchButton toggleBtnFloatwindow;

	private TextView tvExit;

	@Override
	protected void onMBaseCreateView(Bundle savedInstanceState) {
		super.onMBaseCreateView(savedInstanceState);
		setContentView(R.layout.takeaway_setting_fragment_layout);
		initView();
	}

	private void initView() {
		ivPerson = (ImageView) findViewById(R.id.iv_person);
		ivMessage = (ImageView) findViewById(R.id.iv_message);
		layoutAccountSecurity = (RelativeLayout) findViewById(R.id.layout_accountSecurity);
		layoutTipsVoiceSet = (RelativeLayout) findViewById(R.id.layout_tipsVoiceSet);
		layoutOpertionTips = (RelativeLayout) findViewById(R.id.layout_opertionTips);
		layoutCurrency = (RelativeLayout) findViewById(R.id.layout_currency);
		layoutCustomer = (RelativeLayout) findViewById(R.id.layout_customer);
		layoutOpinion = (RelativeLayout) findViewById(R.id.layout_opinion);
		layoutPrinterManage = (RelativeLayout) findViewById(R.id.layout_printer_manage);
		layoutInstructions = (RelativeLayout) findViewById(R.id.layout_instructions);
		layoutAboutWe = (RelativeLayout) findViewById(R.id.layout_aboutWe);
		layoutCheckUpdate = (RelativeLayout) findViewById(R.id.layout_checkUpdate);

		tvExit = (TextView) findViewById(R.id.tv_exit);
		tvMessageNumber = (TextView) findViewById(R.id.tv_message_number);
		toggleBtnFloatwindow = (SwitchButton) findViewById(R.id.toggle_btn_floatwindow);
		// For a "custom" login the person icon, the account security row and its divider line are
		// hidden; their click listeners are still attached below.
		if (Home.loginType.equals("custom")) {
			ivPerson.setVisibility(View.GONE);
			layoutAccountSecurity.setVisibility(View.GONE);
			findViewById(com.alrevex.api.R.id.line).setVisibility(View.GONE);
		}
		ivPerson.setOnClickListener(this);
		ivMessage.setOnClickListener(this);
		layoutAccountSecurity.setOnClickListener(this);
		layoutTipsVoiceSet.setOnClickListener(this);
		layoutOpertionTips.setOnClickListener(this);
		layoutCurrency.setOnClickListener(this);
		layoutCustomer.setOnClickListener(this);
		layoutOpinion.setOnClickListener(this);
		layoutPrinterManage.setOnClickListener(this);
		layoutInstructions.setOnClickListener(this);
		layoutAboutWe.setOnClickListener(this);
		layoutCheckUpdate.setOnClickListener(this);
		tvExit.setOnClickListener(this);

		// Fills the badge once on start; later updates arrive through updateUnreadMsgNum.
		changeMsg(-1);

		// The saved state is applied before the listener is attached, so setting it does not fire
		// the listener or show a toast.
		toggleBtnFloatwindow.setCheckedImmediately(ChatSettings.getInstance().getFloatWindowDisplay());
		toggleBtnFloatwindow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The new choice is saved first, then a toast confirms push was turned on or off.
				ChatSettings.getInstance().setFloatWindowDisplay(isChecked);
				if (isChecked) {
					ToastUtil.show("您已开启推送");
				} else {
					ToastUtil.show("您已关闭推送");
				}
			}
		});
	}

	private TextView tvMessageNumber;

	/**
	 * Writes the unread count for the given badge into tv_message_number; -1 is passed on first
	 * draw.
	 */
	private void changeMsg(int whichBadge) {
		ChatUnReadNumManager.setMessageNum(tvMessageNumber, whichBadge);
	}

	/**
	 * Called for each event posted with this tag, forwarding its int to refresh the badge.
	 */
	@Subscriber(tag = "tag_index_change_msg_number")
	public void updateUnreadMsgNum(int whichBadge) {
		changeMsg(whichBadge);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_message:
			// The chat service is started before the chat screen opens, the same order the order
			// screen uses.
			if (TimeUtils.isFastClick()) {
				IntentUtil.startChatService(getActivity());
				ActivityJumpManager.toMine_fragment_chat_main(getActivity());
			}
			break;
		case R.id.iv_person:
			// Closing uses finish() with no fast-click check, unlike most rows.
			finish();
			break;
		case R.id.layout_accountSecurity:
			if (TimeUtils.isFastClick()) {
				startActivity(new Intent(getActivity(), AccountSafeSettingActivity.class));
			}
			break;
		case R.id.layout_tipsVoiceSet:
			if (TimeUtils.isFastClick()) {
				startActivity(new Intent(getActivity(), TakeAwayTipsVoiceSettingActivity.class));
			}
			break;
		case R.id.layout_opertionTips:
			if (TimeUtils.isFastClick()) {
				startActivity(new Intent(getActivity(), TakeAwayOperationTipsActivity.class));
			}
			break;
		case R.id.layout_currency:
			if (TimeUtils.isFastClick()) {
				startActivity(new Intent(getActivity(), Mine_activity_PreferencesActivity.class));
			}
			break;
		case R.id.layout_customer:
			if (TimeUtils.isFastClick()) {
				Bundle b = new Bundle();
				b.putString("web_url", UrlContainer.getCustomerHelpUrl());
				b.putString("title", "帮助与客服");
				intentInto(CustomerHelpActivity.class, b);
			}
			break;
		case R.id.layout_opinion:
			// With no user id the user is sent to login and the break skips building the feedback
			// page.
			if (AppTools.isEmptyString(AppTools.getReleaseFunctionUserId())) {
				ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
				break;
			}
			// The user id is appended straight onto the feedback base URL, so the URL form is set
			// by UrlContainer.
			String url_To_submmit_opinions = UrlContainer.getFeedbackUrl2() + AppTools.getReleaseFunctionUserId();
			Intent intent = new Intent(getActivity(), LoadHtmlActivity.class);
			intent.putExtra("url", url_To_submmit_opinions);
			// This page is opened with isFinish true and isFeedback false; the instructions row
			// below uses the reverse pair.
			intent.putExtra("isShowMorePop", false);
			intent.putExtra("isFinish", true);
			intent.putExtra("isFeedback", false);
			startActivity(intent);
			break;
		case R.id.layout_instructions:
			// Unlike the opinion row, this appends the user id without checking it first.
			String feedbackUrl =  UrlContainer.getFeedbackUrl() + AppTools.getReleaseFunctionUserId();
			Intent intent2 = new Intent(getActivity(), LoadHtmlActivity.class);
			intent2.putExtra("url", feedbackUrl);
			intent2.putExtra("isShowMorePop", false);
			intent2.putExtra("isFinish", false);
			intent2.putExtra("isFeedback", true);
			startActivity(intent2);
			break;
		case R.id.layout_checkUpdate:
			startActivity(new Intent(getActivity(), Mine_activity_UpdateActivity.class));
			break;
		case R.id.layout_aboutWe:
			// The about page URL is the base URL with the app version name appended.
			LoadHtmlActivity.startAboutUs(getActivity(), UrlContainer.getAbountUsUrl() + AppTools.getVersionName(getActivity()));
			break;
		case R.id.tv_exit:
			showTipsDialog();
			break;
		case R.id.layout_printer_manage:
			if (TimeUtils.isFastClick()) {
				startActivity(new Intent(getActivity(), TakeawayBluetoothSettingActivity.class));
			}
			break;

		}
	}

	/**
	 * Runs only from the confirm dialog; each step below is local cleanup done in this fixed
	 * order.
	 */
	private void exitLogin() {
		// Both callbacks are empty, so the server result has no effect and the local sign-out goes
		// on whether or not the request succeeds.
		ApiManager.loginOut(new BaseMetaCallBack<BaseMetaResponse>() {

			@Override
			public void onSuccess(BaseMetaResponse result, int code) {
			}

			@Override
			public void onError(int errCode, String errDesc, int requestCode) {
			}
		}, this);

		/**
		 * 清除会话信息
		 */
		SystemSettingSharedPrefer.getInstance().setString("refereeStorId", "0");
		// The login screen gets the account to prefill from the bean matching the login type: the
		// custom account for "custom", the factory name for "enterprise", the user phone
		// otherwise; only "enterprise" sends logintype "enterprise".
		if (Home.loginType.equals("custom")) {
			Intent intent = new Intent(getActivity(), Mine_activity_LoginActivity.class);
			intent.putExtra("logout", true);
			intent.putExtra("phone", RoyalApplication.getInstance().getCustomBean().getCustom_account());
			intent.putExtra("logintype", "personal");
			startActivity(intent);
		} else if (Home.loginType.equals("enterprise")) {
			Intent intent = new Intent(getActivity(), Mine_activity_LoginActivity.class);
			intent.putExtra("logout", true);
			intent.putExtra("phone", RoyalApplication.getInstance().getFactoryBean().getName());
			intent.putExtra("logintype", "enterprise");
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), Mine_activity_LoginActivity.class);
			intent.putExtra("logout", true);
			intent.putExtra("phone", RoyalApplication.getInstance().getUserInfoBean().getPhone());
			intent.putExtra("logintype", "personal");
			startActivity(intent);
		}

		/**
		 * 发送退出指令
		 */
		Intent intent = new Intent("merchant_signOut");
		// Both broadcasts go out from the host activity, so getActivity() must still be attached
		// when this runs.
		getActivity().sendBroadcast(intent);

		new ExitLoginUtil(getActivity()).exitLogin();
		// 发送广播退出客户端
		Intent intentExit = new Intent();
		intentExit.setAction("MerchantExitCustomCentet");
		getActivity().sendBroadcast(intentExit);
		// Hiding the exit button keeps a second tap from starting sign-out again while the screen
		// closes.
		if (tvExit.getVisibility() == View.VISIBLE) {
			tvExit.setVisibility(View.GONE);
		}
		FactoryCache.clearData();
		TakeAwayShopCartCache.clear();

		Intent intentHome = new Intent();
		// Result code 1 is set before finish() so the caller gets it when this activity returns.
		getActivity().setResult(1, intentHome);
		Constants_Register.clearIndexStarDisplayType();
		// Third-party logout runs only when a platform type is stored, checked by calling
		// getAuthPlatformType with an empty default.
		if (!StringUtil.isEmpty(AuthLoginManager.getInstance(getActivity()).getAuthPlatformType(""))) {
			AuthLoginManager.getInstance(getActivity()).authLogout();
		}
		getActivity().finish();
	}

	/**
	 * 退出登录提示框
	 */
	private void showTipsDialog() {
		// The dialog callback does not look at position, so tapping any item in it signs the user
		// out.
		DialogUtil.showExitLoginDialog(getActivity(), new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {

			@Override
			public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
				exitLogin();
			}
		});
	}

}
