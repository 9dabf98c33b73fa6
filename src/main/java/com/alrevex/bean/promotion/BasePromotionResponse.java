/*
 * Types a promotion answer and adds no field or method to BaseMetaResponse.
 */
package com.alrevex.bean.promotion;

import com.alrevex.response.BaseMetaResponse;

public class BasePromotionResponse extends BaseMetaResponse {
}
