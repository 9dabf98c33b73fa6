package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

/**
 * 开通外卖需补充的资料
 */
public class TakeawayNeedMoreDataResponse extends BaseMetaResponse {
}
