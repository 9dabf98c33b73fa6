/*
 * Response with order reminder counts by type; each entry pairs a countType code with its count.
 */
package com.alrevex.bean.takeaway.neworder;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 外卖订单提醒数量
 */
public class TakeawayNoticeCountResponse extends BaseMetaResponse {

    public List<TakeawayOrderCountBean> body;

    public static class TakeawayOrderCountBean {
        public int countType;//1 新订单 2 催单 3 退款
        public int countNum;
    }
}
