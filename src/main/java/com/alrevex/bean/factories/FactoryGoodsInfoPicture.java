/*
 * Holds one goods picture reference as a string under goods_img.
 */
package com.alrevex.bean.factories;

import java.io.Serializable;

public class FactoryGoodsInfoPicture implements Serializable {

    private String goods_img;

    public String getGoods_img() {
        return goods_img;
    }
}
