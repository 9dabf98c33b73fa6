/*
 * Types the order-detail answer and adds no field or method to BaseMetaResponse.
 */
package com.alrevex.bean.order;

import com.alrevex.response.BaseMetaResponse;

public class OrderDetailResponse extends BaseMetaResponse {
}
