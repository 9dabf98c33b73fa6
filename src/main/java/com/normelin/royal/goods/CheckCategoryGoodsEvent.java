/*
 * Plain holder: the constructor stores the category id and name as given, with no checks.
 */
package com.normelin.royal.goods;

/**
 * 在分类列表中点选一个分类：商品管理按该分类筛选商品。
 */
public class CheckCategoryGoodsEvent {
    public String classId;
    public String className;

    public CheckCategoryGoodsEvent(String classId, String className) {
        this.classId = classId;
        this.className = className;
    }
}
