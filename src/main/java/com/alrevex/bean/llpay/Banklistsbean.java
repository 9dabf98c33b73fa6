package com.alrevex.bean.llpay;

import java.io.Serializable;

/**
 * Pairs a bank code with a name; the constructor takes the code first, and only the name is
 * public.
 */
public class Banklistsbean implements Serializable {

    public String bankName;
    private String bankCode;

    public Banklistsbean(String bankCode, String bankName) {
        this.bankCode = bankCode;
        this.bankName = bankName;
    }
}
