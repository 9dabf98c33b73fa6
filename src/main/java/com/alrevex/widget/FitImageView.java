/*
 * An ImageView that takes the width it is given and sets its height from the drawable's aspect
 * ratio.
 */
package com.alrevex.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image as wide as it is laid out, as high as the picture's proportions ask.
 */
public class FitImageView extends ImageView {

    public FitImageView(Context context) {
        super(context);
    }

    public FitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Falls back to normal measuring when there is no drawable, when the drawable reports an
        // intrinsic width of 0 or less, or when the width is 0.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && width > 0) {
            // Uses integer maths: width 1080 with an 800 × 600 drawable gives 1080 × 600 / 800 =
            // 810. The height spec is ignored.
            int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
