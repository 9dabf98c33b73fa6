/*
 * Records the touch point and start time on each enabled ACTION_DOWN. After the children are drawn
 * it paints a translucent white circle over them whose radius grows linearly with elapsed time. It
 * re-invalidates about every 16 ms until 300 ms have passed, and a startTime of -1 means no ripple
 * is running.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Button-like RelativeLayout that spreads a light circle from the touch point when pressed.
 */
public class RippleView extends RelativeLayout {

	private static final int DURATION = 300;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float x;
	private float y;
	private long startTime = -1;

	public RippleView(Context context) {
		super(context);
		init();
	}

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RippleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		mPaint.setColor(Color.WHITE);
		mPaint.setAlpha(90);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && isEnabled()) {
			x = event.getX();
			y = event.getY();
			startTime = System.currentTimeMillis();
			invalidate();
		}
		// The event still goes to RelativeLayout, so clicks and pressed state work as usual; the
		// ripple only adds drawing.
		return super.onTouchEvent(event);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (startTime < 0) {
			return;
		}
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > DURATION) {
			startTime = -1;
			return;
		}
		// Radius that reaches the farthest corner from the touch point: touching (10, 20) in a 100
		// by 60 view gives hypot(90, 40) ≈ 98.5, so at 150 ms the circle is about 49.
		float maxRadius = (float) Math.hypot(Math.max(x, getWidth() - x), Math.max(y, getHeight() - y));
		canvas.drawCircle(x, y, maxRadius * elapsed / DURATION, mPaint);
		postInvalidateDelayed(16);
	}
}
