/*
 * Holds eleven values behind getters and setters, with no logic of its own, and implements
 * Serializable with no declared serialVersionUID, so its stream id tracks the field layout. Its
 * ids are Integers where SendMsgBeanNew keeps the same-named fields as Strings, so moving values
 * between the two needs conversion.
 */
package com.normelin.royal.chat.bean;

import java.io.Serializable;

public class RedPageBean implements Serializable {

    /**
     * Nullable Integers: an id never set is null, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer senderid;
    private Integer recevierid;
    private Integer groupid;
    private String operation;
    private String msgtype;
    private String title;
    private String content;
    /**
     * Primitive int, reads 0 until set.
     */
    private int num;
    /**
     * Held as a double here but as a String in SendMsgBeanNew, so copying between them needs
     * formatting or parsing.
     */
    private double countmoney;
    private String sendtime;
    private String pagetype;

    public Integer getSenderid() {
        return senderid;
    }

    public void setSenderid(Integer senderid) {
        this.senderid = senderid;
    }

    public Integer getRecevierid() {
        return recevierid;
    }

    public void setRecevierid(Integer recevierid) {
        this.recevierid = recevierid;
    }

    public Integer getGroupid() {
        return groupid;
    }

    public void setGroupid(Integer groupid) {
        this.groupid = groupid;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getCountmoney() {
        return countmoney;
    }

    public void setCountmoney(double countmoney) {
        this.countmoney = countmoney;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getPagetype() {
        return pagetype;
    }

    public void setPagetype(String pagetype) {
        this.pagetype = pagetype;
    }
}
