/*
 * Carries two int flags from the store funds home reply: whether a pay password has been set and
 * whether the certification data is complete. Each flag has a getter and a setter, so code holding
 * the object can both read and change it.
 */
package com.normelin.royal.storemoney.model;

import java.io.Serializable;

/**
 * 店铺资金首页的状态：是否已设置支付密码、是否已补齐认证资料（0 否，1 是）。
 */
public class StoreMoneyIndex implements Serializable {

    private int is_set_pay_password;
    private int is_completed_information;

    public int getIs_set_pay_password() {
        return is_set_pay_password;
    }

    public void setIs_set_pay_password(int is_set_pay_password) {
        this.is_set_pay_password = is_set_pay_password;
    }

    public int getIs_completed_information() {
        return is_completed_information;
    }

    public void setIs_completed_information(int is_completed_information) {
        this.is_completed_information = is_completed_information;
    }
}
