/*
 * Adds an account status string and a mobile number to LLBaseResponse's code and message.
 */
package com.alrevex.bean.llpay;

public class LLPayAccountInfoResponse extends LLBaseResponse {

    private String status; // 0 需要实名认证 -1 未创建钱包
    private String mobile;

    public String getStatus() {
        return status;
    }

    public String getMobile() {
        return mobile;
    }
}
