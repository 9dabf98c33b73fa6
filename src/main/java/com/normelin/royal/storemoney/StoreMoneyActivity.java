/*
 * Shows the store's fund account: available, frozen, total income and total outgoing amounts
 * loaded from the server. It keeps the user on this screen only after two steps are done: setting
 * a payment password and completing the shop information. onCreate builds the views and calls
 * getStoreMoneyInfo, which switches the layout container between its loading, content and error
 * views. A successful load fills the numbers and may open one of two dialogs, whose buttons come
 * back to onClick. Results from the password, info-completion and withdrawal screens return
 * through onActivityResult, which either updates the cached flags in storeMoneyIndex or reloads
 * the balances.
 */
package com.normelin.royal.storemoney;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.mine.WithdrawalsActivity;
import com.normelin.royal.okhttpengine.HttpRequestUtil;
import com.normelin.royal.okhttpengine.IHttpRequestError;
import com.normelin.royal.okhttpengine.IHttpRequestSuccess;
import com.normelin.royal.okhttpengine.request.StoreCertificationRequest;
import com.normelin.royal.okhttpengine.response.StoreCertificationRespone;
import com.normelin.royal.shopdetail.personal.ShopDetailRepairActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.elsabex.llpay.LLPayConstant;
import com.elsabex.llpay.LLPayQueryAccountListener;
import com.elsabex.scancodepay.ScanCodeStoreReceiveActivity;
import com.elsabex.shoppingmall.CommonWebviewActivity;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.storemoney.MyStoreMoneyApi;
import com.alrevex.bean.shoppingmall.MallIndexResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 我的余额
 *
 */
public class StoreMoneyActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Created on first use and then reused; both its buttons call back into onClick on this
	 * activity.
	 */
	private Dialog settingPasswordDialog;// 设置密码dialog

	private Dialog completingInfoDialog;// 补齐资料dialog

	/**
	 * Tag sent along with the balance request.
	 */
	private final String GETSTOREMONEYINFO = "getStoreMoneyInfo";

	private TextView totalMoneyTv;// 可用余额
	private TextView freezeMoneyTv;// 不可用资金
	private TextView totalInMoneyTv;// 累计收入
	private TextView totalOutMoneyTv;// 累计支出

	private LinearLayout moneyInfoLL;
	private MBaseLayoutContainer layoutContainer;

	/**
	 * Body of the last successful balance response, null until the first load succeeds;
	 * onActivityResult changes its flags locally, so later clicks see the new state without a
	 * refetch.
	 */
	private MallIndexResponse.StoreMoneyBean storeMoneyIndex = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storemoney);
		initViews();
		getStoreMoneyInfo();// 获得资金账户信息
	}

	private void initViews() {
		totalMoneyTv = (TextView) findViewById(R.id.totalMoneyTv);
		freezeMoneyTv = (TextView) findViewById(R.id.freezeMoneyTv);
		totalInMoneyTv = (TextView) findViewById(R.id.totalInMoneyTv);
		totalOutMoneyTv = (TextView) findViewById(R.id.totalOutMoneyTv);
		moneyInfoLL = (LinearLayout) findViewById(R.id.moneyInfoLL);

		layoutContainer = new MBaseLayoutContainer(findViewById(R.id.layoutContent));
		// The button on the error view retries the balance load.
		layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
			@Override
			public void mbaseLayoutClick(View layoutContainer, View view, IMBaseLayout mBaseLayout) {
				StoreMoneyActivity.this.getStoreMoneyInfo();// 获得资金账户信息
			}
		});
	}

	private void getStoreMoneyInfo() {
		layoutContainer.showLoadingViewProgress();
		MyStoreMoneyApi.getStoreMoneyInfo(AppTools.getLoginId(), Home.storid, GETSTOREMONEYINFO, new BaseMetaCallBack<MallIndexResponse>() {
			@Override
			public void onSuccess(MallIndexResponse response, int statusCode) {
				// The response can arrive after the screen has started closing, so the views are
				// left alone then.
				if (StoreMoneyActivity.this.isFinishing()) {
					return;
				}
				storeMoneyIndex = response.body;
				if (storeMoneyIndex != null) {
					layoutContainer.showContentView();
					setViewData();
				} else {
					// A success with no body is shown the same way as a failure, with code -1.
					onError(-1, "网络异常", -1);
				}
			}

			@Override
			public void onError(int errorCode, String msg, int statusCode) {
				if (StoreMoneyActivity.this.isFinishing()) {
					return;
				}
				// Shows the message together with a button whose click reaches the listener set in
				// initViews.
				layoutContainer.showOtherExceptionView(msg, StoreMoneyActivity.this.getString(com.alrevex.api.R.string.MBaseLayout_btn_text));
			}
		});
	}

	private void setViewData() {
		if (storeMoneyIndex != null) {
			// 填充数据
			totalMoneyTv.setText(StringUtil.isEmpty(storeMoneyIndex.remain) ? "0" : storeMoneyIndex.remain);
			// A missing value shows as "0"; the income and outgoing fields become text by joining
			// them to an empty string.
			freezeMoneyTv.setText(StringUtil.isEmpty(storeMoneyIndex.frozeremain) ? "0" : storeMoneyIndex.frozeremain);
			totalInMoneyTv.setText(StringUtil.isEmpty(storeMoneyIndex.total_income) ? "0" : "" + storeMoneyIndex.total_income);
			totalOutMoneyTv.setText(StringUtil.isEmpty(storeMoneyIndex.total_outcome) ? "0" : "" + storeMoneyIndex.total_outcome);

			// The password check comes first, so each load opens at most one dialog; missing shop
			// info is handled after the user presses the password dialog's confirm button.
			if (storeMoneyIndex.is_set_pay_password == 0)// 未设置支付密码
			{
				showSettingPassDialog();
			} else if (storeMoneyIndex.is_completed_information == 0)// 未补齐资料
			{
				showCompletingInfoDialog();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both dialogs use these button ids and the same listener, so cancelling either one closes
		// the whole screen.
		case R.id.dialog_ensure_button_cancel:// 未补齐或未设置支付密码时候处理
			finish();
			break;
		case R.id.dialog_ensure_button_sure:
			// The dialog that is showing decides the action; from the password dialog, missing
			// shop info is asked for first by swapping in the info dialog.
			if (settingPasswordDialog != null && settingPasswordDialog.isShowing()) {// 去设置支付密码
				if (storeMoneyIndex.is_completed_information == 0)// 未补齐资料
				{
					settingPasswordDialog.dismiss();
					showCompletingInfoDialog();
				} else {
					// Request code 100 is handled in onActivityResult, which clears the password
					// dialog.
					startActivityForResult(new Intent(this, PaymentPasswordActivity.class).putExtra("type", 0), 100);
				}
			} else if (completingInfoDialog != null && completingInfoDialog.isShowing()) {// 去补齐资料
				getShopInfo();
			}
			break;
		}
	}


	private void showSettingPassDialog() {
		// Prevents a dialog window from being shown on an activity that is finishing.
		if (StoreMoneyActivity.this.isFinishing()) {
			return;
		}

		if (settingPasswordDialog == null) {
			TextView messageTv = new TextView(this);
			messageTv.setText("为保证资金账户安全，请设置资金账户支付密码（非账户登录密码）。");
			int padding = AppTools.dip2px(this, 10);
			messageTv.setPadding(padding, padding, padding, padding);
			messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			messageTv.setTextColor(getResources().getColor(R.color.textcolor));
			settingPasswordDialog = DialogUtil.createOkCancleNoTitleDialog(messageTv, this, "返回", "去设置", this, this);
			// The back key cannot close it, so the user has to choose one of the two buttons.
			settingPasswordDialog.setCancelable(false);
		}
		settingPasswordDialog.show();
	}

	private void showCompletingInfoDialog() {
		if (completingInfoDialog == null) {
			TextView completingInfoTv = new TextView(this);
			completingInfoTv.setText("系统检测到您店铺资料未填写，找回支付密码需要通过该资料验证找回，为了您的资金账户安全请你立即补齐。");
			int padding = AppTools.dip2px(this, 10);
			completingInfoTv.setPadding(padding, padding, padding, padding);
			completingInfoTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			completingInfoTv.setTextColor(getResources().getColor(R.color.textcolor));
			completingInfoDialog = DialogUtil.createOkCancleNoTitleDialog(completingInfoTv, this, "返回", "补齐资料", this, this);
			completingInfoDialog.setCancelable(false);
		}
		completingInfoDialog.show();
	}

	/**
	 * 获取认证信息(补齐资料前判断是否已认证)
	 */
	public void getShopInfo() {
		// Each of the three response paths below hides this loading dialog again.
		showLoadingDialog(true);
		StoreCertificationRequest request = new StoreCertificationRequest();
		// storeid is set only when Home.storid is non-empty and an integer; otherwise it keeps the
		// request's default, and that default also goes into the key.
		if (!AppTools.isEmptyString(Home.storid)) {
			if (AppTools.isInteger(Home.storid)) {
				request.storeid = Integer.valueOf(Home.storid);
			}
		}
		request.ver = "" + Constants_Register.VersionCode;
		request.dvt = "" + 2;
		// The key is the MD5 of "2", the store id, the version code and a fixed suffix, joined in
		// that order; for example, store 15 and version 30 hash "21530" followed by the suffix.
		request.key = MD5.getInstance().getMD5String("2" + request.storeid + Constants_Register.VersionCode + "SIGN_SALT_PLACEHOLDER");

		String url = Constants_ShopDetail.improveStoreInfoDisplay;
		IHttpRequestSuccess iHttpRequestSuccess = new IHttpRequestSuccess() {
			public void onError(int responseCode, String error_msg) {
				// Both network failure paths end the same way: the loading dialog is hidden and a
				// toast is shown.
				Logger.t(getClass().getSimpleName()).d("errorCode: " + responseCode + ", errorMessage: " + error_msg);
				StoreMoneyActivity.this.showLoadingDialog(false);
				showToast("网络异常");
			}

			public void onResponse(String response) {
				StoreMoneyActivity.this.showLoadingDialog(false);
				// Only meta code 200 with a body moves on; any other parsed reply hides the loader
				// and shows nothing.
				StoreCertificationRespone mStoreMessageRespone = new Gson().fromJson(response, new TypeToken<StoreCertificationRespone>() {
				}.getType());
				if (mStoreMessageRespone != null && mStoreMessageRespone.meta != null) {
					if (mStoreMessageRespone.meta.code == 200) {
						if (mStoreMessageRespone.body != null) {
							body = mStoreMessageRespone.body;
							toCompleting();
						}
					}
				}
			}
		};

		IHttpRequestError iHttpRequestError = new IHttpRequestError() {
			public void onError(Request request, Exception e) {
				StoreMoneyActivity.this.showLoadingDialog(false);
				showToast("网络异常");
			}
		};

		HttpRequestUtil.postAsyn(this, url, request, iHttpRequestError, iHttpRequestSuccess, false, null);
	}

	/**
	 * Certification data from the last getShopInfo reply; only onResponse sets it, and
	 * toCompleting passes it on.
	 */
	StoreCertificationRespone.Body body;

	/**
	 * 补齐资料
	 */
	private void toCompleting() {
		Intent intent = new Intent(this, ShopDetailRepairActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("storecertificationbody", body);
		intent.putExtras(bundle);
		// Code 101 lets onActivityResult mark the shop info as complete.
		intent.putExtra("isCompletingInfo", true);
		startActivityForResult(intent, 101);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled screen leaves any open dialog where it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				if (settingPasswordDialog != null && settingPasswordDialog.isShowing()) {
					settingPasswordDialog.dismiss();
				}
				if (storeMoneyIndex != null) {
					// Updating the cached flag means a later press on the info dialog no longer
					// treats the password as missing.
					storeMoneyIndex.is_set_pay_password = 1;
				}
				break;
			case 101:
				if (completingInfoDialog != null && completingInfoDialog.isShowing()) {
					completingInfoDialog.dismiss();
				}
				if (storeMoneyIndex != null) {
					storeMoneyIndex.is_completed_information = 1;
					// With the info now complete, a still-missing password sends the user straight
					// back into the password flow.
					if (storeMoneyIndex.is_set_pay_password == 0) {
						startActivityForResult(new Intent(this, PaymentPasswordActivity.class).putExtra("type", 0), 100);
						showSettingPassDialog();
					}
				}
				break;
			case 102:// 提现
			case 103:
			case 104:
				getStoreMoneyInfo();// 获得资金账户信息
				// Reloads the balances and notifies subscribers of this tag after a successful
				// withdrawal or one of the other two business results.
				EventBus.getDefault().post(new MBaseEvent(""), "tag_store_money_business_success");// 业务受理成功，更新受理记录
				break;
			}
		}
	}

	public void rightBtnOnClick(View v) {
		startActivity(new Intent(this, StoreBillsActivity.class));// 账单
	}

	public void freezeMoneyTvOnClick(View v) {
		Intent intent = new Intent(this, CommonWebviewActivity.class);
		intent.putExtra("web_url", UrlContainer.getUnsableFundUrl());
		intent.putExtra("title", "不可用资金");
		startActivity(intent);
	}

	public void scanPayOnClick(View v) {// 扫码收款
		startActivity(new Intent(this, ScanCodeStoreReceiveActivity.class));
	}

	public void payManageOnClick(View v) {// 支付管理
		String business_name = "";
		// Stays as an empty string when the balances have not loaded.
		if (storeMoneyIndex != null) {
			business_name = storeMoneyIndex.business_name;
		}
		startActivity(new Intent(this, PaymentManagerActivity.class).putExtra("business_name", business_name));
	}

	public void tixianOnClick(View v) {// 提现

		// queryLLPayAccount is inherited from the base activity; the listener below runs when the
		// query reports an opened account.
		queryLLPayAccount(LLPayConstant.getLLPayOpenAccountTip(LLPayConstant.LLPAY_KEY_CASH_OUT), new LLPayQueryAccountListener() {
			@Override
			public void hasCreatedAccount() {  // 已开户, 可以进行相关操作
				if (!AppTools.isLogin()) {
					ActivityJumpManager.toMine_activity_LoginActivity(StoreMoneyActivity.this);
				} else {
					// Request code 102 reloads the balances and posts the business-success event
					// when it returns OK.
					startActivityForResult(new Intent(StoreMoneyActivity.this, WithdrawalsActivity.class).putExtra("withdrawalsType", 1), 102);
				}
			}
		});
	}

	public void backOnClick(View v) {
		finish();
	}

}
