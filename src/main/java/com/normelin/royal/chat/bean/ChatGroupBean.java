/*
 * Serializable holder of one group's id, name, photo and background paths, a userid, several
 * setting fields and a version counter. All accessors just store or return their field, so nothing
 * here validates the settings or keeps them consistent with each other. Every number is a boxed
 * Integer, so any of them can be null when never set.
 */
package com.normelin.royal.chat.bean;

import java.io.Serializable;

public class ChatGroupBean implements Serializable {

    private String groupId;
    private String name;
    private String photo;
    private String localphoto;
    private String background;
    private String userid;
    /**
     * chattop, disturb, showmember, saveinphone and allowInvite are Integers, not booleans, so
     * checks must compare values and handle null rather than test true or false.
     */
    private Integer chattop;
    private Integer disturb;
    private Integer showmember;
    private Integer saveinphone;
    /**
     * hasNum is a plain nullable Integer; no code here keeps it in step with any list of members.
     */
    private Integer hasNum;
    private Integer allowInvite;
    /**
     * modiVer is only stored; nothing in this class increments or compares it.
     */
    private Integer modiVer;
    private Integer v2;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public Integer getShowmember() {
        return showmember;
    }

    public void setShowmember(Integer showmember) {
        this.showmember = showmember;
    }

    public Integer getSaveinphone() {
        return saveinphone;
    }

    public void setSaveinphone(Integer saveinphone) {
        this.saveinphone = saveinphone;
    }

    public Integer getHasNum() {
        return hasNum;
    }

    public void setHasNum(Integer hasNum) {
        this.hasNum = hasNum;
    }

    public Integer getAllowInvite() {
        return allowInvite;
    }

    public void setAllowInvite(Integer allowInvite) {
        this.allowInvite = allowInvite;
    }

    public Integer getModiVer() {
        return modiVer;
    }

    public void setModiVer(Integer modiVer) {
        this.modiVer = modiVer;
    }

    public Integer getV2() {
        return v2;
    }

    public void setV2(Integer v2) {
        this.v2 = v2;
    }
}
