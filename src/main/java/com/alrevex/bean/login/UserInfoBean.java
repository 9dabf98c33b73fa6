/*
 * Holds the signed-in person's account data as plain fields with accessors. It is Serializable
 * together with its nested UserStoreBean, so the whole object can be stored or passed on. Most
 * fields are strings even where they hold flags, counts or money, so callers must parse them. Any
 * field that is never set stays null.
 */
package com.alrevex.bean.login;

import java.io.Serializable;

/**
 * The signed-in person's account, read by Gson from the "user" block of the PHP login and user-info
 * answers and kept by RoyalApplication for the session.
 */
public class UserInfoBean implements Serializable {

    private String userid;
    private String username;
    private String name;
    private String accountName;
    private String phone;
    private String email;
    private String photo;
    /**
     * The token is held as a plain string with a public getter and setter, and it is serialized
     * with the rest of the object.
     */
    private String user_token;
    private String is_set_pay_password; // 是否设置了支付密码 1是
    private String changePassword;
    private String remain; // 余额
    /**
     * Unlike the other money-like fields, points is a primitive double, so an unset value reads as
     * 0.0 rather than null.
     */
    private double points; // 代金券
    private String jf; // 积分
    private String is_deliver; // 配送员状态 0/1/2
    private String shop_look;
    private String unotpaycount; // 待付款
    private String unotsendcount; // 待发货
    private String unotsurecount; // 待收货
    private String unotrefundcount; // 售后
    /**
     * The nested store record is null until something sets it, so check it before reading store
     * fields through this object.
     */
    private UserStoreBean userStoreBean;
    /**
     * telephone has a setter but no getter in this class, and it is separate from phone.
     */
    private String telephone;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getIs_set_pay_password() {
        return is_set_pay_password;
    }

    public void setIs_set_pay_password(String is_set_pay_password) {
        this.is_set_pay_password = is_set_pay_password;
    }

    public String getChangePassword() {
        return changePassword;
    }

    public void setChangePassword(String changePassword) {
        this.changePassword = changePassword;
    }

    /**
     * From remain down to the order counts, these values have getters but no setters here. The
     * counts are strings, so parse them before doing arithmetic and handle null or empty text.
     */
    public String getRemain() {
        return remain;
    }

    public double getPoints() {
        return points;
    }

    public String getJf() {
        return jf;
    }

    public String getIs_deliver() {
        return is_deliver;
    }

    public String getShop_look() {
        return shop_look;
    }

    public String getUnotpaycount() {
        return unotpaycount;
    }

    public String getUnotsendcount() {
        return unotsendcount;
    }

    public String getUnotsurecount() {
        return unotsurecount;
    }

    public String getUnotrefundcount() {
        return unotrefundcount;
    }

    public UserStoreBean getUserStoreBean() {
        return userStoreBean;
    }

    public void setUserStoreBean(UserStoreBean userStoreBean) {
        this.userStoreBean = userStoreBean;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
