/*
 * Lets the user add follow-up text to the goods of an order and posts those texts to the
 * orderReviewAgain endpoint. onCreate takes the order id, store id and goods from the "orderBean"
 * extra, or from "orderDetailBean" when the first is absent. It hands the same goods list to the
 * adapter. submit later reads the text back off those Goods objects, so whatever was entered
 * through the list is what gets sent. Goods left blank are skipped. A server reply with code 200
 * closes the screen with RESULT_OK.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.OrderAdditionalCommentAdapter;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.bean.order.OrderDetailBean;
import com.alrevex.bean.order.OrdersBean;

import net.sourceforge.simcpux.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Request;

/**
 * 订单追评：在已评价的商品下追加评价后提交（未填写追评的商品不提交）。
 * 订单来自 "orderBean"（订单列表，type 1）或 "orderDetailBean"（订单详情，type 2）。成功后以 RESULT_OK 返回。
 */
public class OrderAdditionalCommentActivity extends BaseActivity {

	/**
	 * Shared with the adapter. It stays empty when neither extra carries goods.
	 */
	private final List<OrdersBean.Goods> goodsList = new ArrayList<OrdersBean.Goods>();
	private String orderid;
	private String storeid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_comment);
		TopView topbar = (TopView) findViewById(R.id.topbar);
		topbar.setTitle("追加评价");
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			OrdersBean orderBean = (OrdersBean) extras.getSerializable("orderBean");
			OrderDetailBean orderDetailBean = (OrderDetailBean) extras.getSerializable("orderDetailBean");
			// orderBean wins when both extras are present.
			if (orderBean != null) {
				orderid = orderBean.getOrderid();
				storeid = orderBean.getStoreid();
				if (orderBean.getGoods() != null) {
					goodsList.addAll(orderBean.getGoods());
				}
			} else if (orderDetailBean != null) {
				orderid = orderDetailBean.getOrderid();
				storeid = orderDetailBean.getStoreid();
				if (orderDetailBean.getGoods() != null) {
					goodsList.addAll(orderDetailBean.getGoods());
				}
			}
		}
		ListView listView = (ListView) findViewById(R.id.lv_order_comment);
		listView.setAdapter(new OrderAdditionalCommentAdapter(this, goodsList));
		findViewById(R.id.tv_order_comment_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		JSONArray reviews = new JSONArray();
		try {
			for (OrdersBean.Goods goods : goodsList) {
				// Blank items are left out instead of blocking the submit. For example, three
				// goods with text only on the second yield a one-element array.
				if (TextUtils.isEmpty(goods.getGoodsCommentText())) {
					continue;
				}
				JSONObject review = new JSONObject();
				review.put("ogid", goods.getOgid());
				review.put("gid", goods.getGid());
				review.put("good_content", goods.getGoodsCommentText());
				reviews.put(review);
			}
			// The request is withheld only when every item is blank.
			if (reviews.length() == 0) {
				showToast("请填写追评内容");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("orderid", orderid);
		params.put("storeid", storeid);
		params.put("userid", AppTools.getLoginId());
		// The whole array travels as one string parameter, shaped like
		// [{"ogid":…,"gid":…,"good_content":…}].
		params.put("reviews", reviews.toString());
		params.put("ver", Constants_Register.VersionCode + "");
		params.put("dvt", "2");
		// This is called only once every parameter is already in the map.
		Util.generateKey(params);
		showMBaseWaitDialog();
		OkHttpClientManager.postAsyn(ConstantsShopping.orderReviewAgain, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				closeMBaseWaitDialog();
				showToast(getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String response) {
				closeMBaseWaitDialog();
				try {
					// A missing "meta" key gives an empty string, which Gson turns into null, so
					// no toast appears. A non-JSON body falls into the catch.
					ResponMetaBean meta = new Gson().fromJson(new JSONObject(response).optString("meta"), ResponMetaBean.class);
					if (meta != null) {
						// The server's description is shown on success and failure alike, and only
						// code 200 ends the screen. getCode is null-checked so a null Integer is
						// never unboxed.
						showToast(meta.getDesc());
						if (meta.getCode() != null && meta.getCode() == 200) {
							setResult(RESULT_OK);
							finish();
						}
					}
				} catch (Exception e) {
					showToast("数据解析异常");
				}
			}
		}, params);
	}
}
