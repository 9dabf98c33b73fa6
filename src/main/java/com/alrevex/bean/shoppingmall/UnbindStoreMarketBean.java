package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

/**
 * 店铺解除与商场的绑定返回bean
 */
public class UnbindStoreMarketBean extends BaseMetaResponse {
}
