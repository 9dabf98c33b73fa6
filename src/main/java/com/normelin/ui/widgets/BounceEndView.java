/*
 * A plain View subclass. Every constructor prepares an antialiased paint in opaque light grey
 * (ARGB 0xffe4e4e4), and onDraw hands off wholly to View, so nothing extra is drawn.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BounceEndView extends View {

    private Bitmap bitmapRelease;
    private Bitmap bitmapMore;
    private Paint mBgPaint;


    public BounceEndView(Context context) {
        super(context);
        initView();
    }
    public BounceEndView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BounceEndView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Shared by all three constructors, so the paint exists whichever one is used, including XML
     * inflation.
     */
    private void initView() {
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(0xffe4e4e4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
