/*
 * Goods category entry with id, name, parent id, a sub-category flag and a path of names for
 * display.
 */
package com.alrevex.bean.goods;

import java.io.Serializable;

public class GoodsCategoryModuleBean implements Serializable {

    private String categoryId;
    private String categoryName;
    private String parentId;
    /**
     * isSubcate is an int and is 0 when the key is missing.
     */
    private int isSubcate; // 1 有下级
    private String cateNamePath;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getParentId() {
        return parentId;
    }

    public int getIsSubcate() {
        return isSubcate;
    }

    public String getCateNamePath() {
        return cateNamePath;
    }
}
