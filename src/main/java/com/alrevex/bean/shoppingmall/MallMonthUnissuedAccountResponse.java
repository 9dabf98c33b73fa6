/*
 * Response listing the stores whose bills for the current month are not yet issued, with a notice
 * text, a store count, the total pending amount and each store's pending amount.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 商场本月待出账店铺列表
 */
public class MallMonthUnissuedAccountResponse extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String value;//账单生成中的提示语
        /**
         * The count and the total are strings and are not checked against storeList, so nothing
         * here keeps them equal to its size and sum.
         */
        private String totalNum;//参与结算店铺数
        private String unsettleAmount;//待出账总额
        private List<StoreListBean> storeList;

        public String getValue() {
            return value;
        }

        public String getTotalNum() {
            return totalNum;
        }

        public String getUnsettleAmount() {
            return unsettleAmount;
        }

        public List<StoreListBean> getStoreList() {
            return storeList;
        }

        public static class StoreListBean {
            private String storeid;
            private String storename;
            /**
             * Each store's amount is text; summing them needs parsing.
             */
            private String amount;//待出账金额

            public String getStoreid() {
                return storeid;
            }

            public String getStorename() {
                return storename;
            }

            public String getAmount() {
                return amount;
            }
        }
    }
}
