/*
 * Extends BaseMetaResponse and carries a TakeAwayGoodsDetailBean in its public body field.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

public class TakeAwayGoodsDetailResponse extends BaseMetaResponse {

    public TakeAwayGoodsDetailBean body;
}
