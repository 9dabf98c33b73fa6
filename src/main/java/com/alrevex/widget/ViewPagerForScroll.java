package com.alrevex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView holding a horizontally swiped view (a picture pager): touches that move more
 * sideways than up or down over that view are left to it.
 */
public class ViewPagerForScroll extends ScrollView {

    private View changeView;
    private float downX;
    private float downY;

    public ViewPagerForScroll(Context context) {
        super(context);
    }

    public ViewPagerForScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerForScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The view whose sideways swipes the scroll view must not take.
     */
    public void setChangeView(View changeView) {
        this.changeView = changeView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (changeView != null && isOverChangeView(ev)
                        && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isOverChangeView(MotionEvent ev) {
        int[] location = new int[2];
        changeView.getLocationOnScreen(location);
        float x = ev.getRawX();
        float y = ev.getRawY();
        return x >= location[0] && x <= location[0] + changeView.getWidth()
                && y >= location[1] && y <= location[1] + changeView.getHeight();
    }
}
