package com.elsabex.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The app's default pull-down refresh container, in the app's red.
 */
public class DefaultRefreshView extends SwipeRefreshLayout {

    public DefaultRefreshView(Context context) {
        this(context, null);
    }

    public DefaultRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeColors(0xFFF23030);
    }
}
