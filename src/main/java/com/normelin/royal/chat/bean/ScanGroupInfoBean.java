/*
 * Holds three Strings and one int behind getters and setters with no checks; it implements
 * Serializable without a declared serialVersionUID.
 */
package com.normelin.royal.chat.bean;

import java.io.Serializable;

public class ScanGroupInfoBean implements Serializable {

    private String groupid;
    private String name;
    private String ico;
    /**
     * Primitive int, so an unset value reads 0 rather than null.
     */
    private int hasNum;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public int getHasNum() {
        return hasNum;
    }

    public void setHasNum(int hasNum) {
        this.hasNum = hasNum;
    }
}
