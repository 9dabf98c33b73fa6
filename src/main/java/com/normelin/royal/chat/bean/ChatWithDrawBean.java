/*
 * Serializable record made only of String fields, nine of them, each behind a plain getter and
 * setter. Accessors store or return values unchanged, so status and type are free text here and
 * nothing checks them against known values.
 */
package com.normelin.royal.chat.bean;

import java.io.Serializable;

/**
 * Serializable works with no extra code because every field is a String.
 */
public class ChatWithDrawBean implements Serializable {

    private String type;
    private String status;
    private String msgId;
    private String senderid;
    private String recevierid;
    /**
     * msgtype and type are two separate fields; setting one does not touch the other.
     */
    private String msgtype;
    private String operation;
    private String mixId;
    private String message;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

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

    public String getMixId() {
        return mixId;
    }

    public void setMixId(String mixId) {
        this.mixId = mixId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
