/*
 * Wraps one StoreDetailInfoBean as the response body, read through getBody. The field is private
 * and has no setter.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.bean.takeaway.body.StoreDetailInfoBean;
import com.alrevex.response.BaseMetaResponse;

/**
 * 外卖店铺详情
 */
public class StoreDetailInfoResponse extends BaseMetaResponse {

    private StoreDetailInfoBean body;

    public StoreDetailInfoBean getBody() {
        return body;
    }
}
