/*
 * Parses courier responses into CourierBean lists. Each method checks SignUtil.isSuccessful, then
 * builds one bean per element of a top-level array. It returns null when the check fails or the
 * array key is missing or JSON null.
 */
package com.normelin.royal.service.impl;

import com.normelin.royal.bean.CourierBean;
import com.normelin.royal.service.DeliverService;
import com.normelin.royal.util.SignUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliverServiceImpl implements DeliverService {
	
	@Override
	public List<CourierBean> loadCourier(String jsonStr) throws JSONException {
		if (SignUtil.isSuccessful(jsonStr)) {
			JSONObject object = new JSONObject(jsonStr);
			if (!object.isNull("list")) {
				JSONArray listArray = object.getJSONArray("list");
				List<CourierBean> courList = new ArrayList<CourierBean>();
				int listLength = listArray.length();
				for (int i = 0; i < listLength; i++) {
					CourierBean courierBean = new CourierBean(listArray.getJSONObject(i));
					courList.add(courierBean);
				}
				// An empty array gives an empty list, which callers can tell apart from the null
				// returned below.
				return courList;
			}
		}
		return null;
	}

	@Override
	public List<CourierBean> searchDeliver(String jsonStr) throws JSONException {
		if(SignUtil.isSuccessful(jsonStr)){
			JSONObject obj = new JSONObject(jsonStr);
			// This method reads the array from the key spelled lsit, so a response that carries
			// only list yields null here.
			if(!obj.isNull("lsit")){
				JSONArray arr = obj.getJSONArray("lsit");
				List<CourierBean> list = new ArrayList<CourierBean>();
				int length = arr.length();
				for(int i = 0; i < length; i++){
					CourierBean courierBean = new CourierBean(arr.getJSONObject(i));
					list.add(courierBean);
				}
				return list;
			}
		}
		return null;
	}
	
}
