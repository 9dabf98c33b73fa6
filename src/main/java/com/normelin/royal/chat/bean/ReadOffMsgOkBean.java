/*
 * Holds six String values, all null until set, behind a getter and setter each, with no behavior
 * of its own. It shares senderid, operation, msgType, groupid and mixId with OffMsgBean but
 * carries content where that bean carries num and type, and it does not implement Serializable.
 */
package com.normelin.royal.chat.bean;

public class ReadOffMsgOkBean {

    private String senderid;
    private String operation;
    private String content;
    private String msgType;
    private String groupid;
    private String mixId;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
}
