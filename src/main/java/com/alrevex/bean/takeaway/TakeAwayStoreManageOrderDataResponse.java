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

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private String salesAmount;
        private String salesAmountYesterday;
        private String orderCount;
        private String orderCountYesterday;
        private String totalremain;//可用余额
        private String remain;//可提现余额

        public String getSalesAmount() {
            return salesAmount;
        }

        public void setSalesAmount(String salesAmount) {
            this.salesAmount = salesAmount;
        }

        public String getSalesAmountYesterday() {
            return salesAmountYesterday;
        }

        public void setSalesAmountYesterday(String salesAmountYesterday) {
            this.salesAmountYesterday = salesAmountYesterday;
        }

        public String getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(String orderCount) {
            this.orderCount = orderCount;
        }

        public String getOrderCountYesterday() {
            return orderCountYesterday;
        }

        public void setOrderCountYesterday(String orderCountYesterday) {
            this.orderCountYesterday = orderCountYesterday;
        }

        public String getTotalremain() {
            return totalremain;
        }

        public void setTotalremain(String totalremain) {
            this.totalremain = totalremain;
        }

        public String getRemain() {
            return remain;
        }

        public void setRemain(String remain) {
            this.remain = remain;
        }
    }
}
