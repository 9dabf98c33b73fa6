/*
 * Lets a merchant ship the order passed as "orderid". On creation it fetches the courier list. The
 * picker screen receives that list, and the merchant's choice sets shipName and shipCode.
 * Submitting needs both a courier and a tracking number, and posts them with the order and store
 * id. The no-logistics button posts only the order and store id. Both posts go through post(),
 * which closes the screen with RESULT_OK only on meta code 200.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ExpressCompanyBean;
import com.normelin.royal.bean.NewExpressCompanyBean;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;
import com.alrevex.core.host.UrlContainer;

import net.sourceforge.simcpux.Util;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Request;

/**
 * 订单发货（商家）："orderid" 的订单选择物流公司并填写运单号后发货；也可选择无需物流。
 * 成功后以 RESULT_OK 返回，订单列表 / 详情据此刷新。
 */
public class DeliverGoodsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for the courier picker, checked again in onActivityResult.
	 */
	private static final int REQUEST_SELECT_LOGISTICS = 0;

	private TextView tvSelectLogistics;
	private EditText etLogisticsNumber;
	private LoadingDialog loading;
	/**
	 * Flat courier list filled by getLogisticsList and handed to the picker. It stays empty if the
	 * picker is opened before the response arrives.
	 */
	private final ArrayList<ExpressCompanyBean> mlist = new ArrayList<ExpressCompanyBean>();

	private String orderid;
	private String shipName;
	/**
	 * shipName and shipCode are set only from the picker's result. Submitting is refused while
	 * shipName is empty.
	 */
	private String shipCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deliver_goods);
		orderid = getIntent().getStringExtra("orderid");
		TopView topbar = (TopView) findViewById(R.id.topbar);
		topbar.setTitle("订单发货");
		tvSelectLogistics = (TextView) findViewById(R.id.tv_select_logistics);
		etLogisticsNumber = (EditText) findViewById(R.id.et_logistics_number);
		findViewById(R.id.layout_select_logistics).setOnClickListener(this);
		findViewById(R.id.tv_deliver_submit).setOnClickListener(this);
		findViewById(R.id.tv_deliver_no_logistics).setOnClickListener(this);
		loading = new LoadingDialog(this, null);
		getLogisticsList();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.layout_select_logistics) {
			Intent intent = new Intent(this, GetLogisticsListActivity.class);
			// The ArrayList itself is Serializable, which is what the cast relies on.
			intent.putExtra("ExpressCompanyBean", (Serializable) mlist);
			startActivityForResult(intent, REQUEST_SELECT_LOGISTICS);
		} else if (id == R.id.tv_deliver_submit) {
			String shipNo = etLogisticsNumber.getText().toString().trim();
			if (AppTools.isEmptyString(shipName)) {
				showToast("请选择物流公司");
				return;
			}
			if (AppTools.isEmptyString(shipNo)) {
				showToast("请填写物流单号");
				return;
			}
			shippingNow(shipNo);
		} else if (id == R.id.tv_deliver_no_logistics) {
			noLogistic();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker must answer with result code 1, not RESULT_OK. The chosen name comes in
		// "name" and its code in "noname".
		if (requestCode == REQUEST_SELECT_LOGISTICS && resultCode == 1 && data != null) {
			shipName = data.getStringExtra("name");
			shipCode = data.getStringExtra("noname");
			tvSelectLogistics.setText(shipName);
			// The darker colour marks the field as filled.
			tvSelectLogistics.setTextColor(Color.parseColor("#333333"));
		}
	}

	/**
	 * 获取物流公司列表
	 */
	private void getLogisticsList() {
		LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
		paramsMap.put("ver", Constants_Register.VersionCode + "");
		paramsMap.put("dvt", "2");
		// generateKey receives the finished map, so every field must be put before this call.
		Util.generateKey(paramsMap);
		OkHttpClientManager.postAsyn(UrlContainer.getLogisticsListUrl(), new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				try {
					JSONObject resJson = new JSONObject(response);
					ResponMetaBean meta = gson.fromJson(resJson.optString("meta"), ResponMetaBean.class);
					// Only meta code 200 replaces the list. Any other code leaves mlist as it was.
					if (meta != null && meta.getCode() != null && meta.getCode() == 200) {
						JSONObject bodyJson = new JSONObject(resJson.optString("body"));
						// The body's "all_list" holds groups, each with its own list. Groups [A:
						// x, y] and [B: z] flatten to x, y, z in that order.
						List<NewExpressCompanyBean> groups = gson.fromJson(bodyJson.optString("all_list"),
								new TypeToken<ArrayList<NewExpressCompanyBean>>() {
								}.getType());
						mlist.clear();
						if (groups != null) {
							for (NewExpressCompanyBean group : groups) {
								mlist.addAll(group.getList());
							}
						}
					}
				} catch (Exception e) {
					// A malformed response is only logged. If it fails after clear(), mlist may be
					// left empty or partly filled.
					e.printStackTrace();
				}
			}
		}, paramsMap);
	}

	/**
	 * Shared start of both shipping requests. The LinkedHashMap keeps the order in which fields
	 * are put.
	 */
	private LinkedHashMap<String, String> orderParams() {
		LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
		paramsMap.put("orderid", orderid);
		paramsMap.put("storeid", Home.storid);
		return paramsMap;
	}

	/**
	 * 马上发货
	 */
	private void shippingNow(String shipNo) {
		LinkedHashMap<String, String> paramsMap = orderParams();
		paramsMap.put("ship_code", shipCode);
		paramsMap.put("ship_name", shipName);
		paramsMap.put("ship_no", shipNo);
		paramsMap.put("ver", Constants_Register.VersionCode + "");
		paramsMap.put("dvt", "2");
		Util.generateKey(paramsMap);
		// shipCode is sent as the picker returned it and is not checked like shipName.
		post(ConstantsShopping.shippingNow, paramsMap);
	}

	/**
	 * 无需物流（线下配送）
	 */
	private void noLogistic() {
		LinkedHashMap<String, String> paramsMap = orderParams();
		paramsMap.put("ver", Constants_Register.VersionCode + "");
		paramsMap.put("dvt", "2");
		Util.generateKey(paramsMap);
		post(ConstantsShopping.noLogistic, paramsMap);
	}

	private void post(String url, LinkedHashMap<String, String> paramsMap) {
		// The dialog is dismissed in both callbacks, so each request closes it exactly once.
		loading.show();
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				loading.dismiss();
				AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String response) {
				loading.dismiss();
				try {
					JSONObject resJson = new JSONObject(response);
					ResponMetaBean meta = new Gson().fromJson(resJson.optString("meta"), ResponMetaBean.class);
					if (meta != null) {
						// The server's message is shown for any parsed meta. Only code 200
						// finishes the screen, so on other codes the merchant can retry.
						AppTools.showToast(getApplicationContext(), meta.getDesc());
						if (meta.getCode() != null && meta.getCode() == 200) {
							setResult(RESULT_OK);
							finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, paramsMap);
	}
}
