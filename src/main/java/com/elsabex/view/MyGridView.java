package com.elsabex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.normelin.royal.view.ScrollGridView;

/**
 * A grid shown at its full height inside a scrolling page.
 */
public class MyGridView extends ScrollGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
