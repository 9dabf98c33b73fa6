/*
 * Reports the type of one store. store_type arrives as a String, so compare it as text, not as an
 * int.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

/**
 * 店铺类型
 */
public class GetStoreTypeResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public String value;
        public String store_type;//1 外卖店铺 0 普通店铺
        public String storeid;
    }
}
