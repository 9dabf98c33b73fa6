/*
 * Holds five String values, all null until set, behind getters and setters, and implements
 * Serializable with no declared serialVersionUID.
 */
package com.normelin.royal.chat.bean;

import java.io.Serializable;

public class RedGrabDetailBean implements Serializable {

    private String userid;
    private String name;
    private String photo;
    /**
     * Kept as a String, unlike the double amounts in RedDetailBean, so arithmetic on it needs a
     * parse first.
     */
    private String money;
    private String time;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
