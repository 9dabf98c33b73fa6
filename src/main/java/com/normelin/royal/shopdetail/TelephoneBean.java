/*
 * Wraps one contact phone number of a store in a serializable object whose number can be read and
 * replaced after it is built.
 */
package com.normelin.royal.shopdetail;

import java.io.Serializable;

/**
 * 店铺的一个其他联系电话（编辑列表中的一行）。
 */
public class TelephoneBean implements Serializable {

    private String telephone;

    public TelephoneBean(String telephone) {
        this.telephone = telephone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
