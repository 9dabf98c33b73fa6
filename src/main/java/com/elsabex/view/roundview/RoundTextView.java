/*
 * A TextView with an outlined pill background, applied only when the layout set no background of
 * its own.
 */
package com.elsabex.view.roundview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A tag-like text with a rounded outline in its text colour; the corners are half its height.
 */
public class RoundTextView extends TextView {

    private final GradientDrawable mBackground = new GradientDrawable();

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackground(mBackground);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius is half the height, so a 60 px tall view gets 30 px corners and fully round
        // ends. The stroke is 1 dp wide, at least 1 px, in the text colour at the time of the
        // resize; later colour changes show only after the next size change.
        mBackground.setCornerRadius(h / 2f);
        mBackground.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), getCurrentTextColor());
    }
}
