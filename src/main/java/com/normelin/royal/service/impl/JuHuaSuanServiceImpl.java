/*
 * Turns a JSON response string into one JuHuaSuanBean that holds three optional lists: goods,
 * carousel promotions and category navigation entries. Parsing only happens when
 * SignUtil.isSuccessful accepts the raw string. If the string is rejected, or a key is absent or
 * null, the matching list is not set.
 */
package com.normelin.royal.service.impl;

import com.normelin.royal.bean.CarouselImageBean;
import com.normelin.royal.bean.HotSaleGoodsNavigationBean;
import com.normelin.royal.bean.JuHuaSuanBean;
import com.normelin.royal.bean.JuHuaSuanGoodsBean;
import com.normelin.royal.service.JuHuaSuanService;
import com.normelin.royal.util.SignUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚划算
 */
public class JuHuaSuanServiceImpl implements JuHuaSuanService {

	// 聚划算
	public JuHuaSuanBean loadJuHuaSuan(String result) throws JSONException {
		// Created up front so callers always get a bean back, never null, even for a rejected
		// response.
		JuHuaSuanBean juBean = new JuHuaSuanBean();
		if (SignUtil.isSuccessful(result)) {
			JSONObject object = new JSONObject(result);
			// isNull is true both for a missing key and for an explicit JSON null, so either one
			// skips the section; a value that is present but not an array makes getJSONArray throw
			// JSONException.
			if (!object.isNull("goods")) {
				List<JuHuaSuanGoodsBean> goodsList = new ArrayList<JuHuaSuanGoodsBean>();
				JSONArray goodsArray = object.getJSONArray("goods");
				for (int i = 0; i < goodsArray.length(); i++) {
					goodsList.add(new JuHuaSuanGoodsBean(goodsArray
							.getJSONObject(i)));
				}
				juBean.setGoodsList(goodsList);
			}
			if (!object.isNull("promotion")) {
				List<CarouselImageBean> carouselList = new ArrayList<CarouselImageBean>();
				JSONArray carouselArray = object.getJSONArray("promotion");
				for (int i = 0; i < carouselArray.length(); i++) {
					carouselList.add(new CarouselImageBean(carouselArray
							.getJSONObject(i)));
				}
				juBean.setCarouselList(carouselList);
			}
			if (!object.isNull("category")) {
				List<HotSaleGoodsNavigationBean> navigationList = new ArrayList<HotSaleGoodsNavigationBean>();
				JSONArray navigatarray = object.getJSONArray("category");
				for (int i = 0; i < navigatarray.length(); i++) {
					navigationList.add(new HotSaleGoodsNavigationBean(navigatarray
							.getJSONObject(i)));
				}
				juBean.setNavigationList(navigationList);
			}

		}

		return juBean;
	}
}
