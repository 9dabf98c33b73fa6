/*
 * Holds a user's full profile as twenty-four strings, all copied from JSON in one constructor.
 * Fourteen fields also have setters. The other ten (userid, account_name, phone, photourl, age,
 * birthday, email, homeaddr, local and is_city_deliver) can only be read after construction.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class PersonalBean implements Serializable {
    private String userid;
    private String username;
    private String account_name;
    private String name;
    private String phone;
    private String photourl;
    private String sex;
    private String age;
    /**
     * birthday and age are independent strings; nothing here derives one from the other, so an
     * edit to one does not change the other.
     */
    private String birthday;
    private String email;
    /**
     * Unlike email, this field has a setter.
     */
    private String private_email;
    private String homeaddr;
    private String hometown;
    private String czaddr;
    private String local;
    private String gradute;
    private String workplace;
    private String profession;
    /**
     * telephone and person_mobile_phone are separate from phone. Only these two of the three have
     * setters, so phone keeps its JSON value.
     */
    private String telephone;
    private String person_mobile_phone;
    private String qq;
    private String weixin;
    private String signatures;
    /**
     * Kept as a string, not a boolean, with a getter only. A missing key gives an empty string
     * rather than false.
     */
    private String is_city_deliver;

    /**
     * Leaves every field null. Only the JSON constructor fills all twenty-four fields at once.
     */
    public PersonalBean() {
    }

    /**
     * Reads each key with optString, so a missing key yields an empty string rather than null.
     * Keys are case-sensitive and must match the spellings here exactly, including gradute, czaddr
     * and lower-case qq. Numeric JSON values, such as an age of 30, arrive as text like "30".
     */
    public PersonalBean(JSONObject j) {
        this.userid = j.optString("userid");
        this.username = j.optString("username");
        this.account_name = j.optString("account_name");
        this.name = j.optString("name");
        this.phone = j.optString("phone");
        this.photourl = j.optString("photourl");
        this.sex = j.optString("sex");
        this.age = j.optString("age");
        this.birthday = j.optString("birthday");
        this.email = j.optString("email");
        this.private_email = j.optString("private_email");
        this.homeaddr = j.optString("homeaddr");
        this.hometown = j.optString("hometown");
        this.czaddr = j.optString("czaddr");
        this.local = j.optString("local");
        this.gradute = j.optString("gradute");
        this.workplace = j.optString("workplace");
        this.profession = j.optString("profession");
        this.telephone = j.optString("telephone");
        this.person_mobile_phone = j.optString("person_mobile_phone");
        this.qq = j.optString("qq");
        this.weixin = j.optString("weixin");
        this.signatures = j.optString("signatures");
        this.is_city_deliver = j.optString("is_city_deliver");
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAccount_name() {
        return account_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhotourl() {
        return photourl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public String getPrivate_email() {
        return private_email;
    }

    public void setPrivate_email(String private_email) {
        this.private_email = private_email;
    }

    public String getHomeaddr() {
        return homeaddr;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getCzaddr() {
        return czaddr;
    }

    public void setCzaddr(String czaddr) {
        this.czaddr = czaddr;
    }

    public String getLocal() {
        return local;
    }

    public String getGradute() {
        return gradute;
    }

    public void setGradute(String gradute) {
        this.gradute = gradute;
    }

    public String getWorkplace() {
        return workplace;
    }

    public void setWorkplace(String workplace) {
        this.workplace = workplace;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPerson_mobile_phone() {
        return person_mobile_phone;
    }

    public void setPerson_mobile_phone(String person_mobile_phone) {
        this.person_mobile_phone = person_mobile_phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getSignatures() {
        return signatures;
    }

    public void setSignatures(String signatures) {
        this.signatures = signatures;
    }

    public String getIs_city_deliver() {
        return is_city_deliver;
    }
}
