/*
 * Reads a recharge answer whose body holds a trade number.
 */
package com.alrevex.bean.oldinterface;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class MobileRechargePayInfoResponse extends BaseMetaResponse {

    public MobileRechargePayInfoBody body;

    /**
     * Returns null instead of throwing when the answer has no body.
     */
    public String getTradeno() {
        return body == null ? null : body.tradeno;
    }

    public static class MobileRechargePayInfoBody implements Serializable {

        public String tradeno; // 充值订单号
    }
}
