/*
 * Response whose body is a list of evaluation beans, sitting beside the meta fields inherited from
 * the base response.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 外卖订单评价列表
 */
public class TakeAwayEvaluateResponse extends BaseMetaResponse {

    private List<TakeAwayEvaluateBean> body;

    public List<TakeAwayEvaluateBean> getBody() {
        return body;
    }
}
