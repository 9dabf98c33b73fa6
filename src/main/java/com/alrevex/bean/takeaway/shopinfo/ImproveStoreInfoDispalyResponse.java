package com.alrevex.bean.takeaway.shopinfo;

import com.alrevex.response.BaseMetaResponse;

/**
 * 外卖店铺资料完善情况
 */
public class ImproveStoreInfoDispalyResponse extends BaseMetaResponse {
}
