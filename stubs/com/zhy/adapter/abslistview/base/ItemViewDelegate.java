/*
 * Stand-in for baseAdapter (com.zhy.adapter), written for this project: the library is not served
 * by any registry. Only the members the project calls are here.
 */
package com.zhy.adapter.abslistview.base;

import com.zhy.adapter.abslistview.ViewHolder;

/** One row type of a MultiItemTypeAdapter: its layout, which items it takes, and its binding. */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
