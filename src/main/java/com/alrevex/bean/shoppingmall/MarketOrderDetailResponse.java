/*
 * Response whose body is a mall order, using the shared OrdersBean type.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.bean.order.OrdersBean;
import com.alrevex.response.BaseMetaResponse;

/**
 * 商场订单详情
 */
public class MarketOrderDetailResponse extends BaseMetaResponse {

    public OrdersBean body;
}
