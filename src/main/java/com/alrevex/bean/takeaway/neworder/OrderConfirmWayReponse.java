/*
 * Response giving a store's order acceptance mode as a single boolean, read through
 * body.isCheck().
 */
package com.alrevex.bean.takeaway.neworder;

import com.alrevex.response.BaseMetaResponse;

/**
 * 外卖店铺接单方式
 */
public class OrderConfirmWayReponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        private boolean check;//是否自动接单

        public boolean isCheck() {
            return check;
        }
    }
}
