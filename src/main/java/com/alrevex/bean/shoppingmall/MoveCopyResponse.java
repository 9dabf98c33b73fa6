/*
 * Response to publishing goods to branch stores, reporting how many stores succeeded.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

/**
 * 商品发布到分店返回
 */
public class MoveCopyResponse extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * Defaults to 0 if it is not supplied.
         */
        private int successStoreNum;

        public int getSuccessStoreNum() {
            return successStoreNum;
        }
    }
}
