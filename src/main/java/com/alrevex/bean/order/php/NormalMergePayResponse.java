/*
 * Reads a merged payment answer whose body wraps one LlPayInfo. That block holds the trade number,
 * amount, subject, user, business type, notify URL, origin and order time, all as strings. It is a
 * separate type from the LlPayInfo classes of the other order responses.
 */
package com.alrevex.bean.order.php;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class NormalMergePayResponse extends BaseMetaResponse {

    public NormalMergePayBody body;

    public static class NormalMergePayBody implements Serializable {

        public LlPayInfo llPayInfo;
    }

    public static class LlPayInfo implements Serializable {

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
