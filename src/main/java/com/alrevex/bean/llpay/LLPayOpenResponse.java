/*
 * Adds a public, writable params string to LLBaseResponse.
 */
package com.alrevex.bean.llpay;

public class LLPayOpenResponse extends LLBaseResponse {

    public String params;
}
