package com.normelin.royal.register.bean;

import com.alrevex.response.BaseMetaResponse;

/**
 * 推广员查询结果（按手机号）：body 为空表示不是推广员。
 * The caller only asks whether a body came back, so the body is kept as parsed.
 */
public class PromoterBean extends BaseMetaResponse {

    private Object body;

    public Object getBody() {
        return body;
    }
}
