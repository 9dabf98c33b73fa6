/*
 * Carries seven values, six Strings and one int, as plain mutable fields with a getter and setter
 * each; nothing is validated or derived, so whatever a caller stores is returned unchanged.
 */
package com.normelin.royal.chat.bean;

public class OffMsgBean {

    private String senderid;
    private String operation;
    /**
     * A primitive int, so a bean whose num was never set reads 0, the same as one set to 0; the
     * String fields instead stay null until set.
     */
    private int num;
    private String msgType;
    private String groupid;
    private String mixId;
    private String type;

    public String getSenderid() {
        return senderid;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getMixId() {
        return mixId;
    }

    public void setMixId(String mixId) {
        this.mixId = mixId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
