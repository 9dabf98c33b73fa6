/*
 * Gathers what a refund or refund-refusal screen shows: the reason choices, the store's phone
 * numbers, logo and name, a goods count, the refund amount with its tip text, whether the delivery
 * fee applies, and the sendTypeId.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 退款/拒绝退款原因列表及订单店铺信息
 */
public class GetRefundReasonListResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public List<TakeawayRefundReasonBean> reason;
        public String[] phoneList;
        public String storeLogo;
        public String storeName;
        public String goodsNum;
        public double rebate;//退款金额
        public String reBateTip;
        public boolean isNeedFare;//是否需要配送费
        public String sendTypeId;
    }
}
