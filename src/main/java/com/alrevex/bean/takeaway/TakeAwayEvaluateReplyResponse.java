/*
 * Wraps a single evaluation bean as the body of a response that also carries the inherited meta
 * fields; the body is read-only.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

/**
 * 一条订单评价详情
 */
public class TakeAwayEvaluateReplyResponse extends BaseMetaResponse {

    private TakeAwayEvaluateBean body;

    public TakeAwayEvaluateBean getBody() {
        return body;
    }
}
