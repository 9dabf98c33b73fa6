/*
 * Reads a merged payment answer for takeaway orders. It carries a trade number, amount, subject,
 * user and business type, a notify URL, an origin and an order time, all as strings.
 */
package com.alrevex.bean.order;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class TakeAwayOrderMergePayResponse extends BaseMetaResponse {

    public TakeAwayOrderMergePayBody body;

    public static class TakeAwayOrderMergePayBody implements Serializable {

        public String tradeNo;
        public String amount;
        public String subject;
        public String userType;
        public String userId;
        public String bizType;
        public String notifyUrl;
        public String origin;
        public String orderTime;
    }
}
