/*
 * Serializable pair of strings, an fcgryid and its groups text, set and read through plain
 * accessors with no parsing or checks.
 */
package com.normelin.royal.chat.bean;

import java.io.Serializable;

public class FriendGroupBean implements Serializable {

    private String fcgryid;
    private String groups;

    public String getFcgryid() {
        return fcgryid;
    }

    public void setFcgryid(String fcgryid) {
        this.fcgryid = fcgryid;
    }

    public String getGroups() {
        return groups;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }
}
