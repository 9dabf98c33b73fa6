package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

/**
 * 运费模板操作返回bean
 */
public class CreateTemplateResponse extends BaseMetaResponse {
}
