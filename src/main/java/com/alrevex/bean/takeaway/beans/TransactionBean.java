/*
 * Response listing asset transactions, each with an income-or-expense type, trade number, changed
 * amount, role name and time.
 */
package com.alrevex.bean.takeaway.beans;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 数字资产交易记录
 */
public class TransactionBean extends BaseMetaResponse {

    private List<BodyItem> body;

    public List<BodyItem> getBody() {
        return body;
    }

    public static class BodyItem {
        private int type;//0 收入 1 支出
        private String tradeNo;
        /**
         * Kept as text; type records separately whether the entry is income or expense.
         */
        private String modifiedProperty;//变动数额
        private String roleName;
        private String operatime;//操作时间

        public int getType() {
            return type;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public String getModifiedProperty() {
            return modifiedProperty;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getOperatime() {
            return operatime;
        }
    }
}
