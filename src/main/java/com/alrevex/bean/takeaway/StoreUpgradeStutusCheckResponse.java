/*
 * Returns the two checks made before a store upgrades to takeaway: whether its category qualifies
 * and whether it has no unfinished orders. Each check is a separate boolean read through a getter.
 */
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

    public static class BodyBean {
        private boolean storeCategoryCheck;//店铺类目是否符合
        private boolean orderStatusCheck;//是否没有未完成订单

        public boolean isStoreCategoryCheck() {
            return storeCategoryCheck;
        }

        public boolean isOrderStatusCheck() {
            return orderStatusCheck;
        }
    }
}
