/*
 * Holds the result of an after-sale submit or refund approval. body.type picks the follow-up step,
 * and llPayInfo carries the payment order fields used when a payment step is required.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

/**
 * 外卖售后提交/同意退款返回，type为"0"时需要走连连支付
 */
public class GetAfterSaleSubmitResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public String type;
        public LlPayInfo llPayInfo;
    }

    public static class LlPayInfo {
        public String tradeNo;
        /**
         * The amount is an int counted in cents, so 12.50 arrives as 1250.
         */
        public int amount;//金额（分）
        public String subject;
        public String userType;
        public String userId;
        public String bizType;
        public String notifyUrl;
        public String origin;
        public String orderTime;
        public String receiver_id;
    }
}
