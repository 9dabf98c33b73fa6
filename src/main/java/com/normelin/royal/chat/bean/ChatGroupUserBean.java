/*
 * Serializable holder of one group member's record: group and user ids, four name fields, photo
 * paths, phone, three version counters and a selection flag. Accessors only store and return their
 * field. The counters are nullable Integers, while box_isSelect is a primitive boolean that starts
 * false.
 */
package com.normelin.royal.chat.bean;

import java.io.Serializable;

public class ChatGroupUserBean implements Serializable {

    /**
     * Both ids are plain strings; neither is checked for null or empty here.
     */
    private String groupid;
    private String userid;
    private String username;
    /**
     * username, nickname, name and fname are kept side by side; no accessor picks or falls back
     * between them, so callers choose which one to show.
     */
    private String nickname;
    private String name;
    private String fname;
    private String photo;
    private String localphoto;
    private String phone;
    /**
     * userModiVer, goodFriendModiVer and modiVer are independent; setting one leaves the others
     * unchanged.
     */
    private Integer userModiVer;
    private Integer goodFriendModiVer;
    private Integer modiVer;
    private Integer v1;
    /**
     * The only primitive field; by bean convention its getter is isBox_isSelect rather than a get
     * method, which matters to any tool that finds properties by accessor name.
     */
    private boolean box_isSelect;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getUserModiVer() {
        return userModiVer;
    }

    public void setUserModiVer(Integer userModiVer) {
        this.userModiVer = userModiVer;
    }

    public Integer getGoodFriendModiVer() {
        return goodFriendModiVer;
    }

    public void setGoodFriendModiVer(Integer goodFriendModiVer) {
        this.goodFriendModiVer = goodFriendModiVer;
    }

    public Integer getModiVer() {
        return modiVer;
    }

    public void setModiVer(Integer modiVer) {
        this.modiVer = modiVer;
    }

    public Integer getV1() {
        return v1;
    }

    public void setV1(Integer v1) {
        this.v1 = v1;
    }

    public boolean isBox_isSelect() {
        return box_isSelect;
    }

    public void setBox_isSelect(boolean box_isSelect) {
        this.box_isSelect = box_isSelect;
    }
}
