/*
 * Serializable holder of five strings, including a store id and two phone fields, with getters
 * only; without setters or a constructor, values arrive only through reflection-based parsing or
 * Java deserialization.
 */
package com.alrevex.bean;

import java.io.Serializable;

public class CustomPeopleBean implements Serializable {

    private String scid;
    private String storeid;
    private String phone;
    private String telphone;
    private String isonline;

    public String getScid() {
        return scid;
    }

    public String getStoreid() {
        return storeid;
    }

    public String getPhone() {
        return phone;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getIsonline() {
        return isonline;
    }
}
