/*
 * Implements MultiItemEntity so the adapter library can pick a view for each item from
 * getItemType. Type, span and data are fixed at construction, while titlePosition and extended can
 * change and start at 0 and false. Callers must cast data to the class that their item type
 * expects.
 */
package com.alrevex.bean.index;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * An item of the home lists: its view type, how many grid columns it spans and its data.
 */
public class StarMultipleItem implements MultiItemEntity {

    private int itemType;
    private int spanSize;
    private Object data;
    private int titlePosition;
    private boolean extended;

    public StarMultipleItem(int itemType, int spanSize, Object data) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setExtended(boolean extended) {
        this.extended = extended;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public Object getData() {
        return data;
    }

    public int getTitlePosition() {
        return titlePosition;
    }

    public void setTitlePosition(int titlePosition) {
        this.titlePosition = titlePosition;
    }

    public boolean isExtended() {
        return extended;
    }
}
