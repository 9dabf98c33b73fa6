/*
 * Read-only store row for a red packet activity list, with store name, logo, rating, collection
 * flag, certification and activity status.
 */
package com.alrevex.bean.shareredpacket;

import java.io.Serializable;

public class RedPacketActivityStoreBean implements Serializable {

    private String userid;
    private String storename;
    private String logo;
    /**
     * The rating arrives as text, not as a number.
     */
    private String hprate;
    /**
     * Plain int flag with no setter, so it shows only what was loaded.
     */
    private int isCollected;
    private int authorized; // 2 已认证
    private int activitystatus; // 1 正在疯抢

    public String getUserid() {
        return userid;
    }

    public String getStorename() {
        return storename;
    }

    public String getLogo() {
        return logo;
    }

    public String getHprate() {
        return hprate;
    }

    public int getIsCollected() {
        return isCollected;
    }

    public int getAuthorized() {
        return authorized;
    }

    public int getActivitystatus() {
        return activitystatus;
    }
}
