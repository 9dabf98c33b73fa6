/*
 * Hosts one list row as three children: the left menu laid out at negative x, the content filling
 * the row, and the right menu just past the right edge. A menu opens by scrolling this view
 * itself, so scrollX is the only open state: negative shows the left menu, positive the right one.
 * Interception claims mostly sideways drags past the touch slop. onTouchEvent then follows the
 * finger within the menu widths, and on release an OverScroller settles the row fully open or
 * closed, with computeScroll applying each step.
 */
package com.alrevex.widget.swipemenurecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a {@link SwipeMenuRecyclerView}: the content, with the left menu hidden at its left
 * and the right menu at its right; a sideways drag slides a menu into view.
 */
class SwipeMenuLayout extends ViewGroup implements Closeable {

    private final View contentView;
    private final LinearLayout leftMenuView;
    private final LinearLayout rightMenuView;
    private final OverScroller scroller;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    /**
     * Set by the adapter after creating the holder; menu clicks report its current adapter
     * position and are dropped while it is null.
     */
    RecyclerView.ViewHolder viewHolder;
    OnSwipeMenuItemClickListener itemClickListener;

    SwipeMenuLayout(Context context, View contentView, SwipeMenu leftMenu, SwipeMenu rightMenu) {
        super(context);
        this.contentView = contentView;
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        leftMenuView = buildMenu(leftMenu, SwipeMenuRecyclerView.LEFT_DIRECTION);
        rightMenuView = buildMenu(rightMenu, SwipeMenuRecyclerView.RIGHT_DIRECTION);
        addView(leftMenuView);
        addView(contentView);
        addView(rightMenuView);
        // The row's height follows the content's own height parameter, while its width always
        // fills the list.
        ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                contentParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : contentParams.height));
    }

    private LinearLayout buildMenu(SwipeMenu menu, final int direction) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        int index = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getText());
            button.setTextColor(item.getTextColor());
            button.setTextSize(item.getTextSize());
            button.setBackground(item.getBackground());
            if (item.getImage() != null) {
                button.setCompoundDrawablesWithIntrinsicBounds(null, item.getImage(), null, null);
            }
            final int menuPosition = index++;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null && viewHolder != null) {
                        itemClickListener.onItemClick(SwipeMenuLayout.this, viewHolder.getAdapterPosition(),
                                menuPosition, direction);
                    }
                }
            });
            // Only the item's width is used; button height fills the menu, which onMeasure sizes
            // to the content.
            layout.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
        }
        return layout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Content is measured first because its height decides the row's height and both menus'
        // heights.
        measureChild(contentView, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        int height = contentView.getMeasuredHeight();
        int menuHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // Unbounded width makes each menu as wide as its buttons together, which is also how far
        // it can be scrolled open.
        leftMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), menuHeight);
        rightMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), menuHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        contentView.layout(0, 0, width, height);
        leftMenuView.layout(-leftMenuView.getMeasuredWidth(), 0, 0, height);
        rightMenuView.layout(width, 0, width + rightMenuView.getMeasuredWidth(), height);
    }

    boolean isMenuOpen() {
        return getScrollX() != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A drag is claimed only if it passes the slop and is more sideways than vertical,
                // e.g. 20 across and 5 down with a slop of 8; the list is then kept from
                // intercepting the swipe.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // With the right menu open at scrollX 200 in a 1080-wide row, a release at x from
                // 0 to 880 lands on the content and closes the menu; taps on the buttons fall
                // outside and reach them.
                if (isMenuOpen() && ev.getX() < getWidth() - getScrollX() && ev.getX() > -getScrollX()) {
                    smoothCloseMenu();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Reversed finger movement: dragging left by 30 adds 30 to scrollX and reveals
                // more of the right menu.
                int dx = (int) (lastX - ev.getX());
                lastX = ev.getX();
                int target = getScrollX() + dx;
                // Clamped between the left menu's width, negated, and the right menu's width; a
                // menu with no items measures 0 and cannot open.
                target = Math.max(-leftMenuView.getMeasuredWidth(), Math.min(target, rightMenuView.getMeasuredWidth()));
                scrollTo(target, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                int scrollX = getScrollX();
                // Snaps to the nearer state: with a 300-wide right menu, scrollX above 150 opens
                // it fully, otherwise the row closes unless the left menu is over half open.
                if (scrollX > rightMenuView.getMeasuredWidth() / 2) {
                    smoothScrollTo(rightMenuView.getMeasuredWidth());
                } else if (scrollX < -leftMenuView.getMeasuredWidth() / 2) {
                    smoothScrollTo(-leftMenuView.getMeasuredWidth());
                } else {
                    smoothScrollTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void smoothScrollTo(int x) {
        // Runs 250 ms from the current scrollX; the posted invalidate triggers computeScroll,
        // which keeps applying positions until the scroller finishes.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    void closeMenuImmediately() {
        // Aborting first stops a running animation from moving the row again after the jump to 0.
        scroller.abortAnimation();
        scrollTo(0, 0);
    }
}
