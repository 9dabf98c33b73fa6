/*
 * Overrides only measurement, so dragging and sorting behave as in DragSortListView.
 */
package com.normelin.royal.goods;

import android.content.Context;
import android.util.AttributeSet;

import com.elsabex.view.DragSortListView.DragSortListView;

/**
 * 可拖动排序、不复用不滚动的列表：放在外层列表的条目里，按全部子项的高度展开。
 */
public class DragSortNoRecycleListView extends DragSortListView {

    public DragSortNoRecycleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size that fits the spec's 30 size bits lets the list measure
        // every row, so the parent gives it its full height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
