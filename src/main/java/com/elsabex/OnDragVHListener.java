/*
 * Notifies an item when a drag selects it and when its move ends.
 */
package com.elsabex;

public interface OnDragVHListener {

    //当Item被选中时,改变背景
    void onItemSelected(int position);

    //当Item完成移动或者拖动后,取消背景
    void onItemFinish(int position);
}
