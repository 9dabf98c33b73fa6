/*
 * Mutable holder of two user id strings, an operation string and an int disturbid, each read and
 * written only through its own getter and setter, with no checks or derived values.
 */
package com.normelin.royal.chat.bean;

public class ChatDisturbBean {

    private String userid;
    private String otherid;
    private String operation;
    /**
     * A primitive int, so an instance that is never given one reports 0 rather than null.
     */
    private int disturbid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getOtherid() {
        return otherid;
    }

    public void setOtherid(String otherid) {
        this.otherid = otherid;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public int getDisturbid() {
        return disturbid;
    }

    public void setDisturbid(int disturbid) {
        this.disturbid = disturbid;
    }
}
