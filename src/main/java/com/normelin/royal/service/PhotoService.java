/*
 * Declares one parser that turns JSON text into a PhotoBean list and may throw JSONException.
 */
package com.normelin.royal.service;

import com.normelin.royal.bean.PhotoBean;

import java.util.List;

import org.json.JSONException;

public interface PhotoService {

	/**
	 * 加载图片服务列表
	 * 
	 * @param jsonString
	 * @return
	 * @throws JSONException 
	 */
	public List<PhotoBean> loadPhoto(String jsonString) throws JSONException;
}
