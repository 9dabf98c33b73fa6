/*
 * Coupon-template delete response with nothing beyond the shared base response.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

public class DelCouponTemplateBean extends BaseMetaResponse {
}
