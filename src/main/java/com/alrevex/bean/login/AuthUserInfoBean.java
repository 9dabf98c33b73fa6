/*
 * Five read-only strings: openid, unionid, nickname, sex as text, and a head image URL. No setters
 * exist, so nothing here assigns them and each stays null until filled from outside.
 */
package com.alrevex.bean.login;

import java.io.Serializable;

/**
 * The WeChat user returned by the third-party sign-in.
 */
public class AuthUserInfoBean implements Serializable {

    private String openid;
    private String unionid;
    private String nickname;
    private String sex;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
