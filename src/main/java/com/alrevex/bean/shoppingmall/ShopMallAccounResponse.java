/*
 * Response with all bills grouped by year, each year holding per-month settled and unsettled
 * amounts and a settle flag.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 全部账单，按年分组
 */
public class ShopMallAccounResponse extends BaseMetaResponse {

    public List<BodyBean> body;

    public static class BodyBean {
        public int year;
        public List<AccountingBean> accounting;

        public static class AccountingBean {
            /**
             * Separate from the parent BodyBean.year; nothing here copies one into the other.
             */
            public int year;//本地：所属年份
            public int month;
            public String settleAmount;
            public String unsettleAmount;
            public int settleFlag;//1 已结算
        }
    }
}
