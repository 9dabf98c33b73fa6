/*
 * Selectable main-product entry with the same fields and setters as FactoryMainCategoryBean, kept
 * as a separate type.
 */
package com.alrevex.bean.factories;

import java.io.Serializable;

public class FactoryMainProductBean implements Serializable {

    /**
     * As an int, type is 0 until set or when missing from the JSON.
     */
    private int type; // 0 选中
    private String category_id;
    private String category_name;
    private String parent_id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
