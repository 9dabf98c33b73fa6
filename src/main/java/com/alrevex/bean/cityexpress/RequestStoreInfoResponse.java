/*
 * Holds a store's status flag is_look as a string code; an absent value is null.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

/**
 * 店铺状态信息
 */
public class RequestStoreInfoResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public String is_look;//2 店铺已被冻结
    }
}
