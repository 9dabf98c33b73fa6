/*
 * Gson's SerializedName maps the JSON key body onto takeawayStoreConfig, so the store delivery
 * configurations keep a descriptive field name.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 外卖店铺配送配置，body为配置列表
 */
public class GetTakeawayStoreConfigResponse extends BaseMetaResponse {

    @SerializedName("body")
    public List<TakeAwayStoreDistributionConfigBean> takeawayStoreConfig;
}
