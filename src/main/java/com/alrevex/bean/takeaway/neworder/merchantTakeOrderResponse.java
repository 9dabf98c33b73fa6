package com.alrevex.bean.takeaway.neworder;

import com.alrevex.response.BaseMetaResponse;

/**
 * 商家接单返回
 */
public class merchantTakeOrderResponse extends BaseMetaResponse {
}
