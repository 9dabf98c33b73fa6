/*
 * Converts a response into a list of PhotoBean, one per element of its "pic" array, in array
 * order.
 */
package com.normelin.royal.service.impl;

import com.normelin.royal.bean.PhotoBean;
import com.normelin.royal.service.PhotoService;
import com.normelin.royal.util.SignUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//获取相册列表
public class PhotoServiceImpl implements PhotoService {

	/**
	 * 获取相册列表
	 * @param result json
	 */
	public List<PhotoBean> loadPhoto(String result) throws JSONException {
		// Returned empty rather than null when SignUtil.isSuccessful rejects the string or "pic"
		// is missing or null.
		List<PhotoBean> mList = new ArrayList<PhotoBean>();
		if (SignUtil.isSuccessful(result)) {
			JSONObject mObject = new JSONObject(result);
			if (!mObject.isNull("pic")) {
				JSONArray array = mObject.getJSONArray("pic");
				for (int i = 0; i < array.length(); i++) {
					mList.add(new PhotoBean(array.getJSONObject(i)));
				}
			}
		}
		return mList;
	}
}
