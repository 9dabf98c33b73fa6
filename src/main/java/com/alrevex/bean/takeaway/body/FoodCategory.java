/*
 * A category entry for a store's goods list, holding an int id and a name, both writable so
 * entries can be built locally.
 */
package com.alrevex.bean.takeaway.body;

/**
 * 外卖店铺商品列表左侧的分类
 */
public class FoodCategory {
    private int categoryId;
    private String categoryName;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
