package com.elsabex.view.bottomlist;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * The bottom list to pick one of the store's digital assets from.
 *
 * @param <T> the assets
 */
public class BottomListAssetsDialog<T> extends BottomListContentDialog<T> {

    public BottomListAssetsDialog(Context context) {
        super(context);
        setTitle("请选择资产");
    }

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
