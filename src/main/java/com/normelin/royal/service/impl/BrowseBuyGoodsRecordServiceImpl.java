/*
 * Parses a browse-and-buy record response. When SignUtil.isSuccessful accepts the text and it has
 * a non-null list object, that object builds an OnceGoodsBrowseBean. The bean's scan records come
 * from gscan_list and its buy records from buy_list. In every other case the method returns null.
 */
package com.normelin.royal.service.impl;

import com.normelin.royal.bean.BuyGoodsRecordBean;
import com.normelin.royal.bean.OnceGoodsBrowseBean;
import com.normelin.royal.service.BrowseBuyGoodsRecordService;
import com.normelin.royal.util.SignUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowseBuyGoodsRecordServiceImpl implements BrowseBuyGoodsRecordService {

	@Override
	public OnceGoodsBrowseBean loadRecord(String jsonStr) throws JSONException {
		if (SignUtil.isSuccessful(jsonStr)) {
			JSONObject object = new JSONObject(jsonStr);
			if (!object.isNull("list")) {
				JSONObject listObject = object.getJSONObject("list");
				OnceGoodsBrowseBean browseBean = new OnceGoodsBrowseBean(listObject);
				List<BuyGoodsRecordBean> recordList = new ArrayList<BuyGoodsRecordBean>();
				//解析浏览商品列表
				if (!listObject.isNull("gscan_list")) {
					JSONArray gscanListArray = listObject.getJSONArray("gscan_list");
					int gscanListLength = gscanListArray.length();
					for (int i = 0; i < gscanListLength; i++) {
						// getJSONObject throws if an element is not an object, and that aborts the
						// whole parse with JSONException.
						BuyGoodsRecordBean recordBean = new BuyGoodsRecordBean(gscanListArray.getJSONObject(i));
						recordList.add(recordBean);
					}
				}
				// The scan list is set even when gscan_list is absent or null, in which case it is
				// empty.
				browseBean.setCanList(recordList);
				//解析购买商品列表
				recordList = new ArrayList<BuyGoodsRecordBean>();
				// recordList was replaced by a new list just above, so buy records never land in
				// the list already handed to setCanList.
				if (!listObject.isNull("buy_list")) {
					JSONArray buyListArray = listObject.getJSONArray("buy_list");
					int buyListLength = buyListArray.length();
					for (int i = 0; i < buyListLength; i++) {
						BuyGoodsRecordBean recordBean = new BuyGoodsRecordBean(buyListArray.getJSONObject(i));
						recordList.add(recordBean);
					}
				}
				browseBean.setBuyList(recordList);
				return browseBean;
			}
		}
		// Null covers both a rejected response and a missing or JSON-null list key.
		return null;
	}
}
