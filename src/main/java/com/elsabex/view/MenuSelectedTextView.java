package com.elsabex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * An item of a pop-up menu that shows whether it is the chosen one: red with a tick when
 * chosen, grey otherwise.
 */
public class MenuSelectedTextView extends TextView {

    private static final int COLOR_SELECTED = Color.parseColor("#F23030");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private boolean mSelect;
    private CharSequence mTitle;

    public MenuSelectedTextView(Context context) {
        this(context, null);
    }

    public MenuSelectedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitle = getText();
        setTextColor(COLOR_NORMAL);
    }

    public void setSelect(boolean select) {
        CharSequence text = getText();
        if (mTitle == null || !text.toString().equals(mTitle + " ✓")) {
            mTitle = text;
        }
        mSelect = select;
        setTextColor(select ? COLOR_SELECTED : COLOR_NORMAL);
        setText(select ? mTitle + " ✓" : mTitle);
    }

    public boolean isSelect() {
        return mSelect;
    }
}
