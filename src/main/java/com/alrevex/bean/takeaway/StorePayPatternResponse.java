package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

/**
 * 店铺支付方式
 */
public class StorePayPatternResponse extends BaseMetaResponse {
}
