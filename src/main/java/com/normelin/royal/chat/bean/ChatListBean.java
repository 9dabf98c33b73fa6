/*
 * Serializable entry of a conversation list: a chat id and operation, last content and time,
 * counters and flags, a draft and a display name. Accessors store and return fields unchanged, so
 * counts and flags are only as current as whoever last set them.
 */
package com.normelin.royal.chat.bean;

import java.io.Serializable;

public class ChatListBean implements Serializable {

    private String chatid;
    private String operation;
    private String content;
    /**
     * lasttime is a String, so sorting entries by it needs parsing first; compared as text, "9"
     * sorts after "10".
     */
    private String lasttime;
    /**
     * readnum, atme, chattop, disturb and sendMsgState are nullable Integers; unboxing one that is
     * null throws NullPointerException.
     */
    private Integer readnum;
    private Integer atme;
    private Integer chattop;
    private Integer disturb;
    private Integer sendMsgState;
    /**
     * mixId is an Integer here, while the other chat beans carry mixId as a String, so moving a
     * value between them needs a parse or a toString.
     */
    private Integer mixId;
    private String drafts;
    private String chatname;

    public String getChatid() {
        return chatid;
    }

    public void setChatid(String chatid) {
        this.chatid = chatid;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public Integer getReadnum() {
        return readnum;
    }

    public void setReadnum(Integer readnum) {
        this.readnum = readnum;
    }

    public Integer getAtme() {
        return atme;
    }

    public void setAtme(Integer atme) {
        this.atme = atme;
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

    public Integer getSendMsgState() {
        return sendMsgState;
    }

    public void setSendMsgState(Integer sendMsgState) {
        this.sendMsgState = sendMsgState;
    }

    public Integer getMixId() {
        return mixId;
    }

    public void setMixId(Integer mixId) {
        this.mixId = mixId;
    }

    public String getDrafts() {
        return drafts;
    }

    public void setDrafts(String drafts) {
        this.drafts = drafts;
    }

    public String getChatname() {
        return chatname;
    }

    public void setChatname(String chatname) {
        this.chatname = chatname;
    }
}
