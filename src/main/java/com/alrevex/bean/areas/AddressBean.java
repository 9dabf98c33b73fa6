/*
 * Holds one address as mostly strings, including ids for province, city and area, a combined pca
 * text and coordinates kept as strings. Only some fields have setters: sid, consignee,
 * consignee_sex, tel, addr, postcode, is_upgrade, is_on and isOn. Screens can therefore change
 * these before passing the bean on, while every other field keeps whatever value it was filled
 * with. No method does any checking or conversion.
 */
package com.alrevex.bean.areas;

import java.io.Serializable;

/**
 * A shipping address of the user (list, edit and order screens pass it as a Serializable extra).
 */
public class AddressBean implements Serializable {

    private String sid;
    private String consignee;
    private String consignee_sex; // 0 先生 1 女士
    private String tel;
    private String addr;
    private String address;
    private String floor_gate;
    private String postcode;
    private String provid;
    private String cityid;
    private String areaid;
    private String pca;
    private String latitude;
    private String longitude;
    /**
     * The four int fields default to 0 when never filled, so a missing value reads the same as an
     * explicit 0.
     */
    private int is_upgrade;
    private int is_on; // 1 默认地址
    /**
     * The default flag exists twice, as int is_on and as string isOn, each with its own setter.
     * Nothing in this class keeps the two in step, so code that changes one must also set the
     * other if both are read.
     */
    private String isOn; // "true" 默认地址
    private int illegitimate;
    private int illegScopeDelivery;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getConsignee_sex() {
        return consignee_sex;
    }

    public void setConsignee_sex(String consignee_sex) {
        this.consignee_sex = consignee_sex;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getAddress() {
        return address;
    }

    public String getFloor_gate() {
        return floor_gate;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getProvid() {
        return provid;
    }

    public String getCityid() {
        return cityid;
    }

    public String getAreaid() {
        return areaid;
    }

    public String getPca() {
        return pca;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getIs_upgrade() {
        return is_upgrade;
    }

    public void setIs_upgrade(int is_upgrade) {
        this.is_upgrade = is_upgrade;
    }

    public int getIs_on() {
        return is_on;
    }

    public void setIs_on(int is_on) {
        this.is_on = is_on;
    }

    public String getIsOn() {
        return isOn;
    }

    public void setIsOn(String isOn) {
        this.isOn = isOn;
    }

    public int getIllegitimate() {
        return illegitimate;
    }

    public int getIllegScopeDelivery() {
        return illegScopeDelivery;
    }
}
