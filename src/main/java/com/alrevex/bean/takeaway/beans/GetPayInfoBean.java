package com.alrevex.bean.takeaway.beans;

import com.alrevex.response.BaseMetaResponse;

/**
 * 外卖订单支付信息
 */
public class GetPayInfoBean extends BaseMetaResponse {
}
