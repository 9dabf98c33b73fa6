/*
 * Holds one pending store as seven read-only text fields. ReviewListAdapter shows merchantName or,
 * when that is empty, storename, along with catname, contacter with contacterPhone, and address;
 * storeid is not shown in the row.
 */
package com.normelin.royal.storeuserreview.bean;

import java.io.Serializable;

/**
 * 待审核商户列表的一项。
 */
public class StoreUserReviewBean implements Serializable {

    private String storeid;
    private String storename;
    private String merchantName;
    private String contacter;
    private String contacterPhone;
    private String address;
    private String catname;

    public String getStoreid() {
        return storeid;
    }

    public String getStorename() {
        return storename;
    }

    public String getMerchantName() {
        return merchantName;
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
}
