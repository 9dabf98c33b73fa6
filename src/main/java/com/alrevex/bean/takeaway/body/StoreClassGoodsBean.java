/*
 * A goods category that holds its own goods and may nest sub-categories of the same type, forming
 * a tree of any depth.
 */
package com.alrevex.bean.takeaway.body;

import java.util.List;

/**
 * 外卖店铺的一个商品分类，可带子分类
 */
public class StoreClassGoodsBean {
    private int classid;
    private String className;
    /**
     * Goods directly under this category; those in sub-categories sit in their own goodsList.
     */
    private List<StoreGoodsBean> goodsList;
    private List<StoreClassGoodsBean> subLevelList;//子分类

    public int getClassid() {
        return classid;
    }

    public String getClassName() {
        return className;
    }

    public List<StoreGoodsBean> getGoodsList() {
        return goodsList;
    }

    public List<StoreClassGoodsBean> getSubLevelList() {
        return subLevelList;
    }
}
