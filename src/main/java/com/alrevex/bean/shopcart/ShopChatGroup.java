/*
 * One store's group in the cart, holding the store ids and name, a group selection state and the
 * store's item list.
 */
package com.alrevex.bean.shopcart;

import java.io.Serializable;
import java.util.List;

public class ShopChatGroup implements Serializable {

    private String storeid;
    private String s_userid;
    private String storeName;
    private int selectState; // 0 未选 1 全选 2 部分选中
    private List<ShopChatChild> children;

    public String getStoreid() {
        return storeid;
    }

    public String getS_userid() {
        return s_userid;
    }

    public String getStoreName() {
        return storeName;
    }

    public int getSelectState() {
        return selectState;
    }

    /**
     * Stores the value as given; nothing here recomputes it from the children.
     */
    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }

    /**
     * Returns the stored list itself.
     */
    public List<ShopChatChild> getChildren() {
        return children;
    }
}
