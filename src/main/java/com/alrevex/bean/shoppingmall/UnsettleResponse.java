/*
 * Response with a store's unsettled bills: store id, name and logo, a total, the statistic date,
 * and each bill's id, amount, settle day and new flag.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 店铺未结算账单
 */
public class UnsettleResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public String storeid;
        public String storename;
        public String storelogo;
        /**
         * Not checked against the sum of the bills.
         */
        public String totalAmount;//合计
        public String statisticDate;//统计时间
        public List<AccountingBean> accounting;

        public static class AccountingBean {
            public String accountingId;
            public String settleAmount;
            public String settleDay;
            public boolean newFlag;//是否新账单
        }
    }
}
