/*
 * Response with a month's bills for a mall or a store: a notice text, settled and unsettled
 * totals, counts of stores and bills, and the bill list itself.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 商场/店铺月账单列表
 */
public class MallAndStoreMonthAccountResponse extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String value;//账单生成中的提示语
        private String unsettleAmount;//待结算总额
        private String settleAmount;//已结算总额
        /**
         * These counts arrive as strings and are not checked against the size of the list.
         */
        private String totalNum;//参与结算店铺数
        private String accountingNum;//账单数
        /**
         * Each item is an AccountingListBean; stays null if it is not supplied.
         */
        private List<AccountingListBean> accountingList;

        public String getValue() {
            return value;
        }

        public String getUnsettleAmount() {
            return unsettleAmount;
        }

        public String getSettleAmount() {
            return settleAmount;
        }

        public String getTotalNum() {
            return totalNum;
        }

        public String getAccountingNum() {
            return accountingNum;
        }

        public List<AccountingListBean> getAccountingList() {
            return accountingList;
        }
    }
}
