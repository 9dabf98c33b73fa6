/*
 * Holds a person's profile as thirteen strings copied from JSON: identity, contact handles,
 * graduate, work place, two addresses and a signature. It has only getters, so the profile cannot
 * change after construction.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class PersionInformationBean implements Serializable {
    private String userid;
    private String name;
    private String photo;
    private String sex;
    private String age;
    private String telephone;
    private String weixin;
    /**
     * The JSON key is the upper-case QQ. Because optString matches keys exactly, a payload with a
     * lower-case qq key leaves this an empty string.
     */
    private String QQ;
    private String graduate;
    private String workPlace;
    private String homeAddr;
    private String czAddr;
    private String signatures;

    public PersionInformationBean() {
    }

    /**
     * Matches each key exactly and case-sensitively, so workPlace, homeAddr and czAddr must arrive
     * in that camel case or become empty strings. Age and sex stay text even when the JSON sends
     * them as numbers, for example 25 becomes "25".
     */
    public PersionInformationBean(JSONObject j) {
        this.userid = j.optString("userid");
        this.name = j.optString("name");
        this.photo = j.optString("photo");
        this.sex = j.optString("sex");
        this.age = j.optString("age");
        this.telephone = j.optString("telephone");
        this.weixin = j.optString("weixin");
        this.QQ = j.optString("QQ");
        this.graduate = j.optString("graduate");
        this.workPlace = j.optString("workPlace");
        this.homeAddr = j.optString("homeAddr");
        this.czAddr = j.optString("czAddr");
        this.signatures = j.optString("signatures");
    }

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getQQ() {
        return QQ;
    }

    public String getGraduate() {
        return graduate;
    }

    public String getWorkPlace() {
        return workPlace;
    }

    public String getHomeAddr() {
        return homeAddr;
    }

    public String getCzAddr() {
        return czAddr;
    }

    public String getSignatures() {
        return signatures;
    }
}
