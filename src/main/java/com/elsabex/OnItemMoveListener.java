/*
 * Reports a dragged item moving from one adapter position to another.
 */
package com.elsabex;

public interface OnItemMoveListener {
    //当Item拖动的时候调用
    void onItemMove(int fromPosition, int toPosition);
}
