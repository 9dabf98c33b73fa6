/*
 * Holds identity strings: a store flag, store and user ids, a nickname, custom and mix ids, and a
 * photo. Only isstore has a setter; the others are read-only.
 */
package com.alrevex.bean.goods;

import java.io.Serializable;

public class WoLianCustomBean implements Serializable {

    /**
     * Kept as a String, so callers compare it as text rather than as a boolean.
     */
    private String isstore;
    private String storeid;
    private String userid;
    private String nickname;
    private String customId;
    private String mixId;
    private String photo;

    public void setIsstore(String isstore) {
        this.isstore = isstore;
    }

    public String getIsstore() {
        return isstore;
    }

    public String getStoreid() {
        return storeid;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCustomId() {
        return customId;
    }

    public String getPhoto() {
        return photo;
    }

    public String getMixId() {
        return mixId;
    }
}
