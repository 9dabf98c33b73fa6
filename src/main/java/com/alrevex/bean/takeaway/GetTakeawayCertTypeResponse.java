package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

/**
 * 外卖资质类型
 */
public class GetTakeawayCertTypeResponse extends BaseMetaResponse {
}
