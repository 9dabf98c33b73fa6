package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A back arrow on a round shade, for a title bar over a picture. setProcess(0..1) follows the
 * page scroll: at 0 (bar transparent) a dark circle with a white arrow, at 1 (bar white) no
 * circle and a dark grey arrow.
 */
public class CircleBackView extends View {

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mArrowPath = new Path();
    private float mProcess = 0f;

    public CircleBackView(Context context) {
        this(context, null);
    }

    public CircleBackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleBackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mArrowPaint.setStyle(Paint.Style.STROKE);
        mArrowPaint.setStrokeCap(Paint.Cap.ROUND);
        mArrowPaint.setStrokeJoin(Paint.Join.ROUND);
        mArrowPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * @param process 0 to 1; values outside are clamped.
     */
    public void setProcess(float process) {
        mProcess = Math.max(0f, Math.min(1f, process));
        invalidate();
    }

    public float getProcess() {
        return mProcess;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float radius = Math.min(w, h) / 2f;
        // The circle fades out as the bar turns white.
        mCirclePaint.setColor(Color.argb((int) (0x66 * (1 - mProcess)), 0, 0, 0));
        canvas.drawCircle(w / 2f, h / 2f, radius, mCirclePaint);
        // The arrow goes from white (255) to #666666 (102).
        int c = (int) ((1 - mProcess) * 255 + 102 * mProcess);
        mArrowPaint.setColor(Color.rgb(c, c, c));
        float size = radius * 0.5f;
        mArrowPath.reset();
        mArrowPath.moveTo(w / 2f + size / 2f, h / 2f - size);
        mArrowPath.lineTo(w / 2f - size / 2f, h / 2f);
        mArrowPath.lineTo(w / 2f + size / 2f, h / 2f + size);
        canvas.drawPath(mArrowPath, mArrowPaint);
    }
}
