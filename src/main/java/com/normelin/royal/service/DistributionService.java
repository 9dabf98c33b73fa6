/*
 * Loads the content for one distribution center by its id; can throw JSONException.
 */
package com.normelin.royal.service;

import com.normelin.royal.bean.DistributionContentBean;

import org.json.JSONException;

/**
 * 会员接口——配送中心接口
 */
public interface DistributionService {
    DistributionContentBean loadDistribution(String distributioncenterid) throws JSONException;
}
