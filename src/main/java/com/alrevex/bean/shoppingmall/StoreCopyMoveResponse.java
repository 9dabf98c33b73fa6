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

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private SuccessModelBean successModel;
        private FailModelBean failModel;

        public SuccessModelBean getSuccessModel() {
            return successModel;
        }

        public void setSuccessModel(SuccessModelBean successModel) {
            this.successModel = successModel;
        }

        public FailModelBean getFailModel() {
            return failModel;
        }

        public void setFailModel(FailModelBean failModel) {
            this.failModel = failModel;
        }
    }

    public static class SuccessModelBean {
        private int num;
        private List<String> skuId;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public List<String> getSkuId() {
            return skuId;
        }

        public void setSkuId(List<String> skuId) {
            this.skuId = skuId;
        }
    }

    public static class FailModelBean {
        private int num;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
