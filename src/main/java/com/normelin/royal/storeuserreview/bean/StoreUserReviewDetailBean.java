/*
 * Holds the full certification data of one pending store as fourteen text fields. Each field has a
 * getter and no setter, so once an object exists its values can be read but not changed through
 * this class.
 */
package com.normelin.royal.storeuserreview.bean;

import java.io.Serializable;

/**
 * 待审核商户的认证资料：商户与经营者、证件照片（营业执照 businessimg，身份证正反面 manager / managerback）、
 * 店铺与联系人、推荐人。
 */
public class StoreUserReviewDetailBean implements Serializable {

    private String storeid;
    private String merchantName;
    private String businessName;
    /**
     * The ID number is kept as given: nothing in this class masks it.
     */
    private String idnameTxt;
    private String storename;
    private String contacter;
    private String contacterPhone;
    private String address;
    private String catname;
    private String businessimg;
    private String manager;
    private String managerback;
    private String refName;
    private String refPhone;

    public String getStoreid() {
        return storeid;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getIdnameTxt() {
        return idnameTxt;
    }

    public String getStorename() {
        return storename;
    }

    public String getContacter() {
        return contacter;
    }

    public String getContacterPhone() {
        return contacterPhone;
    }

    public String getAddress() {
        return address;
    }

    public String getCatname() {
        return catname;
    }

    public String getBusinessimg() {
        return businessimg;
    }

    public String getManager() {
        return manager;
    }

    public String getManagerback() {
        return managerback;
    }

    public String getRefName() {
        return refName;
    }

    public String getRefPhone() {
        return refPhone;
    }
}
