/*
 * Adds a balance string and out_trade_no to the code and message inherited from LLBaseResponse.
 */
package com.alrevex.bean.llpay;

public class LLPayAccountBalanceQueryResponse extends LLBaseResponse {

    private String balance; // 余额，单位分
    private String out_trade_no;

    public String getBalance() {
        return balance;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }
}
