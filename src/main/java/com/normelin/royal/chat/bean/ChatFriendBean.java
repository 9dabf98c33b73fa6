/*
 * Serializable holder of a user's ids, names, phone, photo paths, store name, region, sex and
 * several setting and version fields. Every accessor stores or returns its field as is, with no
 * checks or derived values. Boxed Integer fields stay null when never set, while isFriend and ulid
 * are primitive ints that default to 0, so code reading those two cannot tell "unset" from zero.
 */
package com.normelin.royal.chat.bean;

import java.io.Serializable;

/**
 * Implementing Serializable needs nothing more here because every field is a String, an Integer or
 * an int, all of which serialize too.
 */
public class ChatFriendBean implements Serializable {

    private String userid;
    private String name;
    private String fname;
    private String username;
    private String phone;
    private String photo;
    /**
     * localphoto is kept beside photo as a separate string; nothing here fills one from the other.
     */
    private String localphoto;
    private String storeName;
    private String background;
    private String prov;
    private String city;
    private Integer sex;
    /**
     * isFriend and ulid are the only primitive fields; their setters take int, so passing them a
     * null Integer throws when it is unboxed.
     */
    private int isFriend;
    private int ulid;
    private Integer groupingid;
    private String fcgryid;
    private Integer chattop;
    private Integer disturb;
    /**
     * modiVer and goodFriendModiVer are two separate nullable counters; nothing in this class
     * compares or increments them.
     */
    private Integer modiVer;
    private Integer goodFriendModiVer;
    private Integer v1;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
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

    public String getLocalphoto() {
        return localphoto;
    }

    public void setLocalphoto(String localphoto) {
        this.localphoto = localphoto;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getProv() {
        return prov;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Returns the stored Integer, null included; comparing it with an int, as in getSex() == 1,
     * unboxes it and throws NullPointerException when it is null.
     */
    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public int getUlid() {
        return ulid;
    }

    public void setUlid(int ulid) {
        this.ulid = ulid;
    }

    public Integer getGroupingid() {
        return groupingid;
    }

    public void setGroupingid(Integer groupingid) {
        this.groupingid = groupingid;
    }

    public String getFcgryid() {
        return fcgryid;
    }

    public void setFcgryid(String fcgryid) {
        this.fcgryid = fcgryid;
    }

    public Integer getChattop() {
        return chattop;
    }

    public void setChattop(Integer chattop) {
        this.chattop = chattop;
    }

    public Integer getDisturb() {
        return disturb;
    }

    public void setDisturb(Integer disturb) {
        this.disturb = disturb;
    }

    public Integer getModiVer() {
        return modiVer;
    }

    public void setModiVer(Integer modiVer) {
        this.modiVer = modiVer;
    }

    public Integer getGoodFriendModiVer() {
        return goodFriendModiVer;
    }

    public void setGoodFriendModiVer(Integer goodFriendModiVer) {
        this.goodFriendModiVer = goodFriendModiVer;
    }

    public Integer getV1() {
        return v1;
    }

    public void setV1(Integer v1) {
        this.v1 = v1;
    }
}
