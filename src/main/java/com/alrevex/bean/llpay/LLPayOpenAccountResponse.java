/*
 * Adds a read-only state string to the code and message of LLBaseResponse.
 */
package com.alrevex.bean.llpay;

public class LLPayOpenAccountResponse extends LLBaseResponse {

    private String state;

    public String getState() {
        return state;
    }
}
