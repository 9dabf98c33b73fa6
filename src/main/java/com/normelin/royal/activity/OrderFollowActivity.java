/*
 * Shows the carrier, waybill number and tracking steps of a shipment. A non-empty
 * "sale_order_number" extra first asks the return-logistics endpoint for the return's carrier and
 * waybill, then continues like the plain path. The plain path takes "ship_name" and "shipNo"
 * straight from the intent. getRouteInfo fetches the steps into logisticsList, the list the
 * adapter was built on. Every failed or empty result ends in showEmpty.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.FollowExpressAdapterTwo;
import com.normelin.royal.bean.RouteInfoBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;

import net.sourceforge.simcpux.Util;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Request;

/**
 * 订单跟踪（物流信息）：按运单号 "shipNo" 查询物流轨迹，显示物流公司 "ship_name"；
 * 售后退货（"sale_order_number"）先取退货的运单号再查询。
 */
public class OrderFollowActivity extends BaseActivity {

	private TextView tvShipName;
	private TextView tvShipNo;
	private TextView tvEmpty;
	/**
	 * Handed to the adapter once and afterwards refilled in place, followed by
	 * notifyDataSetChanged.
	 */
	private final List<RouteInfoBean.BodyBean.LogisticsBean> logisticsList = new ArrayList<RouteInfoBean.BodyBean.LogisticsBean>();
	private FollowExpressAdapterTwo adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_follow);
		TopView topbar = (TopView) findViewById(R.id.topbar);
		topbar.setTitle("物流信息");
		tvShipName = (TextView) findViewById(R.id.tv_follow_ship_name);
		tvShipNo = (TextView) findViewById(R.id.tv_follow_ship_no);
		tvEmpty = (TextView) findViewById(R.id.tv_follow_empty);
		ListView listView = (ListView) findViewById(R.id.lv_follow);
		adapter = new FollowExpressAdapterTwo(this, logisticsList);
		listView.setAdapter(adapter);

		String saleOrderNumber = getIntent().getStringExtra("sale_order_number");
		// The return path wins when both kinds of extras are present.
		if (!TextUtils.isEmpty(saleOrderNumber)) {
			loadReturnLogistic(saleOrderNumber);
		} else {
			showShip(getIntent().getStringExtra("ship_name"), getIntent().getStringExtra("shipNo"));
			getRouteInfo(getIntent().getStringExtra("shipNo"));
		}
	}

	private void showShip(String shipName, String shipNo) {
		// Null becomes an empty string, so the label never shows "null".
		tvShipName.setText("物流公司：" + (shipName == null ? "" : shipName));
		tvShipNo.setText("运单号：" + (shipNo == null ? "" : shipNo));
	}

	/**
	 * 售后退货的物流
	 */
	private void loadReturnLogistic(String saleOrderNumber) {
		LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
		paramsMap.put("sale_order_number", saleOrderNumber);
		// userid is added only when a user is loaded; otherwise the request goes out without it.
		if (RoyalApplication.getInstance().getUserInfoBean() != null) {
			paramsMap.put("userid", RoyalApplication.getInstance().getUserInfoBean().getUserid());
		}
		paramsMap.put("ver", Constants_Register.VersionCode + "");
		paramsMap.put("dvt", "2");
		Util.generateKey(paramsMap);
		showMBaseWaitDialog();
		OkHttpClientManager.postAsyn(Constants_Register.salesReturnLogistic, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				closeMBaseWaitDialog();
				showEmpty();
			}

			@Override
			public void onResponse(String response) {
				closeMBaseWaitDialog();
				try {
					// A reply with no "body" object counts as no data.
					JSONObject body = new JSONObject(response).optJSONObject("body");
					if (body == null) {
						showEmpty();
						return;
					}
					// optString returns an empty string for a missing key, which getRouteInfo
					// treats as no waybill.
					String shipNo = body.optString("ship_no");
					showShip(body.optString("ship_name"), shipNo);
					// The dialog closed above is opened again by getRouteInfo for the second
					// request.
					getRouteInfo(shipNo);
				} catch (Exception e) {
					showEmpty();
				}
			}
		}, paramsMap);
	}

	/**
	 * 按运单号查询物流轨迹
	 */
	private void getRouteInfo(String shipNo) {
		// An empty or null waybill skips the request.
		if (TextUtils.isEmpty(shipNo)) {
			showEmpty();
			return;
		}
		showMBaseWaitDialog();
		// The waybill is appended to the base URL as is, e.g. base plus "123456".
		OkHttpClientManager.getAsyn(UrlContainer.getRouteInfo() + shipNo, new OkHttpClientManager.ResultCallback<RouteInfoBean>() {
			@Override
			public void onError(Request request, Exception e) {
				closeMBaseWaitDialog();
				showEmpty();
			}

			@Override
			public void onResponse(RouteInfoBean response) {
				closeMBaseWaitDialog();
				// Cleared before the checks, so a failed or empty reply also wipes the earlier
				// steps.
				logisticsList.clear();
				// Steps are kept only when the meta code is 200 and both body and logistics are
				// present.
				if (response != null && response.getMeta() != null && response.getMeta().getCode() == 200
						&& response.getBody() != null && response.getBody().getLogistics() != null) {
					logisticsList.addAll(response.getBody().getLogistics());
				}
				// Notified in every case, so the list view matches the cleared or refilled data.
				adapter.notifyDataSetChanged();
				if (logisticsList.isEmpty()) {
					showEmpty();
				} else {
					tvEmpty.setVisibility(View.GONE);
				}
			}
		});
	}

	private void showEmpty() {
		tvEmpty.setVisibility(View.VISIBLE);
		// Each empty result both reveals the hint and shows a toast.
		AppTools.showToast(getApplicationContext(), "没有查询到该物流信息");
	}
}
