package com.normelin.royal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView of an uploading picture. While the progress is between 0 and 99 the part not yet
 * uploaded is covered by a dark layer and the percentage is written in the middle; at 100 (or
 * below 0, nothing uploading) the picture shows plainly.
 */
public class ProcessImageView extends ImageView {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int progress = -1;

	public ProcessImageView(Context context) {
		super(context);
	}

	public ProcessImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProcessImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (progress < 0 || progress >= 100) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		mPaint.setColor(Color.parseColor("#70000000"));
		mPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(0, 0, width, height - height * progress / 100f, mPaint);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(Math.max(height / 6f, 12f));
		String text = progress + "%";
		Rect rect = new Rect();
		mPaint.getTextBounds(text, 0, text.length(), rect);
		canvas.drawText(text, (width - rect.width()) / 2f, (height + rect.height()) / 2f, mPaint);
	}
}
