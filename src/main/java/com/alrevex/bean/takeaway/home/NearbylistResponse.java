package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;

/**
 * 外卖频道首页附近店铺
 */
public class NearbylistResponse extends BaseMetaResponse {
}
