/*
 * Draws an on/off switch in onDraw from the CompoundButton's checked and enabled state, with no
 * drawable or background. onMeasure asks for 50 by 30 dp plus padding. The listener is kept here
 * as well as in the parent, so setCheckedNoEvent can detach it for one setChecked call and then
 * put it back.
 */
package com.alrevex.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track, green when on, with a round thumb at the end. A tap
 * toggles it and tells the OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {

    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFE5E5E5;
    private static final int COLOR_THUMB = 0xFFFFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Guards setCheckedNoEvent against being re-entered while the listener is detached.
     */
    private boolean restoring;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
        // The default check-mark drawable and the background are removed, so only onDraw paints
        // the control.
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Stored so it can be put back after setCheckedNoEvent swaps in null.
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * Sets the state at once (there is no animation to skip).
     */
    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
    }

    /**
     * Sets the state without telling the OnCheckedChangeListener.
     */
    public void setCheckedNoEvent(boolean checked) {
        if (restoring) {
            return;
        }
        restoring = true;
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
        restoring = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps this wish unless the parent's spec limits it; at density 2 with no
        // padding it asks for 100 by 60 pixels.
        int width = resolveSize((int) (50 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (30 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // Half the height makes the ends fully round, so a 60-pixel track gives a radius of 30.
        float radius = height / 2f;
        rect.set(left, top, right, bottom);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        if (!isEnabled()) {
            paint.setAlpha(128);
        }
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The thumb sits 6% of the height inside the track, at least 1 pixel: 60 pixels gives an
        // inset of 3.6 and a thumb radius of 26.4.
        float inset = Math.max(1f, height * 0.06f);
        float thumbRadius = radius - inset;
        // The thumb centre is one radius in from the right end when on, and from the left end when
        // off.
        float cx = isChecked() ? right - radius : left + radius;
        // setColor also resets the alpha to the colour's own, so the track's half alpha does not
        // carry over to the thumb.
        paint.setColor(COLOR_THUMB);
        if (!isEnabled()) {
            paint.setAlpha(200);
        }
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
    }
}
