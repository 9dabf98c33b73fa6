/*
 * Adds one read-only params string to LLBaseResponse's code and message.
 */
package com.alrevex.bean.llpay;

public class LLPayGetWalletUrlResponse extends LLBaseResponse {

    private String params; // 钱包页面地址

    public String getParams() {
        return params;
    }
}
