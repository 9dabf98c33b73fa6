/*
 * Holds nine values for one record as mutable fields behind getters and setters, with no behavior
 * beyond storing them. It implements Serializable, and every field type here (String, int,
 * Integer) is itself serializable, so an instance can be written with Java serialization as it
 * stands.
 */
package com.normelin.royal.chat.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape;
 * adding, removing or retyping a field makes previously serialized instances fail to read back.
 */
public class OrderNoticeBean implements Serializable {

    private String senderid;
    private String orderId;
    private String oneContent;
    private String time;
    /**
     * Primitive int, so an unset value reads as 0; saletype, by contrast, is an Integer and stays
     * null until set.
     */
    private int unReadNumber;
    private String msgSeq;
    private Integer saletype;
    private String ext;
    private String msgType;

    public String getSenderid() {
        return senderid;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOneContent() {
        return oneContent;
    }

    public void setOneContent(String oneContent) {
        this.oneContent = oneContent;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getUnReadNumber() {
        return unReadNumber;
    }

    public void setUnReadNumber(int unReadNumber) {
        this.unReadNumber = unReadNumber;
    }

    public String getMsgSeq() {
        return msgSeq;
    }

    public void setMsgSeq(String msgSeq) {
        this.msgSeq = msgSeq;
    }

    public Integer getSaletype() {
        return saletype;
    }

    public void setSaletype(Integer saletype) {
        this.saletype = saletype;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
