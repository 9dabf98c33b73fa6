/*
 * Draws two concentric circles in mColor, centred in the view and sized to the shorter side,
 * repainting whenever the colour changes.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 按指定颜色绘制的圆形背景：外圈半透明，内圈不透明
 *
 */


public class OpenStoreBackView extends View{
	
	private Paint paint;
	private int mColor = Color.RED;
	public OpenStoreBackView(Context context) {
		super(context);
		initPaint();
	}

	public OpenStoreBackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public OpenStoreBackView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}
	
	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
	}
	
	public void setColor(int color) {
		mColor = color;
		// postInvalidate schedules a redraw and may be called off the UI thread.
		postInvalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		
		int widthheight = width > height ? height : width;
		// The radius is half the shorter side, e.g. a 100x60 canvas gives 30.
		widthheight = widthheight / 2;
		
		// 设置画笔的颜色 
		paint.setColor(mColor); 
		// An alpha of 51 out of 255 gives the outer ring about 20% opacity.
		paint.setAlpha(51);
		// 画圆圈 
		canvas.drawCircle(width / 2, height / 2, widthheight, paint); 
		paint.setAlpha(255);
		// The inner radius is 13/15 of the outer in integer math, e.g. 30 * 13 / 15 = 26, leaving
		// a translucent rim.
		canvas.drawCircle(width / 2, height / 2, widthheight * 13 / 15, paint); 
	}
}
