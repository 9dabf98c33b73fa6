/*
 * One cart item: ids, name, thumbnail, unit price, quantity, stock, a selection flag and spec
 * pairs. After loading, only the quantity and the selection can be changed.
 */
package com.alrevex.bean.shopcart;

import java.io.Serializable;
import java.util.List;

public class ShopChatChild implements Serializable {

    private String carid;
    private String gid;
    private String gname;
    private String goods_thumb;
    private double sale_price;
    private int number;
    private int inventory;
    private int childSelectState; // 1 选中
    /**
     * Spec name and value pairs for this item; null if they are not supplied.
     */
    private List<Spec> spec;

    public String getCarid() {
        return carid;
    }

    public String getGid() {
        return gid;
    }

    public String getGname() {
        return gname;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public double getSale_price() {
        return sale_price;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Accepts any value; any limit against getInventory() is for the caller to apply.
     */
    public void setNumber(int number) {
        this.number = number;
    }

    public int getInventory() {
        return inventory;
    }

    public int getChildSelectState() {
        return childSelectState;
    }

    public void setChildSelectState(int childSelectState) {
        this.childSelectState = childSelectState;
    }

    public List<Spec> getSpec() {
        return spec;
    }
}
