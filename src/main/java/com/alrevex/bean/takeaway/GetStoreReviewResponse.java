/*
 * Wraps a list of store reviews as GetStoreReviewBean entries, exposed only through getBody
 * because the field is private.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.bean.takeaway.body.GetStoreReviewBean;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 店铺评价列表
 */
public class GetStoreReviewResponse extends BaseMetaResponse {

    private List<GetStoreReviewBean> body;

    public List<GetStoreReviewBean> getBody() {
        return body;
    }
}
