/*
 * Lets a store set its member discount. On start it fetches the current value and shows it as a
 * percentage in the edit box; on save it checks the entry and posts it back as a fraction. Both
 * requests send the store id from Home.storid through Util.generateKey and
 * OkHttpClientManager.postAsyn, and both callbacks drop the result once the activity is finishing.
 * A successful save closes the screen, and any other server code is shown as a toast from the
 * response meta.
 */
package com.elsabex.store.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class VipManageSettingActivity extends MBaseActivity implements View.OnClickListener {

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_manage_setting);	
	}

	@Override
	protected void onMBaseBundleCreate(Bundle savedInstanceState) {
		super.onMBaseBundleCreate(savedInstanceState);
		
		// initView must run before initData, because the fetch callback writes into mEditText,
		// which initView assigns.
		initView();
		initData();
	}
	
	private EditText mEditText;
	
	private void initView() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		TextView tv_tital = (TextView) findViewById(R.id.tv_tital);
		tv_tital.setText("会员设置");
		findViewById(R.id.tv_vip_setting_save).setOnClickListener(this);
		mEditText = (EditText) findViewById(R.id.edt_vip_setting_discount);

	}
	
	private void initData() {
		getDiscountApi();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_left) {
			finish();
		} else if (id == R.id.tv_vip_setting_save) {
			// Surrounding spaces are trimmed before the checks, so " 85 " is read as 85.
			String etContent = mEditText.getText().toString().trim();
			if (AppTools.isEmptyString(etContent)) {
				showToast("请输入商品价格的百分比");
				return;
			}
			if (!AppTools.isEmptyString(etContent)) {
				double disCount;
				try {
					// Decimals also parse here, so "12.5" passes on to the range check.
					disCount = Double.parseDouble(etContent);
				} catch (NumberFormatException e) {
					showToast("会员优惠请输入1~100之间的整数");
					return;
				}
				// Accepts values in (0, 100]; 0, negative numbers and 101 are rejected with a
				// toast, and nothing is sent.
				if (disCount <= 0 || disCount > 100) {
					showToast("会员优惠请输入1~100之间的整数");
					return;
				}
				// Converts the percentage to a fraction before sending: 85 becomes 0.85 and is
				// posted as the string "0.85", the scale that getDiscountApi multiplies back by
				// 100.
				setDiscountApi(disCount/100 + "");
			}
		}
	}

	public void getDiscountApi() {
		showMBaseWaitDialog();
		Map<String, String> params = new HashMap<String, String>();
		params.put("storeid", Home.storid);
		// Called once the map holds every parameter for this request.
		Util.generateKey(params);
		OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Member/getDiscount", new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				if (isFinishing()) {
					return;
				}
				AppTools.showToast(VipManageSettingActivity.this, getString(R.string.connect_to_the_network_error));
			
				closeMBaseWaitDialog();
			}

			@Override
			public void onResponse(String response) {
				if (isFinishing()) {
					return;
				}
				
				closeMBaseWaitDialog();
				Gson gson = new Gson();
				try {
					JSONObject object = new JSONObject(response);
					ResponMetaBean meta = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
					if (meta != null) {
						if (meta.getCode() == 200) {
							// A response without a body object throws JSONException here, which is
							// caught below and only logged, leaving the edit box unchanged.
							JSONObject body = object.getJSONObject("body");
							// The fraction is scaled to a percentage and rounded, so 0.5 gives
							// 50. A missing or non-positive value shows 100, meaning no reduction.
							int discount = (int) Math.round(body.optDouble("discount") * 100);
							mEditText.setText(discount <= 0 ? 100 + "" : discount + "");
						} else {
							AppTools.showToast(VipManageSettingActivity.this, meta.getDesc());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, params);
	}
	
	public void setDiscountApi(String discount) {
		showLoadingDialog(true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("storeid", Home.storid);
		params.put("discount", discount);
		Util.generateKey(params);
		OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Member/setDiscount", new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				if (isFinishing()) {
					return;
				}
				showLoadingDialog(false);
				AppTools.showToast(VipManageSettingActivity.this, getString(R.string.connect_to_the_network_error));
			
			}

			@Override
			public void onResponse(String response) {
				if (isFinishing()) {
					return;
				}
				
				showLoadingDialog(false);
				Gson gson = new Gson();
				try {
					JSONObject object = new JSONObject(response);
					ResponMetaBean meta = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
					if (meta != null) {
						if (meta.getCode() == 200) {
							// The screen closes only on code 200, so after a rejected save it
							// stays open and the value can be corrected and saved again.
							finish();
						} else {
							AppTools.showToast(VipManageSettingActivity.this, meta.getDesc());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, params);
	}
}
