/*
 * One popular review tag of a store: its id, its name and its count tagNums, all read-only through
 * getters.
 */
package com.alrevex.bean.takeaway;

/**
 * 店铺评价热门标签
 */
public class StorePopularTagBean {
    private String tagId;
    private String tagName;
    private int tagNums;

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public int getTagNums() {
        return tagNums;
    }
}
