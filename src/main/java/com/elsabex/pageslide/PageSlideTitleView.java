/*
 * A text tab view whose color follows its selected state: gray normally and red when the indicator
 * marks it as selected.
 */
package com.elsabex.pageslide;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The title of one tab of an MBaseIndicatorView; shown red while its page is selected.
 */
public class PageSlideTitleView extends TextView {

    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#F23030");

    public PageSlideTitleView(Context context) {
        this(context, null);
    }

    public PageSlideTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(COLOR_NORMAL);
    }

    public void setTitleText(CharSequence text) {
        setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
    }
}
