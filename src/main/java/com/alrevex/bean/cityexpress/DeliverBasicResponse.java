package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

/**
 * 只关心meta的通用返回bean
 */
public class DeliverBasicResponse extends BaseMetaResponse {
}
