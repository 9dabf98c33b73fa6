/*
 * Response whose public body field is the store's list of delivery-method configurations.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 外卖店铺配送方式配置列表
 */
public class TakeAwayStoreDistributionConfigResponse extends BaseMetaResponse {

    public List<TakeAwayStoreDistributionConfigBean> body;
}
