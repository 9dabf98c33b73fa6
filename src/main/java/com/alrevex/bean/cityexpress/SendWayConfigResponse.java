/*
 * Holds the store-pickup settings: default flag, auto refund on expiry, validity in days, phone
 * and pickup address.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

/**
 * 到店自提配置
 */
public class SendWayConfigResponse extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        public String is_def;//是否默认 0否 1是
        /**
         * Absent int fields read as 0, so a missing auto-refund flag looks like off.
         */
        public int order_expired_auto_payback;//过期自动退款 0否
        public int order_period_validity;//订单有效期（天）
        public String phone_num;
        public String take_address;
    }
}
