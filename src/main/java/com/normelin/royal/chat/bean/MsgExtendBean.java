/*
 * Holds one nullable Integer, storeid, behind a getter and setter.
 */
package com.normelin.royal.chat.bean;

public class MsgExtendBean {

    private Integer storeid;

    public Integer getStoreid() {
        return storeid;
    }

    public void setStoreid(Integer storeid) {
        this.storeid = storeid;
    }
}
