package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

/**
 * 保存外卖店铺配送方式返回bean
 */
public class SaveTakeoutStoreSendwayResponse extends BaseMetaResponse {
}
