/*
 * Store row used in mall and branch lists, with account, profile, lock state, store type and
 * settle terms, plus a local selected flag; equality and hashing use storeid alone.
 */
package com.alrevex.bean.shoppingmall;

import java.io.Serializable;

/**
 * 商场/总分店下的店铺信息
 */
public class StoreInfoBean implements Serializable {
    public int storeid;
    public String userid;
    public String storename;
    public String logo;
    public String phone;//账号
    public String account_name;//用户名
    public String information;//店铺简介
    public float star;//星级
    public int collCount;//收藏数
    public int look;//2 店铺已锁定
    public int storeType;//1 外卖店铺
    public int settleType;//结算方式 0租赁 1联营
    public String settlePoints;//联营扣点
    public String settleDay;//结算日

    /** 本地：是否选中 */
    public boolean isSelect;

    /**
     * True only for settleType 0; 1 or any other value gives false.
     */
    public boolean isZuling() {
        return settleType == 0;
    }

    /**
     * 按店铺id判断是否同一家店铺
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Ignores every other field, so two beans with the same storeid but different isSelect
        // count as equal in contains or in a set.
        return storeid == ((StoreInfoBean) o).storeid;
    }

    @Override
    public int hashCode() {
        return storeid;
    }
}
