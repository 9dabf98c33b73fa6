/*
 * A store customer-service entry: user ids, nickname, a local main-account flag, and the store's
 * user id and name.
 */
package com.alrevex.bean.takeaway.beans;

import java.io.Serializable;

/**
 * 店铺客服
 */
public class CustomListBean implements Serializable {
    public String customId;//客服用户id
    public String mixId;//营销员id
    public String nickname;

    /** 本地：是否店铺主账号 */
    public boolean isMainAccout;
    public String storeUserid;
    public String storeName;
}
