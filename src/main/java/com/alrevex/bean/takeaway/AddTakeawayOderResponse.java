/*
 * Response to placing a takeaway order, with the trade number, amount, subject, user, business
 * type, notify URL, origin and order time for payment.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

/**
 * 外卖下单返回的连连支付参数
 */
public class AddTakeawayOderResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public String tradeNo;
        /**
         * An int in fen, so 1999 means 19.99.
         */
        public int amount;//金额（分）
        public String subject;
        public String userType;
        public String userId;
        public String bizType;
        public String notifyUrl;
        public String origin;
        public String orderTime;
    }
}
