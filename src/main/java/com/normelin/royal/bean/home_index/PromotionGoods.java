/*
 * Holds one promoted goods item with an id, a name, an image and two price texts, all read-only.
 * It uses the snake-case names goods_img and min_price, unlike NewPromotionGoods.Goodslist.
 */
package com.normelin.royal.bean.home_index;

import java.io.Serializable;

public class PromotionGoods implements Serializable {
    private String gid;
    private String goodsname;
    private String goods_img;
    private String price;
    private String min_price;

    public String getGid() {
        return gid;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getPrice() {
        return price;
    }

    public String getMin_price() {
        return min_price;
    }
}
