/*
 * Holds one goods row (gid, name, thumbnail and price) with getters only, so reflection or
 * deserialization fills the fields.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class KindsFindGoodsBean implements Serializable {
    private String gid;
    private String goodsname;
    private String goods_thumb;
    private String price;

    public String getGid() {
        return gid;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getPrice() {
        return price;
    }
}
