package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

/**
 * 保存配送方式设置返回bean
 */
public class SaveShippingConfigResponse extends BaseMetaResponse {
}
