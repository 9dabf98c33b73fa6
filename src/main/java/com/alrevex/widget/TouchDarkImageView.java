/*
 * Darkens an image while a press lasts: a translucent black filter goes on at touch down and comes
 * off at up or cancel.
 */
package com.alrevex.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image that darkens while it is pressed.
 */
public class TouchDarkImageView extends ImageView {

    public TouchDarkImageView(Context context) {
        super(context);
    }

    public TouchDarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchDarkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The filter goes on only if the superclass takes the down, as it does for a
                // clickable view. A view that refuses the down gets no later events, so nothing
                // would clear the filter.
                boolean handled = super.onTouchEvent(event);
                if (handled) {
                    setColorFilter(Color.argb(80, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
                }
                return handled;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                clearColorFilter();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
