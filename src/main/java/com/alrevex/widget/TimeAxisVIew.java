package com.alrevex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The time line beside one step of an order's progress: a dot, red for the current step, and the
 * line up to the step above and down to the step below.
 */
public class TimeAxisVIew extends View {

    /** Line above and below. */
    public static final int LINE_BOTH = 0;
    /** The last step: line above only. */
    public static final int LINE_TOP = 1;
    /** The first step: line below only. */
    public static final int LINE_BOTTOM = 2;

    /** The current step. */
    public static final int STATUS_CURRENT = 1;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int status;
    private int showLineStatus = LINE_BOTH;

    public TimeAxisVIew(Context context) {
        this(context, null);
    }

    public TimeAxisVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setStatus(int status) {
        this.status = status;
        invalidate();
    }

    /**
     * @param showLineStatus {@link #LINE_BOTH}, {@link #LINE_TOP} or {@link #LINE_BOTTOM}
     */
    public void setShowLineStatus(int showLineStatus) {
        this.showLineStatus = showLineStatus;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = 12 * density;
        float radius = (status == STATUS_CURRENT ? 5 : 4) * density;
        if (showLineStatus != LINE_BOTTOM) {
            canvas.drawLine(cx, 0, cx, cy - radius, linePaint);
        }
        if (showLineStatus != LINE_TOP) {
            canvas.drawLine(cx, cy + radius, cx, getHeight(), linePaint);
        }
        dotPaint.setColor(status == STATUS_CURRENT ? 0xFFFF3C29 : 0xFFCCCCCC);
        canvas.drawCircle(cx, cy, radius, dotPaint);
    }
}
