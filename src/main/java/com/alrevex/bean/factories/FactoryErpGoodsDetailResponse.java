/*
 * Response carrying only the BaseMetaResponse status for an ERP goods-detail request, with no
 * typed body.
 */
package com.alrevex.bean.factories;

import com.alrevex.response.BaseMetaResponse;

public class FactoryErpGoodsDetailResponse extends BaseMetaResponse {
}
