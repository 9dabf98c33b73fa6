/*
 * A first-level business category holding only its name, read-only.
 */
package com.alrevex.bean.takeaway.body;

/**
 * 一级经营类目
 */
public class LevelOneBusinessType {
    private String cat_name;

    public String getCat_name() {
        return cat_name;
    }
}
