/*
 * Holds seventeen values for one record behind a getter and setter each and adds no behavior.
 * Thirteen are Strings and two are Integers, all null until set, while unReadNumber and showtime
 * are primitive ints that read 0 until set. It implements Serializable with no declared
 * serialVersionUID, so its stream id follows the field layout.
 */
package com.normelin.royal.chat.bean;

import java.io.Serializable;

public class SystemNoticeBean implements Serializable {

    private String senderid;
    private String recevierid;
    private String name;
    private String photo;
    private String url;
    private String filepath;
    private String title;
    /**
     * Spelled onceContent, while OrderNoticeBean has oneContent; code copying between the two must
     * name each getter.
     */
    private String onceContent;
    private String sendtime;
    /**
     * Kept as a String, as in OrderNoticeBean and SendMsgBeanNew, so any ordering done on the raw
     * value is lexicographic: "10" sorts before "9".
     */
    private String msgSeq;
    private String msgtype;
    private String operation;
    private String ext;
    /**
     * The same nullable Integer storeid that MsgExtendBean holds; unboxing a null one into an int
     * throws NullPointerException.
     */
    private Integer storeid;
    /**
     * A nullable Integer; nothing here restricts its values.
     */
    private Integer authentication;
    private int unReadNumber;
    /**
     * Unlike showtime in SendMsgBeanNew, this field is not transient, so Java serialization keeps
     * it.
     */
    private int showtime;

    public String getSenderid() {
        return senderid;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public String getRecevierid() {
        return recevierid;
    }

    public void setRecevierid(String recevierid) {
        this.recevierid = recevierid;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOnceContent() {
        return onceContent;
    }

    public void setOnceContent(String onceContent) {
        this.onceContent = onceContent;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getMsgSeq() {
        return msgSeq;
    }

    public void setMsgSeq(String msgSeq) {
        this.msgSeq = msgSeq;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public Integer getStoreid() {
        return storeid;
    }

    public void setStoreid(Integer storeid) {
        this.storeid = storeid;
    }

    public Integer getAuthentication() {
        return authentication;
    }

    public void setAuthentication(Integer authentication) {
        this.authentication = authentication;
    }

    public int getUnReadNumber() {
        return unReadNumber;
    }

    public void setUnReadNumber(int unReadNumber) {
        this.unReadNumber = unReadNumber;
    }

    public int getShowtime() {
        return showtime;
    }

    public void setShowtime(int showtime) {
        this.showtime = showtime;
    }
}
