/*
 * Adds a total remaining amount and a show flag, both Strings, to LLBaseResponse, so callers parse
 * them.
 */
package com.alrevex.bean.llpay;

public class WalletRemainResponse extends LLBaseResponse {

    private String totalremain; // 分
    private String isshow; // 1 显示

    public String getTotalremain() {
        return totalremain;
    }

    public String getIsshow() {
        return isshow;
    }
}
