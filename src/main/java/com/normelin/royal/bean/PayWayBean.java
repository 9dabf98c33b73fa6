/*
 * Holds a payment way id and name. It has getters only, so reflection or deserialization fills it.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class PayWayBean implements Serializable {
    private String pwid;
    private String payment;

    public String getPwid() {
        return pwid;
    }

    public String getPayment() {
        return payment;
    }
}
