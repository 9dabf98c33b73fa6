/*
 * Declares one parser that turns JSON text into a single ShopDynamicDetailBean and may throw
 * JSONException.
 */
package com.normelin.royal.service;

import com.normelin.royal.bean.ShopDynamicDetailBean;

import org.json.JSONException;

public interface ShopDynatailService {

	/**
	 * 获取店铺动态详情
	 * 
	 * @param jsonStr
	 * @return
	 * @throws JSONException
	 */
	public ShopDynamicDetailBean loadDynamicDetail(String jsonStr)
			throws JSONException;
}
