/*
 * Response whose body wraps a single int business-state value; callers go through getBody() and
 * then getValue() to read it.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

/**
 * 外卖店铺营业状态
 */
public class TakeAwayStoreBusinessStatusResponse extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private int value;//营业状态

        public int getValue() {
            return value;
        }
    }
}
