/*
 * Serializable pair of an image id string and an image string, both readable only through getters.
 */
package com.alrevex.bean;

import java.io.Serializable;

public class GoodsImageBean implements Serializable {

    private String img_id;
    private String goods_img;

    public String getImg_id() {
        return img_id;
    }

    public String getGoods_img() {
        return goods_img;
    }
}
