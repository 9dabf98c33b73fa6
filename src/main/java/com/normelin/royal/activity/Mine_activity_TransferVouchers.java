/*
 * Transfers vouchers from the logged-in user to an account identified by phone number. The amount
 * is first checked against the balance passed in by the launching Intent. PayUtil then collects a
 * payment password and hands it to tranferTask, which posts the transfer and acts on the server's
 * meta code. The recipient can be typed in or filled from the friends screen through
 * onActivityResult. A successful transfer returns RESULT_OK to the caller and closes the screen.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.paypassword.PayUtil;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.EncryptUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

/***
 * 代金券转账
 */
public class Mine_activity_TransferVouchers extends BaseActivity implements View.OnClickListener {
	private ImageView iv_selectPeople;
	private EditText et_transferNumber, et_transferMoney;
	private TextView tv_transfer;
	private LoadingDialog loading;
	/**
	 * Balance used only for the local sufficiency check. It is assigned only in onCreate and
	 * defaults to 0.0 when the extra is absent, in which case every positive amount fails the
	 * check.
	 */
	private double nowVouchers = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_transfervouchers);
		nowVouchers = getIntent().getDoubleExtra("nowVouchers", 0.00);
		initView();
		initData();
	}

	private void initView() {
		setTitle("代金券转账");

		iv_selectPeople = (ImageView) findViewById(R.id.iv_selectPeople);
		et_transferNumber = (EditText) findViewById(R.id.et_transferNumber);
		et_transferMoney = (EditText) findViewById(R.id.et_transferMoney);
		tv_transfer = (TextView) findViewById(R.id.tv_transfer);

		iv_selectPeople.setOnClickListener(this);
		tv_transfer.setOnClickListener(this);
	}

	private void initData() {
		loading = new LoadingDialog(this, "加载中...");

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_selectPeople:
            Intent intent=new Intent(Mine_activity_TransferVouchers.this,
                    Mine_activity_FriendsActivity.class);
            intent.putExtra("requestFrendsType","transfer");
            startActivityForResult(intent,1);
			break;
		case R.id.tv_transfer:
			// Checks run in order and stop at the first failure with a toast: recipient present,
			// amount present, amount accepted by AppTools.isMoney, amount positive, amount not
			// above the balance.
			if (AppTools.isEmptyString(et_transferNumber.getText().toString().trim())) {
				AppTools.showToast(getApplicationContext(), "请填写你转账的账户！");
				return;
			}
			if (AppTools.isEmptyString(et_transferMoney.getText().toString().trim())) {
				AppTools.showToast(getApplicationContext(), "请输入转账金额！");
				return;
			}
			if (!AppTools.isMoney(et_transferMoney.getText().toString().trim())) {
				AppTools.showToast(getApplicationContext(), "请输入正确的金额！");
				return;
			}
			// Parsing comes after the isMoney check; an entry such as 0 or 0.00 parses to zero and
			// is rejected here.
			if (Double.parseDouble(et_transferMoney.getText().toString().trim()) <= 0) {
				showToast("代金卷不能为0");
				return;
			}
			// Balance minus amount must not be negative: with a balance of 50.0, an amount of 50
			// gives 0 and passes, while 60 gives -10 and is rejected.
			if (!(nowVouchers - Double.parseDouble(et_transferMoney.getText().toString().trim()) >= 0)) {
				AppTools.showToast(getApplicationContext(), "代金卷不足！");
				return;
			}
			// The network call is made only once the password prompt returns a password;
			// cancelling does nothing and leaves the form as filled.
			PayUtil.tixian(this, new PayUtil.PayPwdCallBack() {
				
				@Override
				public void getPassword(String password) {
					tranferTask(password);
				}

				@Override
				public void cancelPay() {
					
				}
			});
			

			break;

		default:
			break;
		}

	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither requestCode nor resultCode is checked, so any returned Intent with a non-empty
        // phone extra replaces the recipient field.
        if(data!=null) {
            String phone = data.getStringExtra("phone");
            if (!AppTools.isEmptyString(phone)) {
                et_transferNumber.setText(phone);
            }
        }
    }

	// 转账网络请求
	public void tranferTask(String  password) {
		if (loading != null) {
			loading.show();
		}
		String phone = et_transferNumber.getText().toString().trim();
		// Only the MD5 hash of the entered password is sent. Phone and money are read again from
		// the fields, so they reflect the form at the moment the password is confirmed.
		String pay_password = MD5.getInstance().getMD5String(password);
		String money = et_transferMoney.getText().toString().trim();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", AppTools.getLoginId());
		params.put("phone", phone);
		params.put("pay_password", pay_password);
		params.put("money", money);
		params.put("pay_version", EncryptUtil.setEncrypt("1"));
		// Called after every field is in the map, so it works on the full parameter set that
		// postAsyn sends.
		Util.generateKey(params);
		
		OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Account/couponTransfer", new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				AppTools.showToast(getApplicationContext(), "网络异常！");
			}

			@Override
			public void onResponse(String response) {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				JSONObject obj;
				try {
					obj = new JSONObject(response);
					JSONObject objData = obj.getJSONObject("meta");
					int code = objData.getInt("code");
					String desc = objData.getString("desc");
					// The meta code chooses the outcome. 200 reports success and finishes with
					// RESULT_OK. 213 shows desc through PayUtil.errPwd and offers another password
					// entry, which reruns tranferTask with the same form values. 214 passes desc
					// to PayUtil.lockPwd. Any other code just toasts desc.
					switch (code) {
					case 200:
						AppTools.showToast(getApplicationContext(), "支付成功");
						setResult(RESULT_OK);
						finish();
						break;
					case 213:
						PayUtil.errPwd(Mine_activity_TransferVouchers.this, desc, new PayUtil.PayPwdAgainCallBack() {
							
							@Override
							public void enterPwdAgain() {
								PayUtil.tixian(Mine_activity_TransferVouchers.this, new PayUtil.PayPwdCallBack() {
									
									@Override
									public void getPassword(String password) {
										tranferTask(password);
									}
									
									@Override
									public void cancelPay() {
										
									}
								});
							}
						});
						break;
					case 214:
						PayUtil.lockPwd(Mine_activity_TransferVouchers.this, desc);
						break;
					default:
						AppTools.showToast(getApplicationContext(), desc);
						break;
					}
				} catch (Exception e) {
					AppTools.showToast(getApplicationContext(), "数据解析失败！");
				}
			}
		}, params);
	}

}
