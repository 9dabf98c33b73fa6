/*
 * Places its labels as evenly spaced stops along a horizontal line two thirds of the way down and
 * draws the knob at the selected index. The same stopX mapping drives both drawing and touch, so a
 * touch anywhere selects the stop whose x is closest. Only touches call the listener; setString
 * and setSelectPosition change the selection silently.
 */
package com.elsabex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider with a few labelled stops (e.g. the chat text sizes): a line with a mark per stop,
 * the labels above and a round knob on the chosen stop. Tapping or dragging moves the knob to the
 * nearest stop and tells the listener.
 */
public class SlideSelectView extends View {

    public interface onSelectListener {
        void onSelect(int position);
    }

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mKnobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp; the sizes below are given in dp and multiplied by this.
     */
    private final float mDensity;

    private String[] mStrings = new String[0];
    private int mSelectPosition = 0;
    private onSelectListener mListener;

    public SlideSelectView(Context context) {
        this(context, null);
    }

    public SlideSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mLinePaint.setColor(Color.parseColor("#BBBBBB"));
        mLinePaint.setStrokeWidth(2 * mDensity);
        mTextPaint.setColor(Color.parseColor("#666666"));
        mTextPaint.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mKnobPaint.setColor(Color.WHITE);
        mKnobPaint.setShadowLayer(3 * mDensity, 0, mDensity, Color.parseColor("#55000000"));
        // Software rendering so the knob's shadow layer is drawn; hardware rendering on older
        // Android versions ignores shadow layers on shapes.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setString(String[] strings) {
        // Null becomes an empty list, which draws nothing and ignores touches; a selection past
        // the new end goes back to 0.
        mStrings = strings == null ? new String[0] : strings;
        if (mSelectPosition >= mStrings.length) {
            mSelectPosition = 0;
        }
        invalidate();
    }

    public void setSelectPosition(int position) {
        // Out-of-range values are ignored, and the listener is not called either way.
        if (position >= 0 && position < mStrings.length) {
            mSelectPosition = position;
            invalidate();
        }
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public void setOnSelectListener(onSelectListener listener) {
        mListener = listener;
    }

    private float knobRadius() {
        return 12 * mDensity;
    }

    private float stopX(int index) {
        // Stops sit between insets of the padding plus one knob diameter, so the end knobs stay
        // inside the view: width 400 px at density 1 with no padding gives 24 to 376, and three
        // stops land at 24, 200 and 376.
        float left = getPaddingLeft() + knobRadius() * 2;
        float right = getWidth() - getPaddingRight() - knobRadius() * 2;
        // A single stop is centered, which also avoids dividing by zero below.
        if (mStrings.length <= 1) {
            return (left + right) / 2;
        }
        return left + (right - left) * index / (mStrings.length - 1);
    }

    private float lineY() {
        return getHeight() * 2 / 3f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 80 dp of height, which resolveSize fits to the parent's limit; the width
        // follows the parent.
        int height = (int) (80 * mDensity);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mStrings.length == 0) {
            return;
        }
        float y = lineY();
        canvas.drawLine(stopX(0), y, stopX(mStrings.length - 1), y, mLinePaint);
        for (int i = 0; i < mStrings.length; i++) {
            float x = stopX(i);
            canvas.drawLine(x, y - 6 * mDensity, x, y + 6 * mDensity, mLinePaint);
            // Each label is centered over its mark, a knob radius plus 10 dp above the line.
            canvas.drawText(mStrings[i], x, y - knobRadius() - 10 * mDensity, mTextPaint);
        }
        canvas.drawCircle(stopX(mSelectPosition), y, knobRadius(), mKnobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no stops the touch is not consumed.
        if (mStrings.length == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            int nearest = 0;
            float best = Float.MAX_VALUE;
            for (int i = 0; i < mStrings.length; i++) {
                float d = Math.abs(event.getX() - stopX(i));
                // The strict comparison keeps the lower index when a touch falls exactly halfway
                // between two stops.
                if (d < best) {
                    best = d;
                    nearest = i;
                }
            }
            // The listener hears only real changes, so dragging within one stop's range does not
            // repeat the call.
            if (nearest != mSelectPosition) {
                mSelectPosition = nearest;
                invalidate();
                if (mListener != null) {
                    mListener.onSelect(nearest);
                }
            }
            if (action == MotionEvent.ACTION_UP) {
                // Reports the finished tap as a click, for accessibility and any click listener.
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
