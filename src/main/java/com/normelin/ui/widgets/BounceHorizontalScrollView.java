/*
 * A HorizontalScrollView whose horizontal overscroll limit is a fixed 100dp converted to pixels at
 * construction and passed to the platform's overscroll handling on every overScrollBy call. After
 * inflation it also looks up an ImageView child with id iv and reads its measured width.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.normelin.royal_home.R;

public class BounceHorizontalScrollView extends HorizontalScrollView {
    private static final int MAX_X_OVERSCROLL_DISTANCE = 100;
    private Context mContext;

    /**
     * density times 100, truncated by the cast: density 2.0 gives 200 px, and 2.75 gives 275 px.
     */
    private int mMaxXOverscrollDistance;

    public BounceHorizontalScrollView(Context context) {
        super(context);
        mContext = context;
        initBounceDistance();
    }

    public BounceHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initBounceDistance();
    }

    public BounceHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initBounceDistance();
    }

    /**
     * mContext must already be set, which is why each constructor assigns it before calling this.
     */
    private void initBounceDistance(){
        final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        mMaxXOverscrollDistance = (int) (metrics.density * MAX_X_OVERSCROLL_DISTANCE);
    }

    private ImageView iv;
    private int width;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // findViewById searches this view's children, so the inflated XML must hold an ImageView
        // with id iv, or the next line throws.
        iv = (ImageView) findViewById(R.id.iv);
        width = iv.getMeasuredWidth();
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        Log.e("123", scrollX + "");
        Log.e("123", scrollRangeX + "");
        // Overscroll is left to HorizontalScrollView, with the horizontal limit set to the bounce distance.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, mMaxXOverscrollDistance, maxOverScrollY, isTouchEvent);
    }
}
