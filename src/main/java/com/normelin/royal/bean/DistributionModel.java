/*
 * Serializable distribution record: user, retail, order and store ids, display names, a photo URL,
 * an operation time, and sales and income kept as strings. Every field has a setter, but only
 * storid, username, photourl, operatime, sales and income can be read back. The ids userid,
 * retailid and orderid, and name, are write-only here.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class DistributionModel implements Serializable {
    private String userid;
    private String retailid;
    private String orderid;
    private String storid;
    private String name;
    private String username;
    private String photourl;
    private String operatime;
    /**
     * Sales and income are strings, so any sum or comparison needs them parsed first.
     */
    private String sales;
    private String income;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setRetailid(String retailid) {
        this.retailid = retailid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getStorid() {
        return storid;
    }

    public void setStorid(String storid) {
        this.storid = storid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public String getOperatime() {
        return operatime;
    }

    public void setOperatime(String operatime) {
        this.operatime = operatime;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }
}
