/*
 * Wraps the review page summary, a TakeAwayEvaluateHeadBean, as the private body read through
 * getBody.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

/**
 * 店铺评分及热门标签
 */
public class TakeAwayEvaluateHeadResponse extends BaseMetaResponse {

    private TakeAwayEvaluateHeadBean body;

    public TakeAwayEvaluateHeadBean getBody() {
        return body;
    }
}
