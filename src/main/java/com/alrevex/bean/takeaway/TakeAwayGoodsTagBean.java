/*
 * Carries one goods category tag as getter and setter state: a display name, a numeric id and a
 * selection flag; it implements Serializable so it can be passed whole.
 */
package com.alrevex.bean.takeaway;

import java.io.Serializable;

/**
 * 商品分类标签
 */
public class TakeAwayGoodsTagBean implements Serializable {
    private String goodstagName;//标签名称
    private int goodstagid;//标签id
    /**
     * The selection state is an int rather than a boolean, so callers compare it to a number.
     */
    private int isSelected;//是否被选中

    public String getGoodstagName() {
        return goodstagName;
    }

    public void setGoodstagName(String goodstagName) {
        this.goodstagName = goodstagName;
    }

    public int getGoodstagid() {
        return goodstagid;
    }

    public void setGoodstagid(int goodstagid) {
        this.goodstagid = goodstagid;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
