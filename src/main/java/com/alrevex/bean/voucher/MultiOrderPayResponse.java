/*
 * Response with the same trade fields as GetPayInfoForFactoryResponse's body plus receive_name.
 * The two classes are separate, so a field added to one is not in the other.
 */
package com.alrevex.bean.voucher;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class MultiOrderPayResponse extends BaseMetaResponse {

    public Body body;

    public static class Body implements Serializable {

        public String tradeNo;
        public long amount;
        public String subject;
        public String userType;
        public String userId;
        public String bizType;
        public String notifyUrl;
        public String origin;
        public String orderTime;
        public String receive_name;
    }
}
