/*
 * A second-level business category with a string id and a name, both read-only.
 */
package com.alrevex.bean.takeaway.body;

/**
 * 二级经营类目
 */
public class LevelTwoBusinessType {
    private String s_cgryid;
    private String s_cat_name;

    public String getS_cgryid() {
        return s_cgryid;
    }

    public String getS_cat_name() {
        return s_cat_name;
    }
}
