/*
 * Wraps the refund negotiation history of one order: its current refund status, its orderId and
 * the records as RefundApplyRecordBean entries.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 外卖退款协商记录
 */
public class GetRefundApplyRecordListResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public String applyStatus;//退款状态
        public String orderId;
        public List<RefundApplyRecordBean> recordBeanList;
    }
}
