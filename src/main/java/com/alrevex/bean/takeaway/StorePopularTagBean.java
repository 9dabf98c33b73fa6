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

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getTagNums() {
        return tagNums;
    }

    public void setTagNums(int tagNums) {
        this.tagNums = tagNums;
    }
}
