/*
 * Holds eight strings about one sender and one packet, among them a content string, a client type,
 * a packet type and a user token. Accessors store and return values unchanged and no field is
 * derived from another, so a caller must set each one it needs before the bean is used.
 */
package com.normelin.royal.chat.bean;

public class ChatOnlineBean {

    private String senderid;
    private String operation;
    private String content;
    private String clientType;
    /**
     * appExt and pktType are plain strings; nothing here parses them or checks them against a
     * fixed set of values.
     */
    private String appExt;
    private String pktType;
    private String userToken;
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

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getAppExt() {
        return appExt;
    }

    public void setAppExt(String appExt) {
        this.appExt = appExt;
    }

    public String getPktType() {
        return pktType;
    }

    public void setPktType(String pktType) {
        this.pktType = pktType;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getMixId() {
        return mixId;
    }

    public void setMixId(String mixId) {
        this.mixId = mixId;
    }
}
