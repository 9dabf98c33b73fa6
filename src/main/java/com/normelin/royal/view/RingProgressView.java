/*
 * Draws a grey full circle as the track and a red arc over it whose sweep is progress/max of 360
 * degrees, starting at twelve o'clock. Auto mode posts a Runnable on the view's own message queue,
 * and each run advances progress, redraws and reposts itself 30 ms later. The loop ends when the
 * autoProgress flag is cleared and removeCallbacks runs; detaching from the window also removes
 * the pending run.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise with the progress. startAutoProgress runs the ring round and round
 * (a busy indicator) until stopAutoProgress, which leaves it full.
 */
public class RingProgressView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int max = 100;
	private int progress;
	private boolean autoProgress;

	private final Runnable autoRunnable = new Runnable() {
		@Override
		public void run() {
			if (!autoProgress) {
				return;
			}
			// Steps by a fiftieth of max but at least 1, wrapping past max back to 0. With max 100
			// the step is 2 and 100 becomes 102 % 101 = 1, so one round takes about 50 ticks,
			// roughly 1.5 s; with max 0 progress stays 0.
			progress = (progress + Math.max(max / 50, 1)) % (max + 1);
			invalidate();
			postDelayed(this, 30);
		}
	};

	public RingProgressView(Context context) {
		super(context);
	}

	public RingProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RingProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void startAutoProgress() {
		autoProgress = true;
		progress = 0;
		// Removing first stops a second start from queueing a second loop, which would double the
		// speed.
		removeCallbacks(autoRunnable);
		post(autoRunnable);
	}

	public void stopAutoProgress() {
		autoProgress = false;
		removeCallbacks(autoRunnable);
		progress = max;
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(autoRunnable);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Stroke is a fifteenth of the shorter side, at least 2 px; pulling the radius in by the
		// stroke keeps the ring inside the view, e.g. 150 px gives stroke 10 and radius 65.
		float stroke = Math.max(Math.min(getWidth(), getHeight()) / 15f, 2f);
		float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(Color.parseColor("#E0E0E0"));
		canvas.drawCircle(cx, cy, radius, mPaint);
		mPaint.setColor(Color.parseColor("#FF4E3D"));
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// The max guard avoids dividing by zero; progress 25 of 100 sweeps 90 degrees.
		canvas.drawArc(mOval, -90, 360f * progress / (max <= 0 ? 1 : max), false, mPaint);
	}
}
