/*
 * Response with a store's sales amount and order count for today and yesterday, plus two balances,
 * all delivered as read-only strings.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

/**
 * 外卖店铺今日/昨日经营数据及余额
 */
public class TakeAwayStoreManageOrderDataResponse extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * Amounts and counts are strings, so comparing today with yesterday needs parsing first.
         */
        private String salesAmount;
        private String salesAmountYesterday;
        private String orderCount;
        private String orderCountYesterday;
        private String totalremain;//可用余额
        private String remain;//可提现余额

        public String getSalesAmount() {
            return salesAmount;
        }

        public String getSalesAmountYesterday() {
            return salesAmountYesterday;
        }

        public String getOrderCount() {
            return orderCount;
        }

        public String getOrderCountYesterday() {
            return orderCountYesterday;
        }

        public String getTotalremain() {
            return totalremain;
        }

        public String getRemain() {
            return remain;
        }
    }
}
