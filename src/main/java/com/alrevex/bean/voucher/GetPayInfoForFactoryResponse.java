/*
 * Response with the details of a trade to pay: trade number, amount, subject, user and business
 * fields, notify URL, origin and order time, all as public fields.
 */
package com.alrevex.bean.voucher;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class GetPayInfoForFactoryResponse extends BaseMetaResponse {

    public Body body;

    public static class Body implements Serializable {

        public String tradeNo;
        public long amount; // 分
        public String subject;
        public String userType;
        public String userId;
        public String bizType;
        public String notifyUrl;
        public String origin;
        public String orderTime;
    }
}
