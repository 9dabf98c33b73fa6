/*
 * Response with one transaction's details: order number, type, payer and payee phones and creation
 * time, all read-only strings.
 */
package com.alrevex.bean.takeaway.beans;

import com.alrevex.response.BaseMetaResponse;

/**
 * 数字资产交易详情
 */
public class OrderNoDetailBean extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String orderNo;
        private String type;//交易类型
        private String payPhone;//付款方
        private String receivePhone;//收款方
        /**
         * Milliseconds kept as text, so callers parse it to a long before formatting it.
         */
        private String createTime;//毫秒

        public String getOrderNo() {
            return orderNo;
        }

        public String getType() {
            return type;
        }

        public String getPayPhone() {
            return payPhone;
        }

        public String getReceivePhone() {
            return receivePhone;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
