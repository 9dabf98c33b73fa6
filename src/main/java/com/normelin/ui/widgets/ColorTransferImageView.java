/*
 * Draws a single-colour icon, either from a bitmap or, when there is no usable bitmap, from a
 * vector shape chosen by an integer type. For a bitmap, its alpha mask is painted in mColor and
 * stretched over the whole canvas, so the bitmap's own colours are discarded and only its shape is
 * kept. The vector shapes are drawn in proportion to the canvas size, and their stroke width comes
 * from the lineWidth attribute or, if that is not positive, from a rounded-up fraction of the
 * width or height. The colour, bitmap and type come from the ColorTransfer styleable by index, or
 * from the setters, each of which schedules a redraw.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.normelin.royal_home.R;
import com.alrevex.utils.medias.bitmaps.BitmapUtil;

/**任意颜色的Image
 */
public class ColorTransferImageView extends View {
	
	/**
	 * Shared by every draw routine; each routine sets its own style, colour and stroke width
	 * because an earlier draw may have left different values.
	 */
	private Paint mPaint;
	
	private Bitmap mBitmap;
	
	private int mImageType;
	
	private int mColor = Color.WHITE;
	
	/**
	 * Stays -1 when the attribute is absent, so the draw routines fall back to a width derived
	 * from the canvas size.
	 */
	private int mLineWidth;

	public ColorTransferImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		if(attrs!=null){
			// Values are read by position in the ColorTransfer array: 0 for the colour, 1 for the
			// image resource, 2 for the line width and 3 for the image type. Reordering the
			// styleable would change which attribute each read gets.
			TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.ColorTransfer);
			int resId = a.getResourceId(1, -1);
			if(resId>0){
				mBitmap = BitmapFactory.decodeResource(getResources(), resId);
			}
			
			mImageType = a.getInteger(3, -1);
			mColor = a.getColor(0, Color.WHITE);
			mLineWidth = a.getDimensionPixelOffset(2, -1);
			a.recycle();
		}
		initPaint();
	}

	public ColorTransferImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ColorTransferImageView(Context context) {
		this(context, null);
	}
	
	private void initPaint(){
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
	}
	
	public void setImageId(int resId){
		this.mBitmap = BitmapFactory.decodeResource(getResources(), resId);
		postInvalidate();
	}
	
	public void setBitmap(Bitmap bitmap){
		this.mBitmap = bitmap;
		postInvalidate();
	}
	
	public void setColor(int color){
		this.mColor = color;
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (BitmapUtil.isUsable(mBitmap)) {
			// extractAlpha builds a new alpha-only bitmap on each draw. Drawing it with the paint
			// fills its shape with mColor, which is how a bitmap of any colour is recoloured.
			Bitmap src = mBitmap.extractAlpha();
			Rect srSrc = new Rect(0, 0, src.getWidth(), src.getHeight());
			Rect dstSrc = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
			mPaint.setColor(mColor);
			canvas.drawBitmap(src, srSrc, dstSrc, mPaint);
		} else {
			/** 无图片时按类型绘制图标 **/
			switch (mImageType) {
			case 3:
				drawQrScan(canvas);
				break;
			case 2:
				drawMore(canvas);
				break;
			case 1:
				drawShare(canvas);
				break;
			case 4:
				drawLeftArrow(canvas);
				break;
			case 5:
				drawRightArrow(canvas);
				break;
			case 6:
				drawUpArrow(canvas);
				break;
			case 7:
				drawDownArrow(canvas);
				break;
			case 8:
				drawSearch(canvas);
				break;
			}

		}
	}
	
	private void drawQrScan(Canvas canvas) {
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		/** 线画笔宽度 **/
		int lineWidth= mLineWidth>0 ? mLineWidth : width / 18 + (width % 18 > 0 ? 1 : 0);
		/** 角半径 **/
		int radius = width / 12 + (width % 12 > 0 ? 1 : 0);
		/**角边长**/
		int length = width / 3;
		mPaint.setStyle(Style.STROKE);
		mPaint.setColor(mColor);
		mPaint.setStrokeWidth(lineWidth);
		// Each pass clips to one corner square and draws the full rounded border inset by half the
		// stroke, so only the four corner brackets stay visible. The horizontal scan line is drawn
		// afterwards without a clip.
		for (int i = 0; i < 4; i++) {
			canvas.save();
			switch (i) {
			case 0:
				canvas.clipRect(new RectF(0, 0, length, length));
				break;
			case 1:
				canvas.clipRect(new RectF(width - length, 0, width, length));
				break;
			case 2:
				canvas.clipRect(new RectF(0, height - length, length, height));
				break;
			case 3:
				canvas.clipRect(new RectF(width - length, height - length, width, height));
				break;
			}
			canvas.drawRoundRect(new RectF(lineWidth / 2, lineWidth / 2, width - lineWidth / 2, height - lineWidth / 2), radius, radius, mPaint);
			canvas.restore();
		}
		canvas.drawLine(0, height/2, width, height/2, mPaint);
	}

	private void drawMore(Canvas canvas) {
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		/** 圆半径 **/
		int radius = width / 20 + (width % 20 > 0 ? 1 : 0);
		/** 圆心偏移量 **/
		int offSet = width / 4;
		mPaint.setStyle(Style.FILL);
		mPaint.setColor(mColor);
		canvas.drawCircle(width / 2, height / 2, radius, mPaint);
		canvas.drawCircle(width / 2 + offSet, height / 2, radius, mPaint);
		canvas.drawCircle(width / 2 - offSet, height / 2, radius, mPaint);
	}
	
	private void drawShare(Canvas canvas){
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		/**线条宽度**/
		int lineWidth = mLineWidth>0 ? mLineWidth : width/30 + (width%30 > 0 ? 1 : 0);
		mPaint.setStyle(Style.STROKE);
		mPaint.setColor(mColor);
		mPaint.setStrokeWidth(lineWidth);
		canvas.save();
		// Coordinates are in sixtieths of the size. DIFFERENCE removes the top-right region from
		// the clip, leaving the rounded box open where the curved arrow leaves it.
		canvas.clipRect(new RectF(width/2, 0, width, height*34/60), Region.Op.DIFFERENCE);
		canvas.drawRoundRect(new RectF(width*12/60, width*16/60 , width-width*15/60, height-width*14/60), lineWidth, lineWidth, mPaint);
		canvas.restore();
		Path path = new Path();
		// A quadratic curve rises from inside the box to (47/60, 22/60), and the arrowhead path
		// meets it at that same point.
		path.moveTo(width*27/60, height*37/60);
		path.quadTo(width*29/60, height*20/60, width*47/60, height*22/60);
		canvas.drawPath(path, mPaint);
		Path arrowPath = new Path();
		arrowPath.moveTo(width*41/60, height*14/60);
		arrowPath.lineTo(width*47/60, height*22/60);
		arrowPath.lineTo(width*41/60, height*29/60);
		canvas.drawPath(arrowPath, mPaint);
	}
	
	private void drawLeftArrow(Canvas canvas) {
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		int lineWidth = mLineWidth>0 ? mLineWidth : width / 18 + (width % 18 > 0 ? 1 : 0);
		mPaint.setStyle(Style.STROKE);
		mPaint.setColor(mColor);
		mPaint.setStrokeWidth(lineWidth);
		Path mPath = new Path();
		mPath.moveTo(width*3 /4, 0);
		mPath.lineTo(width / 4, height / 2);
		mPath.lineTo(width*3 /4, height);
		canvas.drawPath(mPath, mPaint);
	}

	private void drawRightArrow(Canvas canvas) {
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		// Unlike the other arrows, the default stroke here is based on height. The tip is pulled
		// in by one stroke width so the stroke is not cut off at the right edge.
		int lineWidth = mLineWidth>0 ? mLineWidth : height / 30 + (height % 30 > 0 ? 1 : 0);
		mPaint.setStyle(Style.STROKE);
		mPaint.setColor(mColor);
		mPaint.setStrokeWidth(lineWidth);
		Path mPath = new Path();
		mPath.moveTo(0, 0);
		mPath.lineTo(width-lineWidth, height / 2);
		mPath.lineTo(0, height);
		canvas.drawPath(mPath, mPaint);
	}
	
	private void drawUpArrow(Canvas canvas){
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		int lineWidth = mLineWidth>0 ? mLineWidth : width / 30 + (width % 30 > 0 ? 1 : 0);
		mPaint.setStyle(Style.STROKE);
		mPaint.setColor(mColor);
		mPaint.setStrokeWidth(lineWidth);
		Path mPath = new Path();
		mPath.moveTo(0, height);
		// The apex is lowered by the stroke width so the line is not clipped at the top edge; the
		// down arrow does the same at the bottom.
		mPath.lineTo(width/2, lineWidth);
		mPath.lineTo(width, height);
		canvas.drawPath(mPath, mPaint);
	}
	
	private void drawDownArrow(Canvas canvas){
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		int lineWidth = mLineWidth>0 ? mLineWidth : width / 30 + (width % 30 > 0 ? 1 : 0);
		mPaint.setStyle(Style.STROKE);
		mPaint.setColor(mColor);
		mPaint.setStrokeWidth(lineWidth);
		Path mPath = new Path();
		mPath.moveTo(0, 0);
		mPath.lineTo(width/2, height - lineWidth);
		mPath.lineTo(width, 0);
		canvas.drawPath(mPath, mPaint);
	}
	
	private void drawSearch(Canvas canvas){
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		int lineWidth = mLineWidth>0 ? mLineWidth : width / 20 + (width % 20 > 0 ? 1 : 0);
		mPaint.setStyle(Style.STROKE);
		mPaint.setColor(mColor);
		mPaint.setStrokeWidth(lineWidth);
		// Example: width 50 gives stroke 3, a lens centred at (22,22) with radius 19, and a handle
		// from (35,35) to the bottom-right corner.
		int radius = width *22 /50;
		canvas.drawCircle(radius, radius, radius -lineWidth, mPaint);
		canvas.drawLine(width * 35/50, width * 35/50, width, height, mPaint);
	}
}
