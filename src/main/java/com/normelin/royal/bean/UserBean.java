/*
 * Read-only profile summary built once from a JSON object: a name, a photo, a store id and five
 * account figures, all held as strings.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class UserBean implements Serializable {
    private String userName;
    private String photo;
    private String storeId;
    /**
     * Figures such as integral and balance stay text, so a JSON number 12.50 arrives as "12.5" and
     * callers parse it before doing any math.
     */
    private String integral;
    private String vouchers;
    private String balance;
    private String collect;
    private String friends;

    public UserBean() {
    }

    /**
     * Keys are matched case-sensitively, so "userName" and "storeId" must appear in exactly that
     * casing; any missing key becomes "".
     */
    public UserBean(JSONObject j) {
        this.userName = j.optString("userName");
        this.photo = j.optString("photo");
        this.storeId = j.optString("storeId");
        this.integral = j.optString("integral");
        this.vouchers = j.optString("vouchers");
        this.balance = j.optString("balance");
        this.collect = j.optString("collect");
        this.friends = j.optString("friends");
    }

    public String getUserName() {
        return userName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getIntegral() {
        return integral;
    }

    public String getVouchers() {
        return vouchers;
    }

    public String getBalance() {
        return balance;
    }

    public String getCollect() {
        return collect;
    }

    public String getFriends() {
        return friends;
    }
}
