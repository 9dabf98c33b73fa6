package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

/**
 * 外卖店铺经营品类
 */
public class GetTakeawayStoreGoodsClassResponse extends BaseMetaResponse {
}
