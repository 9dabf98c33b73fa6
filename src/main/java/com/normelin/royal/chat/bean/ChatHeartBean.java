/*
 * Holds three strings behind plain getters and setters; there is no constructor logic, so each
 * field stays null until it is set.
 */
package com.normelin.royal.chat.bean;

public class ChatHeartBean {

    private String senderid;
    private String operation;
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

    public String getMixId() {
        return mixId;
    }

    public void setMixId(String mixId) {
        this.mixId = mixId;
    }
}
