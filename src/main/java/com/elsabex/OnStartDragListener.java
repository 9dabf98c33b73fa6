/*
 * Lets a view holder ask its hosting screen to begin dragging it, passing the holder itself.
 */
package com.elsabex;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {

    /**
     * 这个方法在Item拖动的时候再ViewHolder的onTouch中被调用
     * 在Activity和Fragment中实现此方法用来开启拖拽
     *
     * @param viewHolder ViewHolder
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
