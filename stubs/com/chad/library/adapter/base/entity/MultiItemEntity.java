/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written for this project: the
 * v2 library is not served by any registry. Only the members the project calls are here.
 */
package com.chad.library.adapter.base.entity;

/** An item of a BaseMultiItemQuickAdapter; its type picks the layout added with addItemType. */
public interface MultiItemEntity {
    int getItemType();
}
