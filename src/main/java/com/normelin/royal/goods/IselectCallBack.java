/*
 * Takes no arguments, so the implementer must work out the selected count itself.
 */
package com.normelin.royal.goods;

/**
 * 列表勾选变化的回调：宿主据此重新统计选中的数量。
 */
public interface IselectCallBack {
    void selectNum();
}
