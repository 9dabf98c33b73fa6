/*
 * Holds a read-only user id and phone with no setters, so its values only come from outside this
 * code.
 */
package com.normelin.royal.bean.mine;

import java.io.Serializable;

public class DistributorServerBean implements Serializable {
    private String userid;
    private String phone;

    public String getUserid() {
        return userid;
    }

    public String getPhone() {
        return phone;
    }
}
