/*
 * Runs the payment screen for sending a red packet. obtainIntent stores the packet, amount and
 * count in static fields, and onCreate shows the amount and calls getUiInfo, which posts payway.do
 * to get a trade number and the list of pay ways and then picks one. Tapping pay either asks for
 * the wallet password (way "7") or goes straight to giveMoneyInRedPage, which signs and posts
 * send_redpacket.do. On success way "7" finishes with result code 1, while way "8" only stores the
 * trade number in tradnos, which onNewIntent passes to payOkRequest when an intent with code 0
 * arrives. Failures refresh the order through getUiInfo or show the server message.
 */
package com.normelin.royal.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.activity.mine.WalletChangePwdActivity;
import com.normelin.royal.activity.paypassword.PayUtil;
import com.normelin.royal.adapter.PayWayAdapter;
import com.normelin.royal.bean.PayWayBean;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.bean.PayBaseResponse;
import com.normelin.royal.chat.bean.RedPageBean;
import com.normelin.royal.chat.bean.redpacket.PayWayResonse;
import com.normelin.royal.chat.bean.redpacket.SendRedPacketResponse;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal_home.R;
import com.elsabex.dialog.PayHongBaoDialog;
import com.elsabex.dialog.PayManagerDialog;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.CommonSharedPrefer;
import com.alrevex.core.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class RedPaperGiveMoneyActivity extends ChatBaseActivity implements
		View.OnClickListener {
	private final String TAG = RedPaperGiveMoneyActivity.class
			.getCanonicalName();
	private ImageView iv_back;
	private TextView tv_product_price;
	private TextView tv_payType;
	private Button btn_pay;
	/**
	 * Sent as the ctitle field of the send request.
	 */
	private String orderContent = "红包支付";
	/**
	 * Trade number from the latest successful payway.do response, empty until then; it is sent as
	 * tradeno, signed into the key and written into the packet's pagetype.
	 */
	private String orderId = "";
	/**
	 * Starts at "7" and is replaced by getUiInfo's pick or a popup tap; it selects the branch in
	 * onClick and in the send response handler.
	 */
	private String payWayId = "7";
	/**
	 * These three are static, so they are shared by all instances and the latest obtainIntent call
	 * wins, even for a screen already showing.
	 */
	private static String mOrderMoney = "-1";
	private static RedPageBean mRedPageBean;
	private static int mNumber = 1;
	/**
	 * Copied from the send response and returned in the result extras.
	 */
	private String sendTime = "";// 红包生成的时间戳
	Gson gson = null;

	/********************* 微信支付 ***************/
	private String tradnos = "";

	private PopupWindow payWayWindown;
	private PayWayAdapter adapter;
	private List<PayWayBean> payTypeList;
	private ListView lv_payWay;

	public static Intent obtainIntent(Context context, RedPageBean redPageBean,
			double orderMoney, int num) {
		Intent intent = new Intent(context, RedPaperGiveMoneyActivity.class);
		mRedPageBean = redPageBean;
		// Kept as a string because the same text is shown, sent as money and signed into the key.
		mOrderMoney = StringUtil.moneyFormat(orderMoney, 2);
		mNumber = num;
		// The intent carries no extras; the data travels only through the static fields, so
		// callers must start this intent right after this call.
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_paper_give_money);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		tv_product_price = (TextView) findViewById(R.id.product_price);
		tv_payType = (TextView) findViewById(R.id.tv_payType);
		iv_back.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
		tv_payType.setOnClickListener(this);
		tv_product_price.setText("¥" + mOrderMoney + "元");
	}

	private void initData() {
		gson = new Gson();

		payTypeList = new ArrayList<PayWayBean>();
		adapter = new PayWayAdapter(this, payTypeList);

		View view = LayoutInflater.from(this).inflate(R.layout.wolianpay, null);
		lv_payWay = (ListView) view.findViewById(R.id.lv_poplv);
		lv_payWay.setAdapter(adapter);
		lv_payWay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int post,
					long id) {

				// post indexes payTypeList, the same list the adapter shows, so the tapped row and
				// the bean match.
				PayWayBean mPayWayBean = payTypeList.get(post);
				// Caching the pwid lets a later getUiInfo refresh, such as one after a failed
				// send, restore this choice instead of falling back to "7".
				CommonSharedPrefer.getInstance().setString(
						"pay_red_envelop_pay_type", mPayWayBean.getPwid());
				payWayId = mPayWayBean.getPwid();
				tv_payType.setText(mPayWayBean.getPayment());
				payWayWindown.dismiss();

			}
		});

		// Focusable and outside-touchable, with a non-null background, so a tap outside closes the
		// popup.
		payWayWindown = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		payWayWindown.setOutsideTouchable(true);
		payWayWindown.setFocusable(true);
		payWayWindown.setBackgroundDrawable(new BitmapDrawable());

		// Clearing the cached choice on each open makes the first getUiInfo default to "7" rather
		// than a choice made on an earlier screen.
		CommonSharedPrefer.getInstance().setString("pay_red_envelop_pay_type",
				"");
		// 显示订单界面
		getUiInfo(null);

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.iv_back) {
			finish();

		} else if (id == R.id.btn_pay) {

			// Guards against the amount being empty.
			if (StringUtil.isEmpty(mOrderMoney)) {
				AppTools.showToast(getApplicationContext(), "请返回刷新！");
				return;
			}

			// Way "7" needs a login and a pay password before sending; every other way sends at
			// once with no password.
			if (payWayId.equals("7")) {
				// wolianpay支付

				if (!AppTools.isLogin()) {
					Intent intent = new Intent(RedPaperGiveMoneyActivity.this,
							Mine_activity_LoginActivity.class);
					startActivity(intent);
				} else {

					String ispaypassward = RoyalApplication.getInstance()
							.getUserInfoBean().getIs_set_pay_password();
					// Any flag other than "0" or empty counts as a password being set.
					if (!"0".equals(ispaypassward)
							&& !TextUtils.isEmpty(ispaypassward)) {
						PayHongBaoDialog
								.getIntance()
								.setMoney(RedPaperGiveMoneyActivity.mOrderMoney)
								.showPayDialog(
										RedPaperGiveMoneyActivity.this,
										new PayHongBaoDialog.PayFinishCallBack() {

											@Override
											public void payfinish(String pwa) {
												// 传递参数给服务器
												// 支付
												String mMd5Pwd = MD5
														.getInstance()
														.getMD5String(pwa);
												giveMoneyInRedPage(mMd5Pwd);
											}

											@Override
											public void selectMore() {
												// 用另一种方式支付

											}
										});
					} else {
						// With no pay password set, this dialog only offers to open
						// WalletChangePwdActivity and no send is attempted.
						PayManagerDialog dialog = new PayManagerDialog();
						dialog.setTitle("为保证个人钱包资金安全，请设置个人钱包支付密码（非账户登录密码）。", "去设置", "返回", true, true);
						dialog.setPayListener(new PayManagerDialog.PayManagerCallBack() {
							@Override
							public void payConfirm() {
								startActivity(new Intent(
										RedPaperGiveMoneyActivity.this,
										WalletChangePwdActivity.class));
							}

							@Override
							public void payFail() {

							}

						});
						dialog.show(getSupportFragmentManager(), "firstPwd");
					}
				}

			} else {
				giveMoneyInRedPage(null);
			}

		} else if (id == R.id.tv_payType) {
			// Tapping the pay-type label toggles the popup under it.
			if (payWayWindown.isShowing()) {
				payWayWindown.dismiss();
			} else {
				payWayWindown.showAsDropDown(v, 0, 0);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The wait dialog left open for way "8" is closed here; a missing code defaults to -1 and
		// counts as failure.
		closeMBaseWaitDialog();
		String message = intent.getStringExtra("message");
		int code = intent.getIntExtra("code", -1);// 0 成功

		// Code 0 informs the server using tradnos; any other code fetches a fresh trade number and
		// pay list, then shows the message.
		if (code == 0) {
			// 成功
			payOkRequest(tradnos);

		} else {
			// 失败
			getUiInfo(null);
			AppTools.showToast(getApplicationContext(), message);
		}
	}

	/**
	 * 获取支付项和订单数据
	 * 
	 */
	private void getUiInfo(final AgainTradeNoCallBack againTradeNoCallBack) {

		// A null callback means a plain refresh with a toast on error. A non-null callback gets
		// againTradeFaild on error and againTradeNoOK after any non-null response, even an
		// unsuccessful one. A null response calls neither.
		showMBaseWaitDialog();
		final Map<String, String> mPramas = new HashMap<String, String>();
		String Url = UrlContainer.getBaseHost().getRedPageServerUrl()
				+ "payway.do";
		OkHttpClientManager.postAsyn(Url,
				new OkHttpClientManager.ResultCallback<PayWayResonse>() {

					@Override
					public void onError(Request request, Exception e) {
						// The isFinishing checks stop callbacks from touching views or toasting
						// after the screen has closed.
						if (isFinishing()) {
							return;
						}
						closeMBaseWaitDialog();
						if (againTradeNoCallBack == null) {
							AppTools.showToast(getApplicationContext(), "请求失败！");
						} else {
							againTradeNoCallBack.againTradeFaild();
						}

					}

					@Override
					public void onResponse(PayWayResonse response) {
						if (isFinishing()) {
							return;
						}
						closeMBaseWaitDialog();
						if (response == null) {

							return;
						}

						if (response.isSuccess()) {
							// 生成订单成功
							orderId = response.tradeno;
							payTypeList.clear();
							payTypeList.addAll(response.payway);
							CommonSharedPrefer pre = CommonSharedPrefer
									.getInstance();
							String cache = pre.getString(
									"pay_red_envelop_pay_type", null);
							PayWayBean mPayBean = null;
							// First choice is the pwid cached by a popup tap, if it is still in
							// the new list.
							if (!TextUtils.isEmpty(cache)) {
								for (int i = 0; i < payTypeList.size(); i++) {
									if (cache.equals(payTypeList.get(i)
											.getPwid())) {
										mPayBean = payTypeList.get(i);
										break;
									}
								}
							}

							// Fallback is the entry with pwid "7"; the loop does not break, so the
							// last such entry wins. If neither is found, payWayId and the label
							// keep their old values.
							if (mPayBean == null && payTypeList.size() > 0) {
								for (int i = 0; i < payTypeList.size(); i++) {
									if ("7".equals(payTypeList.get(i).getPwid())) {
										mPayBean = payTypeList.get(i);
									}
								}
							}

							if (mPayBean != null) {
								payWayId = mPayBean.getPwid();
								tv_payType.setText(mPayBean.getPayment());
							}

							adapter.notifyDataSetChanged();
						}
						if (againTradeNoCallBack != null) {

							againTradeNoCallBack.againTradeNoOK();
						}

					}
				}, mPramas);
	}

	/**
	 * 发送红包
	 * 
	 * @param mailPassword
	 *            MD5 后的支付密码，可为空
	 */
	private void giveMoneyInRedPage(String mailPassword) {

		showMBaseWaitDialog();

		String msg = null;
		// The packet's pagetype is overwritten with orderId before it is serialised into msg; a
		// null packet leaves msg null and the send aborts.
		if (mRedPageBean != null) {
			mRedPageBean.setPagetype(orderId);
			msg = gson.toJson(mRedPageBean);
		}

		if (StringUtil.isEmpty(msg)) {
			closeMBaseWaitDialog();
			AppTools.showToast(this, "请返回刷新！");
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("pwid", payWayId);
		map.put("tradeno", orderId);
		map.put("ctitle", orderContent);
		map.put("money", mOrderMoney);
		map.put("userid",
				RoyalApplication.getInstance().getUserInfoBean().getUserid());
		map.put("num", mNumber + "");
		map.put("msg", msg);
		// The password is added only when non-empty, so ways other than "7" send without it.
		if (!AppTools.isEmptyString(mailPassword)) {
			map.put("paypassward", mailPassword);
		}
		map.put("type", "2");

		// The key is the MD5 of userid, payWayId, orderId, money and a fixed suffix joined
		// together; for example userid "12", way "7", order "A1" and money "5.00" hash "127A15.00"
		// followed by the suffix.
		String md5str = RoyalApplication.getInstance().getUserInfoBean().getUserid()
				+ payWayId + orderId + mOrderMoney + "RED_PACKET_SIGN_KEY";
		String key = MD5.getInstance().getMD5String(md5str);
		map.put("key", key);
		// Util adds a version entry to the same map before posting.
		Util.javaAddVersionNum(map);
		String Url = UrlContainer.getBaseHost().getRedPageServerUrl()
				+ "send_redpacket.do";
		OkHttpClientManager.postAsyn(Url,
				new OkHttpClientManager.ResultCallback<SendRedPacketResponse>() {

					@Override
					public void onError(Request request, Exception e) {
						if (isFinishing()) {
							return;
						}
						closeMBaseWaitDialog();
						AppTools.showToast(getApplicationContext(), "请检查你的网络！");

					}

					@Override
					public void onResponse(SendRedPacketResponse response) {
						if (isFinishing()) {
							return;
						}
						// For way "8" the wait dialog stays open after a response; onNewIntent
						// closes it later. The null-response and error paths close it regardless.
						if (!"8".equals(payWayId)) {
							closeMBaseWaitDialog();
						}
						if (response == null) {
							closeMBaseWaitDialog();
							AppTools.showToast(getApplicationContext(), "系统繁忙！");
							return;
						}

						// sendTime is stored before the success check, so it reflects the latest
						// response whatever its outcome.
						sendTime = response.sendtime;

						if (response.isSuccess()) {

							// Way "1" does nothing on success, and way "8" only records the trade
							// number for onNewIntent.
							if (payWayId.equals("1")) {

							} else if (payWayId.equals("7")) {// wolian支付
								returnAfterPage(orderId);
							} else if (payWayId.equals("8")) {// 微信支付
								toWeixinPay(orderId);
							}
						} else {

							// Codes -1, 1 and 8 refresh the order and pay list.
							if ("-1".equals(response.code)
									|| "1".equals(response.code)
									|| "8".equals(response.code)) {

								closeMBaseWaitDialog();
								getUiInfo(null);
							} else if ("7".equals(payWayId)
									&& ("1601".equals(response.code) || "1602"
											.equals(response.code) || "1603"
											.equals(response.code))) {
								// For way "7", code 1601 goes to pwsError, which refreshes and
								// offers a retry. Codes 1602 and 1603 show the PayUtil lock
								// dialog, whose click also refreshes.
								if ("1601".equals(response.code)) {
									pwsError(response);
								} else if ("1602".equals(response.code)
										|| "1603".equals(response.code)) {
									PayUtil.redPacketLockPwd(
											RedPaperGiveMoneyActivity.this,
											response.message,
											new PayUtil.PayPwdFaildCallBack() {

												@Override
												public void pwsFailClick() {
													getUiInfo(null);
												}
											});
								}
								closeMBaseWaitDialog();
							} else {
								// Any other code just shows the server message.
								closeMBaseWaitDialog();
								AppTools.showToast(
										RedPaperGiveMoneyActivity.this,
										response.message);
							}

						}

					}
				}, map);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/** [红包 流程]1.服务器访问单人红包接口 告诉服务器红包已支付 */
	private void payOkRequest(final String tradeno) {

		showMBaseWaitDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("tradeno", tradeno);

		// Signed as the MD5 of the trade number followed by a fixed suffix; for example tradeno
		// "A1" hashes "A1" followed by the suffix.
		String md5str = tradeno + "RED_PACKET_INFORM_KEY";
		String key = MD5.getInstance().getMD5String(md5str);

		map.put("key", key);
		String Url = UrlContainer.getBaseHost().getRedPageServerUrl()
				+ "inform_redpacket.do";
		OkHttpClientManager.postAsyn(Url,
				new OkHttpClientManager.ResultCallback<PayBaseResponse>() {

					@Override
					public void onError(Request request, Exception e) {
						if (isFinishing()) {
							return;
						}
						closeMBaseWaitDialog();
						AppTools.showToast(getApplicationContext(), "请检查你的网络！");

					}

					@Override
					public void onResponse(PayBaseResponse response) {
						if (isFinishing()) {
							return;
						}
						closeMBaseWaitDialog();
						if (response == null) {
							AppTools.showToast(getApplicationContext(), "系统繁忙！");
							return;
						}
						if (response.isSuccess()) {

							// A successful inform finishes with the same trade number that was
							// informed.
							returnAfterPage(tradeno);
						} else {

							AppTools.showToast(RedPaperGiveMoneyActivity.this,
									response.message);
						}

					}
				}, map);
	}

	/**
	 * Returns result code 1 with tradeno and the sendTime from the last send response, then closes
	 * the screen.
	 */
	private void returnAfterPage(String tradeduNo) {
		Intent i = new Intent();
		i.putExtra("tradeno", tradeduNo);
		i.putExtra("sendtime", sendTime);

		setResult(1, i);

		finish();
	}

	/** 密码错误 重新输入进入的弹出框 */
	private void pwsError(final SendRedPacketResponse response) {

		// Refreshes first so the retry uses a new orderId, and only then shows the error dialog.
		// Its "enter again" reopens the password dialog, and the retry goes back through
		// giveMoneyInRedPage.
		getUiInfo(new AgainTradeNoCallBack() {

			@Override
			public void againTradeNoOK() {
				PayUtil.errPwd(RedPaperGiveMoneyActivity.this,
						response.message, new PayUtil.PayPwdAgainCallBack() {

							@Override
							public void enterPwdAgain() {

								PayHongBaoDialog
										.getIntance()
										.setMoney(mOrderMoney + "")
										.showPayDialog(
												RedPaperGiveMoneyActivity.this,
												new PayHongBaoDialog.PayFinishCallBack() {

													@Override
													public void payfinish(
															String pwa) {
														// 传递参数给服务器
														// 支付
														String mMd5Pwd = MD5
																.getInstance()
																.getMD5String(
																		pwa);
														giveMoneyInRedPage(mMd5Pwd);
													}

													@Override
													public void selectMore() {

														// 用另一种方式支付
													}
												});
							}
						});

			}

			@Override
			public void againTradeFaild() {
				// If the refresh fails, a toast is shown and no retry dialog appears.
				AppTools.showToast(RedPaperGiveMoneyActivity.this, "系统繁忙请稍后再试！");
			}
		});

	}

	private void toWeixinPay(String payId) {
		// Only records the trade number; payOkRequest runs later from onNewIntent.
		tradnos = payId;
	}

	/**
	 * Lets getUiInfo tell pwsError whether the refresh finished or failed.
	 */
	public interface AgainTradeNoCallBack {
		void againTradeNoOK();

		void againTradeFaild();
	}
}
