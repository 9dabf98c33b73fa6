/*
 * A bottom-list dialog preset with the title 收益让利比例. Its Builder only takes an adapter, so the
 * title set in the constructor is never overwritten.
 */
package com.elsabex.view.bottomlist;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * The bottom list to pick the store's 收益让利比例 (concession percent) from.
 *
 * @param <T> the percents
 */
public class BottomListAssetsDialog<T> extends BottomListContentDialog<T> {

    public BottomListAssetsDialog(Context context) {
        super(context);
        setTitle("收益让利比例");
    }

    /**
     * Unlike the parent's Builder it has no setTitle. create sizes the list through setAdapter
     * only when an adapter was given.
     */
    public static class Builder<T> {

        private final Context mContext;
        private BaseAdapter mAdapter;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder<T> setAdapter(BaseAdapter adapter) {
            mAdapter = adapter;
            return this;
        }

        public BottomListAssetsDialog<T> create() {
            BottomListAssetsDialog<T> dialog = new BottomListAssetsDialog<>(mContext);
            if (mAdapter != null) {
                dialog.setAdapter(mAdapter);
            }
            return dialog;
        }
    }
}
