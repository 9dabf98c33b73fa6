/*
 * Lays out a header and its content in a vertical layout measured taller than the page by maxY.
 * Scrolling the whole layout from 0 to maxY hides the header while the content still fills the
 * page. Touch interception decides who gets a vertical drag: upward drags go to this layout until
 * the scroll reaches maxY, and downward drags come here only once HeaderScrollHelper reports the
 * list under the finger at its top. Drags move through scrollBy and scrollTo, which clamp to
 * 0..maxY and tell the listener. On release a Scroller flings, and computeScroll steps it. maxY is
 * only recomputed in onMeasure, so changes that affect it request a layout.
 */
package com.alrevex.widget.lzy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A page with a header above a scrolling list (usually a ViewPager of lists): dragging up first
 * scrolls the header away, then the list scrolls; dragging down scrolls the list to its top
 * first, then brings the header back. The first child is the header; the content below it gets
 * the page's height.
 */
public class HeaderViewPager extends LinearLayout {

    private final HeaderScrollHelper mScrollHelper = new HeaderScrollHelper();
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private VelocityTracker mVelocityTracker;
    private OnScrollListener onScrollListener;
    private int topOffset = 0;
    /**
     * Largest scroll, set by onMeasure; every scroll is clamped to 0..maxY.
     */
    private int maxY = 0;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public interface OnScrollListener {
        /**
         * @param currentY how far the header is scrolled
         * @param maxY     how far it can scroll
         */
        void onScroll(int currentY, int maxY);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        mScrollHelper.setCurrentScrollableContainer(container);
        // A layout is requested because the container's sticky height feeds maxY, which only
        // onMeasure computes.
        requestLayout();
    }

    /**
     * @param subWidth width of the second list at the left of the page
     * @param sub      that list
     */
    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container, int subWidth,
                                              HeaderScrollHelper.ScrollableContainer sub) {
        mScrollHelper.setCurrentScrollableContainer(container, subWidth, sub);
        requestLayout();
    }

    /**
     * How much of the header stays on screen when it is scrolled away.
     */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        requestLayout();
    }

    public int getMaxY() {
        return maxY;
    }

    public boolean isHeadTop() {
        return getScrollY() == 0;
    }

    /**
     * Whether a pull-to-refresh may start: the header is all shown and the list at its top.
     */
    public boolean canPtr() {
        // Checks the main list and the left list alike, not only the one under a touch.
        return getScrollY() == 0 && mScrollHelper.isTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        int headerHeight = 0;
        if (header != null && header.getVisibility() != GONE) {
            // The header is measured with unconstrained height so it keeps its full natural height
            // even though it scrolls partly off screen.
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            headerHeight = header.getMeasuredHeight();
        }
        // For example, header 300, topOffset 50 and sticky height 0 give maxY 250; a header
        // shorter than the offsets gives 0, so nothing scrolls.
        maxY = Math.max(0, headerHeight - topOffset - mScrollHelper.getStickyHeight());
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Adding maxY to the page height leaves the content the page height minus what stays of
        // the header: with page 1000 and header 300, the layout is 1250 and the content 950, the
        // page minus the 50 left showing.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
        // If maxY shrank, for example after a larger topOffset, the current scroll is pulled back
        // into range.
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDragging = false;
                // A new touch stops a running fling, so the header stays where the finger caught
                // it.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                float dx = ev.getX() - mDownX;
                // Only a vertical move beyond the touch slop, and larger than the horizontal move,
                // is considered; horizontal swipes stay with children.
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean up = dy < 0;
                    // Moving up, this layout takes over while the header can still scroll away.
                    // Moving down, it takes over only while the header is partly hidden and the
                    // list under the down point (the left list when mDownX is inside subWidth)
                    // cannot scroll further up; otherwise the list scrolls first.
                    if ((up && getScrollY() < maxY) || (!up && getScrollY() > 0 && mScrollHelper.isTop(mDownX))) {
                        mDragging = true;
                        // Resetting mLastY here makes the first move in onTouchEvent start from
                        // this point, so the header does not jump by the slop distance.
                        mLastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        // DOWN always returns false, so children receive the gesture until a drag is taken.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The tracker is obtained lazily and recycled on UP or CANCEL, so each gesture starts a
        // fresh one.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                // Returning true on DOWN (reached when no child took it) keeps the following
                // events coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive delta, which raises the scroll and hides
                // more header; moving from y 500 to 480 scrolls by 20.
                float deltaY = mLastY - ev.getY();
                mLastY = ev.getY();
                scrollBy(0, (int) deltaY);
                return true;
            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second, capped at the system maximum.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                float velocityY = mVelocityTracker.getYVelocity();
                if (Math.abs(velocityY) > mMinimumVelocity) {
                    // The velocity is negated because an upward finger gives negative velocity but
                    // must raise the scroll; the fling is bounded to 0..maxY vertically and pinned
                    // at x 0.
                    mScroller.fling(0, getScrollY(), 0, (int) -velocityY, 0, 0, 0, maxY);
                    postInvalidate();
                }
                recycleVelocityTracker();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        // Advances a running fling one frame and schedules another until the Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        // Routed through scrollTo, so drags share its clamp and listener call.
        scrollTo(0, getScrollY() + y);
    }

    @Override
    public void scrollTo(int x, int y) {
        // x is ignored, so only vertical scrolling happens; y is clamped, so maxY 250 with y 300
        // gives 250.
        int target = Math.max(0, Math.min(y, maxY));
        int old = getScrollY();
        super.scrollTo(0, target);
        // The listener hears only real changes, so drags pressing against a limit do not call it.
        if (onScrollListener != null && target != old) {
            onScrollListener.onScroll(target, maxY);
        }
    }
}
