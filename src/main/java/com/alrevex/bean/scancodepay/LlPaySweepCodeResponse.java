/*
 * Holds the public order fields of a scan-code payment: trade number, amount, subject, user,
 * business type, notify URL, origin and order time, with no logic of its own.
 */
package com.alrevex.bean.scancodepay;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class LlPaySweepCodeResponse extends BaseMetaResponse {

    public LlPaySweepCodeBody body;

    public static class LlPaySweepCodeBody implements Serializable {

        public String tradeNo;
        public double amount; // 分
        public String subject;
        public String userType;
        public String userId;
        public String bizType;
        public String notifyUrl;
        public String origin;
        public String orderTime;
    }
}
