package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

/**
 * 店铺升级外卖前的检查结果
 */
public class StoreUpgradeStutusCheckResponse extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private boolean storeCategoryCheck;//店铺类目是否符合
        private boolean orderStatusCheck;//是否没有未完成订单

        public boolean isStoreCategoryCheck() {
            return storeCategoryCheck;
        }

        public void setStoreCategoryCheck(boolean storeCategoryCheck) {
            this.storeCategoryCheck = storeCategoryCheck;
        }

        public boolean isOrderStatusCheck() {
            return orderStatusCheck;
        }

        public void setOrderStatusCheck(boolean orderStatusCheck) {
            this.orderStatusCheck = orderStatusCheck;
        }
    }
}
