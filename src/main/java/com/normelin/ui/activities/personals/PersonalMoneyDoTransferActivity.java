/*
 * Collects a transfer amount and pay password for a recipient passed in through the Intent, then
 * submits the transfer and handles the server's answer. Entering a password in PayDialog starts
 * the transfer through doTransfer. So does the next button, which opens PayDialog first when no
 * password is held yet. Server failure codes are turned into the dialogType field, which picks the
 * text and button actions of a reusable prompt dialog or opens an SMS-code dialog. Both dialogs
 * send their button clicks to this activity's onClick, so dialogType must be set before a dialog
 * is shown. On success it posts a wallet refresh event, opens the bill detail screen and finishes.
 */
package com.normelin.ui.activities.personals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.models.beans.personals.UserMoneyDoTransferBody;
import com.normelin.models.requests.personals.UserMoneyDoTransferInfoRequest;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.mine.WalletFindPwdActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.register.CountDownTimerTask;
import com.normelin.royal.storemoney.StoreBillDetailActivity;
import com.normelin.royal.task.GetMessageTask;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.dialog.PayDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.response.BaseMetaResponse;

import org.simple.eventbus.EventBus;

/**
 * 转账-》输入金额界面
 */
public class PersonalMoneyDoTransferActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_moneyContent;
	private TextView tv_passContent;
	private LinearLayout ll_password;
	private LoadingDialog loading = null;
	/**
	 * Once true, doTransfer skips the unverified-recipient prompt; it is set by the confirm button
	 * for dialog types 3 and 4, and nothing in this class clears it.
	 */
	private boolean isAgainConfire = false; // 是否二次验证 非安全账户转安全账户

	/**
	 * Shared by both dialogs: read by the dismiss listener and by dialogLeftButton and
	 * dialogRightButton, so whichever prompt was opened last decides what a button does.
	 */
	private int dialogType = -1;// 0:密码错误 1：超过三次提示找回密码 2：余额不足 3：验证手机 4：非安全账户转安全账户提示

	private String target_type = "";// 转账用户角色

	private String account = "";

	private String tradeno = "";// 流水号

	private String title = "";// 标题，转给的名称

	private String logo = "";// 转给的头像

	private String name = "";// 转给的店铺名称：null：是个人；已认证：认证信息；未认证：显示未认证信息；

	private String account_name = "";// 转给的账户名称

	private String target_account_id = "";// 转给角色ID

	private String phone = "";// 验证手机号

	private String money = "";

	private String remain = "";

	private TextView textContent;

	private Button textDialogSure, textDialogCancle;

	private Dialog textDialong;

	private Dialog phoneVerificationDialog;// 验证手机号

	private TextView verificationContent, tv_verification_code;

	private EditText et_codeContent;

	private String randkey;// 请求验证码id

	private Button verificationDialogSure;

	private CountDownTimerTask countDownTimerTask;

	/**
	 * Shared by both dialogs; clears the held pay password so the next transfer attempt reopens
	 * PayDialog, and for the phone dialog also stops the countdown and empties the entered code.
	 */
	private DialogInterface.OnDismissListener myOnDismiss = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface arg0) {
			switch (dialogType) {// 0:密码错误 1：找回密码 2：余额不足 3：验证手机
				case 0:
				case 1:
				case 2:
					if (!textDialong.isShowing()) {
						tv_passContent.setText("");
						ll_password.setVisibility(View.GONE);
					}
					break;
				case 3:// 验证手机
					if (!phoneVerificationDialog.isShowing()) {
						tv_passContent.setText("");
						ll_password.setVisibility(View.GONE);
					}
					if (countDownTimerTask != null)
						countDownTimerTask.cancel();
					if (et_codeContent != null)
						et_codeContent.setText("");
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_money_do_transfer);
		// Order matters: initView uses title and setViewData uses the recipient fields, both
		// filled by getData.
		getData();
		initView();
		setViewData();
	}

	private void getData() {
		target_type = getIntent().getStringExtra("target_type");
		account = getIntent().getStringExtra("account");
		tradeno = getIntent().getStringExtra("tradeno");
		randkey = getIntent().getStringExtra("randkey");
		title = getIntent().getStringExtra("title");
		logo = getIntent().getStringExtra("logo");
		name = getIntent().getStringExtra("name");
		account_name = getIntent().getStringExtra("account_name");
		target_account_id = getIntent().getStringExtra("target_account_id");
		remain = getIntent().getStringExtra("remain");
		// Used both for sending the SMS code and for masking in showPhoneVerificationDialog, whose
		// substring(7) needs at least seven characters.
		phone = RoyalApplication.getInstance().getUserInfoBean().getPhone();
	}

	private void initView() {
		setTitle("转账至" + title);
		et_moneyContent = (EditText) findViewById(R.id.et_moneyContent);
		tv_passContent = (TextView) findViewById(R.id.et_passContent);
		ll_password = (LinearLayout) findViewById(R.id.ll_password);

		findViewById(R.id.iv_clearMoney).setOnClickListener(this);
		findViewById(R.id.iv_clearPass).setOnClickListener(this);
		findViewById(R.id.tv_next).setOnClickListener(this);
		// The next button stays disabled until the amount field has text; the watcher below turns
		// it on.
		findViewById(R.id.tv_next).setClickable(false);
		et_moneyContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Cuts input to two decimals: for "12.345" the dot is at 2, index is 5 and 5 < 6,
				// so the text becomes "12.34". The setText call re-enters this watcher, but then
				// index equals the length and it stops.
				String temp = s.toString();
				if (temp.contains(".")) {
					int sl = temp.indexOf(".");
					int index = sl + 3;
					if (index < temp.length()) {
						String newstr = temp.substring(0, index);
						et_moneyContent.setText(newstr);
						et_moneyContent.setSelection(newstr.length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					findViewById(R.id.iv_clearMoney).setVisibility(View.VISIBLE);
					setNextClickable(true);
				} else {
					findViewById(R.id.iv_clearMoney).setVisibility(View.GONE);
					setNextClickable(false);
				}
			}
		});
		tv_passContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPayDialog();
			}
		});

		et_moneyContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Leaving the amount field pads it to two decimals through setMoneyStatus.
				if (!hasFocus) {
					setMoneyStatus();
				}
			}
		});

		loading = new LoadingDialog(this, null);
		// Not cancelable, so the user cannot close it while the transfer request runs; only the
		// request callbacks dismiss it.
		loading.setCancelable(false);
	}

	private void showPayDialog() {
		// The entered password is stored as the text of tv_passContent, which doTransfer later
		// reads; a non-empty entry submits the transfer at once.
		PayDialog.getIntance().showPayDialog(this, new PayDialog.PayFinishCallBack() {

			@Override
			public void payfinish(String psw) {
				PayDialog.getIntance().dismissDilog();
				tv_passContent.setText(psw);
				if (psw.length() > 0) {
					ll_password.setVisibility(View.VISIBLE);
					findViewById(R.id.iv_clearPass).setVisibility(View.VISIBLE);
					doTransfer();
				} else {
					ll_password.setVisibility(View.GONE);
					findViewById(R.id.iv_clearPass).setVisibility(View.GONE);
				}
			}

			@Override
			public void payCancel() {
			}
		});
	}

	private void setViewData() {
		if (logo != null) {
			ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
			int dImage = 7;// 个人
			if ("2".equals(target_type)) {
				dImage = 10;// 商家
			} else if ("3".equals(target_type)) {
				dImage = 11;// 企业
			}
			ImageLoader.getInstance().displayImage(logo, iv_head, ImageLoaderConfig.initDisplayOptions(dImage));
		}
		// The fallback labels apply only to types "2" and "3"; for any other type an empty name is
		// shown as it is.
		String storeName = name;
		if (AppTools.isEmptyString(storeName)) {
			if ("2".equals(target_type)) {
				storeName = "未认证商户";
			} else if ("3".equals(target_type)) {
				storeName = "未认证企业";
			}
		}
		((TextView) findViewById(R.id.tv_store_name)).setText(storeName);
		((TextView) findViewById(R.id.tv_user_name)).setText(account_name);
	}

	@Override
	public void onClick(View v) {
		// Also receives the buttons of both dialogs, because they are created with this activity
		// as their listener; what those buttons do depends on dialogType.
		switch (v.getId()) {
			case R.id.iv_clearMoney:
				et_moneyContent.setText("");
				break;
			case R.id.iv_clearPass:
				tv_passContent.setText("");
				ll_password.setVisibility(View.GONE);
				break;
			case R.id.tv_next:
				doTransfer();
				break;
			case R.id.tv_verification_code:// 获取校验码
				sendPhoneCode();
				break;
			case R.id.dialog_ensure_button_cancel:// 左边按钮，取消,重置密码
				dialogLeftButton();
				break;
			case R.id.dialog_ensure_button_sure:// 右边按钮，确定重新输入
				dialogRightButton();
				break;
			default:
				break;
		}
	}

	// 按 dialogType 设置提示框的文字和按钮
	private void showTextDialog(String data) {
		// Built once and reused; the default text and button labels given here are replaced before
		// every show by data and by the dialogType switch.
		if (textDialong == null) {
			textContent = new TextView(this);
			textContent.setText("为保证资金账户安全，请设置资金账户支付密码（非账户登录密码）。");
			int padding = AppTools.dip2px(this, 10);
			textContent.setPadding(padding, padding, padding, padding);
			textContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			textContent.setTextColor(getResources().getColor(R.color.textcolor));
			Button[] buttons = new Button[2];
			textDialong = DialogUtil.createOkCancleNoTitleDialog(textContent, this, "返回", "去设置", this,
					this, buttons);
			textDialogSure = buttons[0];
			textDialogCancle = buttons[1];
			textDialong.setOnDismissListener(myOnDismiss);
		}
		textContent.setText(data);
		String sure = "";
		String cancle = "";
		// Callers only reach this with types 0, 1, 2 or 4; any other value leaves both button
		// labels empty.
		switch (dialogType) {// 0:密码错误 1：找回密码 2：余额不足 4：二次验证
			case 0:
				cancle = "忘记密码";
				sure = "重新输入";
				textContent.setGravity(Gravity.LEFT);
				break;
			case 1:
				cancle = "找回密码";
				sure = "取消";
				textContent.setGravity(Gravity.LEFT);
				break;
			case 2:
				cancle = "充值";
				sure = "确定";
				textContent.setGravity(Gravity.CENTER);
				break;
			case 4:// 二次验证 非安全账户转安全账户检验金额时提示
				cancle = "再看看";
				sure = "确认";
				textContent.setGravity(Gravity.LEFT);
				break;
		}
		textDialogSure.setText(sure);
		textDialogCancle.setText(cancle);
		textDialong.show();
	}

	// 弹出验证手机号
	private void showPhoneVerificationDialog() {
		dialogType = 3;
		// Masks four digits starting at index 3: "12345678901" becomes "123****8901".
		String phoneString = phone.substring(0, 3) + "****" + phone.substring(7);
		// On first use the confirm button starts disabled; the watcher turns it on once the code
		// has four or more characters. On reuse only the prompt and the code button label are
		// reset.
		if (phoneVerificationDialog == null) {
			View view = getLayoutInflater().inflate(R.layout.dialog_phoneverification, null);
			verificationContent = (TextView) view.findViewById(R.id.tv_textContent);
			verificationContent.setText("输入账号绑定手机" + phoneString + "接收到的短信验证码");
			et_codeContent = (EditText) view.findViewById(R.id.et_codeContent);
			tv_verification_code = (TextView) view.findViewById(R.id.tv_verification_code);
			tv_verification_code.setOnClickListener(this);
			Button[] buttons = new Button[1];
			phoneVerificationDialog = DialogUtil.createOkCancleDialog(view, this, "二次验证，验证绑定手机", "取消", "确定",
					this, this, buttons);
			verificationDialogSure = buttons[0];
			verificationDialogSure.setTextColor(getResources().getColor(R.color.black3));
			verificationDialogSure.setClickable(false);
			phoneVerificationDialog.setOnDismissListener(myOnDismiss);
			et_codeContent.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				}

				@Override
				public void afterTextChanged(Editable code) {
					if (code.length() > 3) {
						verificationDialogSure.setClickable(true);
						verificationDialogSure
							.setTextColor(getResources().getColor(R.color.dialog_bg_blue));
					} else {
						verificationDialogSure.setClickable(false);
						verificationDialogSure.setTextColor(getResources().getColor(R.color.black3));
					}
				}
			});
		} else {
			verificationContent.setText("输入账号绑定手机" + phoneString + "接收到的短信验证码");
			tv_verification_code.setText("获取验证码");
		}
		// Each time the dialog opens, a new SMS code is requested.
		sendPhoneCode();
		phoneVerificationDialog.show();
	}

	private void dialogLeftButton() {
		switch (dialogType) {// 0:密码错误 1：找回密码 2：余额不足 3：验证手机 4:二次验证 非安全账户转安全账户
			case 0:
			case 1:
				// 跳转找回密码界面
				startActivity(new Intent(this, WalletFindPwdActivity.class));
				break;
			case 2:
				ActivityJumpManager.toAllPaymentActivity(this, 1);
				break;
			case 3:// 验证手机
				if (phoneVerificationDialog != null)
					phoneVerificationDialog.dismiss();
				break;
			case 4: // 非安全账户转安全账户验证金额时提示
				if (textDialong != null)
					textDialong.dismiss();
				break;
		}
	}

	private void dialogRightButton() {
		switch (dialogType) {// 0:密码错误 1：找回密码 2：余额不足 3：验证手机
			// Case 0 has no break: after reopening PayDialog it runs on into the dismiss shared
			// with cases 1 and 2.
			case 0:
				if (textDialong != null) {
					textDialong.dismiss();
				}
				showPayDialog();
			case 1:
			case 2:
				if (textDialong != null) {
					textDialong.dismiss();
				}
				break;
			case 3:
				// Confirming in the phone dialog resubmits the transfer, and doTransfer now sends
				// the code typed into et_codeContent.
				isAgainConfire = true;
				doTransfer();
				break;
			case 4: // 非安全账户转安全账户验证金额时提示
				isAgainConfire = true;
				doTransfer();
				if (textDialong != null)
					textDialong.dismiss();
				break;
		}
	}

	/**
	 * 发送短信
	 */
	private void sendPhoneCode() {
		GetMessageTask getmessage = new GetMessageTask();
		// On success the countdown on the code button restarts; any earlier timer is cancelled
		// first so only one runs at a time.
		getmessage.send(phone, 12);
		getmessage.setSendPhoneMsgCallBack(new GetMessageTask.SendPhoneMsgCallBack() {

			@Override
			public void success(BaseMetaResponse response) {
				if (response == null || isFinishing())
					return;
				AppTools.showToast(getApplicationContext(), response.meta.desc);
				if (response.isSuccess()) {
					if (countDownTimerTask != null)
						countDownTimerTask.cancel();
					countDownTimerTask = new CountDownTimerTask(PersonalMoneyDoTransferActivity.this,
						tv_verification_code);
					countDownTimerTask.start();
				}
			}

			@Override
			public void error() {
			}
		});
	}

	/**
	 * 确认转账
	 */
	private void doTransfer() {
		// 转账
		setMoneyStatus();
		// The amount was padded just above, so "5" is read as "5.00" before AppTools.isMoney
		// checks it.
		money = et_moneyContent.getText().toString().trim();
		if (!AppTools.isMoney(money)) {
			AppTools.showToast(this, "请填写正确的金额");
			return;
		}

		// target_type角色：1身份证，2商行，3企业 name：null个人（“个人”），2：认证信息（没有显示“未认证商户”），3：认证信息（没有显示“未认证企业”）
		if (!isAgainConfire && ("2".equals(target_type) || "3".equals(target_type))
			&& AppTools.isEmptyString(name)) {
			// For a merchant ("2") or enterprise ("3") with no verified name, the transfer stops
			// at a warning prompt; its confirm button sets isAgainConfire and calls doTransfer
			// again.
			dialogType = 4;
			String title = "3".equals(target_type) ? "企业" : "商户";
			showTextDialog("你转账的" + title + "账户还未认证" + title + "信息，请务必核实情况，以免造成资金损失。");
			return;
		}

		// Parsing failures land in the catch. The balance is checked before the amount is checked
		// to be positive: with remain "10" and money "20", onFail(212) opens the low-balance
		// prompt without a server call.
		try {
			if (TextUtils.isEmpty(money)) {
				ToastUtil.show("请输入转账金额");
			} else if (TextUtils.isEmpty(remain)) {
				ToastUtil.show("获取余额错误");
			} else {
				double remainDouble = Double.parseDouble(remain);
				double moneyDouble = Double.parseDouble(money);
				if (remainDouble < moneyDouble) {
					onFail(212, "余额不足");
					return;
				}
				if (moneyDouble <= 0) {
					ToastUtil.show("金额必须大于0");
					return;
				}
			}
		} catch (Exception e) {
			ToastUtil.show("数据错误");
			return;
		}
		// An empty held password opens PayDialog instead; its callback calls doTransfer again once
		// a password is entered.
		String mPay_pwd = tv_passContent.getText().toString();
		if (TextUtils.isEmpty(mPay_pwd)) {
			showPayDialog();
			return;
		}
		// Only the MD5 hash of the password is passed to the request.
		mPay_pwd = MD5.getInstance().getMD5String(mPay_pwd);
		// Stays empty until the phone dialog has been created; after that it carries whatever code
		// is in its field.
		String verifycode = "";
		if (et_codeContent != null)
			verifycode = et_codeContent.getText().toString().trim();

		loading.show();

		UserMoneyDoTransferInfoRequest.request(target_type, account, tradeno, target_account_id,
			money, mPay_pwd, verifycode, randkey, new UserMoneyDoTransferInfoRequest.Callback() {

				@Override
				public void onError(int code, String message) {
					if (isFinishing())
						return;
					if (loading != null && loading.isShowing())
						loading.dismiss();
					// Positive codes go through onFail to dialogs or prompts; other codes only
					// show the message.
					if (code > 0) {
						onFail(code, message);
					} else {
						ToastUtil.show(message);
					}
				}

				@Override
				public void onSuccess(UserMoneyDoTransferBody body) {
					if (isFinishing())
						return;
					if (loading != null && loading.isShowing())
						loading.dismiss();

					if (!TextUtils.isEmpty(body.getMessage())) {
						ToastUtil.show(body.getMessage());
					}
					// Posts the refresh event, then opens the bill detail screen from the response
					// fields, closes the phone dialog and finishes this screen.
					EventBus.getDefault().post("", "tag_refresh_wallet");
					Intent i = new Intent(PersonalMoneyDoTransferActivity.this,
						StoreBillDetailActivity.class);
					i.putExtra("money", body.getMoney()); // 转账金额（元）
					i.putExtra("rname", body.getRname()); // 支付'商品'名称
					i.putExtra("name", body.getName());
					i.putExtra("trade_time", body.getTrade_time()); // 交易时间
					i.putExtra("tradeno", body.getTradeno());
					i.putExtra("payway", body.getPayway()); // 支付方式
					i.putExtra("receviename", body.getReceviename()); // 收款人名称
					i.putExtra("phone", body.getPhone()); // 收款人手机

					i.putExtra("recevie_roletype", body.getRecevie_roletype());// 收款人角色：1身份证，2商户，3企业

					i.putExtra("isTransfer", true);
					startActivity(i);

					if (phoneVerificationDialog != null)
						phoneVerificationDialog.dismiss();

					finish();
				}
			});
	}

	/**
	 * Maps failure codes to dialog state. 213, 214 and 212 set dialogType to 0, 1 or 2, show the
	 * text prompt and close the phone dialog. 206 keeps the phone dialog open with a failure
	 * message, 205 opens it and sends a code, and any other code only shows a toast.
	 */
	private void onFail(int code, String message) {
		switch (code) {
			case 213:
				dialogType = 0;
				break;
			case 214:
				dialogType = 1;
				break;
			case 212:
				dialogType = 2;
				break;
			case 206:// 验证码错误
				ToastUtil.show("验证码错误");
				if (verificationContent != null)
					verificationContent.setText("验证失败，请确认验证码是否正确！");
				if (phoneVerificationDialog != null && !phoneVerificationDialog.isShowing())
					phoneVerificationDialog.show();
				return;
			case 205:// 需要验证手机号
				showPhoneVerificationDialog();
				return;
			default:
				AppTools.showToast(this, message);
				return;
		}
		showTextDialog(message);
		if (phoneVerificationDialog != null)
			phoneVerificationDialog.dismiss();
	}

	/**
	 * Greys the button text as well as blocking clicks, so its look matches whether it can be
	 * pressed.
	 */
	private void setNextClickable(boolean isClickable) {
		TextView tv_next = (TextView) findViewById(R.id.tv_next);
		if (isClickable) {
			tv_next.setTextColor(getResources().getColor(com.alrevex.api.R.color.white));
		} else {
			tv_next.setTextColor(Color.parseColor("#ee8484"));
		}
		tv_next.setClickable(isClickable);
	}

	/**
	 * Pads to two decimals: "12." gives "12.00", "12.5" gives "12.50", "12" gives "12.00", and
	 * "12.34" is set back unchanged. Empty input is left alone. The setText call also runs the
	 * amount watcher.
	 */
	private void setMoneyStatus() {
		String amountStr = et_moneyContent.getText().toString().trim();
		if ("".equals(amountStr))
			return;
		int index = amountStr.indexOf(".");
		if (index >= 0) {
			String sub = amountStr.substring(index);
			String buField = "";
			if (sub.length() == 1) {
				buField = "00";
			} else if (sub.length() == 2) {
				buField = "0";
			}
			et_moneyContent.setText(amountStr + buField);
		} else {
			et_moneyContent.setText(amountStr + ".00");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it does not keep updating the code button after this screen is
		// gone.
		if (countDownTimerTask != null) {
			countDownTimerTask.cancel();
			countDownTimerTask = null;
		}
	}
}
