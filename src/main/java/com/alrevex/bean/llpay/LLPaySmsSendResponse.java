/*
 * Adds a read-only token string to LLBaseResponse's code and message.
 */
package com.alrevex.bean.llpay;

public class LLPaySmsSendResponse extends LLBaseResponse {

    private String token;

    public String getToken() {
        return token;
    }
}
