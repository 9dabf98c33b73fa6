/*
 * Response to generating a bill; its body returns the new bill id.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

/**
 * 生成账单返回
 */
public class GenerateAccountResponse extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * Stays null if it is not supplied.
         */
        private String accountingId;

        public String getAccountingId() {
            return accountingId;
        }
    }
}
