/*
 * A goods category with an id, a name and a selection flag; the id and the flag have setters so a
 * caller can mark which category is chosen, while the name is read-only.
 */
package com.alrevex.bean.takeaway;

/**
 * 外卖店铺商品分类
 */
public class TakeAwayGoodsCategoryBean {
    private long classid;
    private String className;
    private int isSelected;//1 选中

    public long getClassid() {
        return classid;
    }

    public void setClassid(long classid) {
        this.classid = classid;
    }

    public String getClassName() {
        return className;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
