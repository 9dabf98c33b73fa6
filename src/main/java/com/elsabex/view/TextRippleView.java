/*
 * Builds a details-page row in code: a title taken from the layout's android:text, a grey
 * single-line value that fills the space left over, and a ">" arrow. The row sits on the theme's
 * selectable background, so a tap gives feedback. Callers then change the title or the value and
 * read the value back through the three accessors.
 */
package com.elsabex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of a details page: its name on the left (the layout's android:text), a value on the
 * right and an arrow; it shows a ripple when tapped.
 */
public class TextRippleView extends LinearLayout {

    private final TextView mLeftTv;
    private final TextView mRightTv;

    public TextRippleView(Context context) {
        this(context, null);
    }

    public TextRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Sizes are given in dp and converted to pixels by screen density. At density 2.0 the side
        // padding is 30 px and the minimum height is 96 px.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        setClickable(true);
        TypedValue outValue = new TypedValue();
        // The background is set only when the theme resolves selectableItemBackground; otherwise
        // the row keeps the background the layout gave it.
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
            setBackgroundResource(outValue.resourceId);
        }

        CharSequence title = null;
        if (attrs != null) {
            // Only android:text is requested, so index 0 is that attribute. recycle returns the
            // TypedArray to the system pool.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            title = a.getText(0);
            a.recycle();
        }

        mLeftTv = new TextView(context);
        mLeftTv.setTextColor(Color.parseColor("#333333"));
        mLeftTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLeftTv.setText(title);
        addView(mLeftTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mRightTv = new TextView(context);
        mRightTv.setTextColor(Color.parseColor("#999999"));
        mRightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightTv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mRightTv.setSingleLine(true);
        // Width 0 with weight 1 gives the value all the space the title and arrow leave. A long
        // value is then cut to one line instead of pushing the arrow off the row.
        LayoutParams rightParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        rightParams.leftMargin = padding;
        addView(mRightTv, rightParams);

        TextView arrow = new TextView(context);
        arrow.setText(">");
        arrow.setTextColor(Color.parseColor("#CCCCCC"));
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The arrow's margin is half the side padding, for example 15 px at density 2.0.
        arrowParams.leftMargin = padding / 2;
        addView(arrow, arrowParams);
    }

    public void set_leftTv_text(CharSequence text) {
        mLeftTv.setText(text);
    }

    public void set_rightTv_text(CharSequence text) {
        mRightTv.setText(text);
    }

    public String get_rightTv_text() {
        // TextView never returns null from getText, so after set_rightTv_text(null) this returns
        // an empty string.
        return mRightTv.getText().toString();
    }
}
