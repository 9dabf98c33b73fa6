/*
 * Parses a distribution response into a DistributionContentBean built from the list object, with
 * one DistributionOrderBean attached per element of its order array. Returns null if
 * SignUtil.isSuccessful rejects the text or list is missing or JSON null.
 */
package com.normelin.royal.service.impl;

import com.normelin.royal.bean.DistributionContentBean;
import com.normelin.royal.bean.DistributionOrderBean;
import com.normelin.royal.service.DistributionService;
import com.normelin.royal.util.SignUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistributionServiceImpl implements DistributionService {

	@Override
	public DistributionContentBean loadDistribution(String jsonStr) throws JSONException {
		if(SignUtil.isSuccessful(jsonStr)){
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (!jsonObject.isNull("list")) {
				JSONObject listObject = jsonObject.getJSONObject("list");
				DistributionContentBean distributionContentBean = new DistributionContentBean(listObject);
				List<DistributionOrderBean> orderList = new ArrayList<>();
				if (!listObject.isNull("order")) {
					JSONArray orderArray = listObject.getJSONArray("order");
					int orderArrayLength = orderArray.length();
					// Each order element must be a JSON object, otherwise getJSONObject throws and
					// the whole call fails.
					for (int i = 0; i < orderArrayLength; i++) {
						DistributionOrderBean distributionOrderBean = new DistributionOrderBean(orderArray.getJSONObject(i));
						orderList.add(distributionOrderBean);
					}
				}
				// The order list is set even when order is absent, so it is then empty.
				distributionContentBean.setOrderList(orderList);
				return distributionContentBean;
			}
		}
		return null;
	}

}
