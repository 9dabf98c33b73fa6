/*
 * Serializable prize-record entry holding a numeric type, a user name, a phone and a prize level.
 * It exposes read-only getters.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class AwardDetailBean implements Serializable {
    private int type;
    private String userName;
    private String phone;
    private String prize_level;

    public int getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPrize_level() {
        return prize_level;
    }
}
