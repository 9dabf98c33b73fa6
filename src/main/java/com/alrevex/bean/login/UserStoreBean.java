/*
 * Holds one store's profile: ids, name, contact, type, status flags, region ids, address, map
 * position and rate settings. Flags and rates are strings. storeType, latitude and longitude are
 * boxed, so they stay null when unset. is_verify is a primitive int and defaults to 0.
 */
package com.alrevex.bean.login;

import java.io.Serializable;

/**
 * The signed-in person's store ("person" block of the login answer).
 */
public class UserStoreBean implements Serializable {

    private String userid;
    private String storeid;
    private String storename;
    private String logo;
    private String phone;
    /**
     * Because storeType is a boxed Integer, compare it with equals or unbox it only after a null
     * check. Unboxing null throws NullPointerException.
     */
    private Integer storeType; // 1 外卖 3 积分
    private String is_pay;
    private String businessif;
    private String audit_status;
    private String provid;
    private String cityid;
    private String areaid;
    private String pca;
    private String detail_addr;
    /**
     * As a primitive, is_verify cannot tell an absent value apart from a real 0.
     */
    private int is_verify;
    /**
     * is_shipping has a setter but no getter in this class.
     */
    private String is_shipping;
    /**
     * getLatitude and getLongitude may return null. Unboxing either one into a double for a map
     * position then throws.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Percent, rate and discount are kept as strings, so parse them before arithmetic. Null or
     * non-numeric text makes parsing fail.
     */
    private String share_percent;
    private String invoice_rate;
    private String discount;
    private String address;

    public String getUserid() {
        return userid;
    }

    public String getStoreid() {
        return storeid;
    }

    public String getStorename() {
        return storename;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getStoreType() {
        return storeType;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public String getBusinessif() {
        return businessif;
    }

    public String getAudit_status() {
        return audit_status;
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

    public String getDetail_addr() {
        return detail_addr;
    }

    public int getIs_verify() {
        return is_verify;
    }

    public void setIs_verify(int is_verify) {
        this.is_verify = is_verify;
    }

    public void setIs_shipping(String is_shipping) {
        this.is_shipping = is_shipping;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getShare_percent() {
        return share_percent;
    }

    public void setShare_percent(String share_percent) {
        this.share_percent = share_percent;
    }

    public String getInvoice_rate() {
        return invoice_rate;
    }

    public void setInvoice_rate(String invoice_rate) {
        this.invoice_rate = invoice_rate;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getAddress() {
        return address;
    }
}
