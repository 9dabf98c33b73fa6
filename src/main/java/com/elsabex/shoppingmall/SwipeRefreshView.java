package com.elsabex.shoppingmall;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh container in the app's red, which can also show its spinner for a load that
 * was not started by a pull.
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    public SwipeRefreshView(Context context) {
        this(context, null);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeColors(0xFFF23030);
    }

    /**
     * Shows the refresh spinner without calling the refresh listener; the caller loads the data
     * itself and calls setRefreshing(false) when done.
     */
    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
            }
        });
    }
}
