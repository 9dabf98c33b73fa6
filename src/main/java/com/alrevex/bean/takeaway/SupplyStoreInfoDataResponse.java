/*
 * Returns a storeid in body after the takeaway opening data is submitted.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

/**
 * 提交开通外卖资料返回
 */
public class SupplyStoreInfoDataResponse extends BaseMetaResponse {

    public Body body;

    public static class Body {
        public String storeid;
    }
}
