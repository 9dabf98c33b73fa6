package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

/**
 * body为空的返回bean
 */
public class EmptyBodyResponse extends BaseMetaResponse {
}
