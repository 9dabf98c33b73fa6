/*
 * Response to copying or moving goods between head and branch stores. It splits into a success
 * part, with a count and SKU ids, and a failure part, with a count.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 总分店商品复制/移动返回
 */
public class StoreCopyMoveResponse extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * Either part stays null if it is not supplied; check it before reading num.
         */
        private SuccessModelBean successModel;
        private FailModelBean failModel;

        public SuccessModelBean getSuccessModel() {
            return successModel;
        }

        public FailModelBean getFailModel() {
            return failModel;
        }
    }

    public static class SuccessModelBean {
        private int num;
        /**
         * The count is not checked against the size of this list.
         */
        private List<String> skuId;

        public int getNum() {
            return num;
        }

        public List<String> getSkuId() {
            return skuId;
        }
    }

    public static class FailModelBean {
        private int num;

        public int getNum() {
            return num;
        }
    }
}
