/*
 * Parses order responses into beans: a list of the user's orders, and a single order detail for
 * payment confirmation. Both methods follow the same path: each goods entry becomes an
 * OrderGoodsBean, and its "spec" array is mapped element by element to Spec objects with Gson. The
 * goods are then attached to their order. Only loadOrderList gates on SignUtil.isSuccessful.
 */
package com.normelin.royal.service.impl;

import com.google.gson.Gson;
import com.normelin.royal.bean.MineOrderBean;
import com.normelin.royal.bean.OrderDetailBean;
import com.normelin.royal.bean.OrderGoodsBean;
import com.normelin.royal.bean.StoreInfomationBean;
import com.normelin.royal.service.OrderService;
import com.normelin.royal.util.SignUtil;
import com.alrevex.bean.shopcart.Spec;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表
 *
 */
public class OrderServiceImpl implements OrderService {

	// 订单列表
	public List<MineOrderBean> loadOrderList(String result)
			throws JSONException {
		Gson mGson = new Gson();
		// Returned empty, not null, when the response is rejected or has no "list" key.
		List<MineOrderBean> mList = new ArrayList<MineOrderBean>();
		if (SignUtil.isSuccessful(result)) {
			JSONObject object = new JSONObject(result);
			if (!object.isNull("list")) {
				String listData = object.getString("list");
				JSONArray listArray = new JSONArray(listData);
				MineOrderBean bean;
				JSONObject listObj;
				for (int i = 0; i < listArray.length(); i++) {
					// Each element is stringified and re-parsed into a JSONObject, so an element
					// that is not an object throws JSONException.
					String orderData = listArray.get(i).toString();
					JSONObject orderObj = new JSONObject(orderData);
					bean = new MineOrderBean(orderObj);
					if (!orderObj.isNull("goods")) {
						String goodData = orderObj.getString("goods");
						JSONArray goodsArray = new JSONArray(goodData);
						OrderGoodsBean goodsBean;
						List<OrderGoodsBean> goodsList = new ArrayList<OrderGoodsBean>();
						String jsonObject;
						for (int j = 0; j < goodsArray.length(); j++) {
							jsonObject = goodsArray.get(j).toString();
							listObj = new JSONObject(jsonObject);
							goodsBean = new OrderGoodsBean(listObj);
							// The spec list is set even when empty: "spec": [] gives an empty
							// list, while a null or missing spec leaves the goods bean's spec
							// untouched.
							if (!listObj.isNull("spec")) {
								JSONArray dataArray = listObj.optJSONArray("spec");
								List<Spec> specList = new ArrayList<Spec>();
								if(dataArray.length() > 0){
									for (int k = 0; k < dataArray.length(); k++) {
										specList.add(mGson.fromJson(dataArray.optString(k), Spec.class));
									}
								}
								goodsBean.setSpec(specList);
							}
							goodsList.add(goodsBean);
						}
						// Attached only when at least one goods entry was parsed, so an empty
						// "goods" array leaves the order bean's list as its constructor left it.
						if (goodsList.size() > 0) {
							bean.setList(goodsList);
						}
					}
					mList.add(bean);
				}
			}
		}
		return mList;
	}

	// 确认支付
	public OrderDetailBean loadConfirePay(String result) throws JSONException {
		Gson mGson = new Gson();
		// There is no SignUtil check here: the string is parsed directly, so text that is not a
		// JSON object throws JSONException.
		JSONObject mObject = new JSONObject(result);
		// Stays null, and is returned as null, when the response has no "orders" object.
		OrderDetailBean orderUpBean = null;
		if (!mObject.isNull("orders")) {
			String orderStrS = mObject.getString("orders");
			JSONObject orderOJ = new JSONObject(orderStrS);
			orderUpBean = new OrderDetailBean(orderOJ);
			// "storeinfo" and "goods" are read from the top-level object beside "orders", not from
			// inside it, and are attached only once the order bean exists.
			if (!mObject.isNull("storeinfo")) {
				String storeInfo = mObject.getString("storeinfo");
				JSONObject storeObject = new JSONObject(storeInfo);
				StoreInfomationBean storeBean = new StoreInfomationBean(
						storeObject);
				orderUpBean.setStoreBean(storeBean);
			}
			if (!mObject.isNull("goods")) {
				String goodData = mObject.getString("goods");
				JSONArray goodsArray = new JSONArray(goodData);
				OrderGoodsBean goodsBean;
				List<OrderGoodsBean> goodsList = new ArrayList<OrderGoodsBean>();
				for (int j = 0; j < goodsArray.length(); j++) {
					JSONObject listObj = new JSONObject(goodsArray.get(j)
							.toString());
					goodsBean = new OrderGoodsBean(listObj);
					if (!listObj.isNull("spec")) {
						JSONArray dataArray = listObj.optJSONArray("spec");
						List<Spec> specList = new ArrayList<Spec>();
						if(dataArray.length() > 0){
							for (int k = 0; k < dataArray.length(); k++) {
								specList.add(mGson.fromJson(dataArray.optString(k), Spec.class));
							}
						}
						goodsBean.setSpec(specList);
					}
					goodsList.add(goodsBean);
				}
				if (goodsList.size() > 0) {
					orderUpBean.setGoodsList(goodsList);
				}
			}
		}
		return orderUpBean;
	}
}
