/*
 * Holds one account's user id, phone and password, each with a getter and a setter. Every field
 * starts null, and nothing here checks the phone format or requires any field.
 */
package com.normelin.royal.bean.mine;

import java.io.Serializable;

/**
 * A saved login account (the local account table's row).
 */
public class AccountBean implements Serializable {
    private String userId;
    private String phone;
    private String password;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
