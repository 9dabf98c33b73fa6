/*
 * One evaluation tag, read-only: a display name and an int type code.
 */
package com.alrevex.bean.takeaway;

/**
 * 评价标签
 */
public class TakeAwayEvaluateTagBean {
    private String tagName;
    private int tagType;//1 门店标签 其他为骑手标签

    public String getTagName() {
        return tagName;
    }

    public int getTagType() {
        return tagType;
    }
}
