/*
 * Holds one distributor's ids, name, phone and photo, first and latest success times, and success
 * count and income, all as mutable strings.
 */
package com.normelin.royal.bean.mine;

import java.io.Serializable;

public class DistributorBean implements Serializable {
    private String targetid;
    private String storeUserid;
    private String name;
    /**
     * phone and first_time have setters but no getters, so values written to them cannot be read
     * back through this class.
     */
    private String phone;
    private String photo;
    private String first_time;
    /**
     * The times are plain text, and nothing here parses or orders them.
     */
    private String latest_success_time;
    /**
     * success_count and success_income are strings too, so totals need parsing first, and an empty
     * or non-numeric value would make the parse fail.
     */
    private String success_count;
    private String success_income;

    public String getTargetid() {
        return targetid;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }

    public String getStoreUserid() {
        return storeUserid;
    }

    public void setStoreUserid(String storeUserid) {
        this.storeUserid = storeUserid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setFirst_time(String first_time) {
        this.first_time = first_time;
    }

    public String getLatest_success_time() {
        return latest_success_time;
    }

    public void setLatest_success_time(String latest_success_time) {
        this.latest_success_time = latest_success_time;
    }

    public String getSuccess_count() {
        return success_count;
    }

    public void setSuccess_count(String success_count) {
        this.success_count = success_count;
    }

    public String getSuccess_income() {
        return success_income;
    }

    public void setSuccess_income(String success_income) {
        this.success_income = success_income;
    }
}
