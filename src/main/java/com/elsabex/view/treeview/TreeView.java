/*
 * Pins a copy of the top group's header over an ExpandableListView. onMeasure sizes the header.
 * onLayout and each onScroll position it through configureHeaderView, which asks the
 * BaseTreeViewAdapter for the header state of the first visible row, fills the header through
 * updateHeader, and sets mHeaderVisible. dispatchDraw paints the header after the list.
 * dispatchTouchEvent takes taps that start and end on the header and collapses that group. Without
 * a BaseTreeViewAdapter or a header view it behaves as a plain list, and scroll listeners set from
 * outside are forwarded.
 */
package com.elsabex.view.treeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose open group's header stays pinned at the top while its children
 * scroll under it, and is pushed up by the next group. Tapping the pinned header closes that
 * group.
 */
public class TreeView extends ExpandableListView implements AbsListView.OnScrollListener {

    private View mHeaderView;
    private int mHeaderWidth;
    private int mHeaderHeight;
    /**
     * Set only by configureHeaderView and read by drawing and touch handling, so both agree on
     * whether the header is shown.
     */
    private boolean mHeaderVisible;
    private BaseTreeViewAdapter mTreeAdapter;
    private OnScrollListener mDelegateScrollListener;
    /**
     * True while a gesture that began on the header is in progress; that gesture's moves are
     * swallowed.
     */
    private boolean mHeaderTouched;

    public TreeView(Context context) {
        this(context, null);
    }

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installs this view as the real scroll listener. The override below only stores outside
        // listeners.
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mDelegateScrollListener = l;
    }

    /**
     * The view shown pinned at the top for the open group (usually the group row's layout).
     */
    public void setHeaderView(View view) {
        mHeaderView = view;
        if (view != null) {
            // With a zero fading-edge length, the list's top fade, drawn after dispatchDraw, does
            // not dim the pinned header.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Other adapter types leave mTreeAdapter null, which keeps the header hidden.
        mTreeAdapter = adapter instanceof BaseTreeViewAdapter ? (BaseTreeViewAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is not a real child of the list, so it is measured here and laid out in
            // onLayout by hand.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mHeaderView != null) {
            // The header starts at the top. configureHeaderView may then shift it up for the
            // pushed-up state.
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            configureHeaderView();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible && mHeaderView != null) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    private void configureHeaderView() {
        if (mHeaderView == null || mTreeAdapter == null || mTreeAdapter.getGroupCount() == 0) {
            mHeaderVisible = false;
            return;
        }
        // The first visible row's packed position gives the group at the top and its child index,
        // or -1 when that row is the group row itself.
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int groupPosition = getPackedPositionGroup(packed);
        int childPosition = getPackedPositionChild(packed);
        switch (mTreeAdapter.getTreeHeaderState(groupPosition, childPosition)) {
            case BaseTreeViewAdapter.TREE_HEADER_VISIBLE:
                mTreeAdapter.updateHeader(mHeaderView, groupPosition, childPosition, 255);
                // Moves back to the top a header that an earlier pushed-up state left shifted.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
                }
                mHeaderVisible = true;
                break;
            case BaseTreeViewAdapter.TREE_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                int bottom = firstView == null ? mHeaderHeight : firstView.getBottom();
                // Example: with a 100 px header and the group's last child ending at 40 px, y =
                // -60. The header is drawn from -60 to 40, following the row out, and alpha = 255
                // * 40 / 100 = 102. When the bottom is at or below 100, y = 0 and alpha is 255.
                int y = bottom < mHeaderHeight ? bottom - mHeaderHeight : 0;
                int alpha = mHeaderHeight == 0 ? 255 : 255 * (mHeaderHeight + y) / mHeaderHeight;
                mTreeAdapter.updateHeader(mHeaderView, groupPosition, childPosition, alpha);
                mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
                mHeaderVisible = true;
                break;
            default:
                mHeaderVisible = false;
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mHeaderVisible && mHeaderView != null) {
            // The hit test uses the header's current top and bottom, which move while it is pushed
            // up.
            boolean inHeader = ev.getX() <= mHeaderWidth && ev.getY() >= mHeaderView.getTop()
                    && ev.getY() <= mHeaderView.getBottom();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mHeaderTouched = inHeader;
                    if (inHeader) {
                        // Consuming the down keeps the list from starting a press or scroll under
                        // the header.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The group collapses only if the finger both went down and came up on the
                    // header.
                    if (mHeaderTouched && inHeader) {
                        mHeaderTouched = false;
                        closeTopGroup();
                        return true;
                    }
                    mHeaderTouched = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mHeaderTouched) {
                        return true;
                    }
                    break;
                default:
                    // Cancel and any other action end the header gesture and still reach the list.
                    mHeaderTouched = false;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void closeTopGroup() {
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int groupPosition = getPackedPositionGroup(packed);
        if (groupPosition >= 0 && isGroupExpanded(groupPosition)) {
            // After collapsing, setSelectedGroup scrolls the list so the collapsed group row sits
            // at the top.
            collapseGroup(groupPosition);
            setSelectedGroup(groupPosition);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mDelegateScrollListener != null) {
            mDelegateScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header is recomputed and redrawn on every scroll step so it tracks the rows beneath
        // it.
        configureHeaderView();
        invalidate();
        if (mDelegateScrollListener != null) {
            mDelegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
