package com.elsabex.view.stick;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The header above a pager of scrolling pages of com.alrevex.widget.lzy, under the name the
 * home and bill screens use.
 */
public class HeaderViewPager extends com.alrevex.widget.lzy.HeaderViewPager {

    public HeaderViewPager(Context context) {
        super(context);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
