/*
 * Watches touches for a long press on a data row, then floats a translucent picture of that row in
 * the list's overlay and hides the real row. Moves make the picture follow the finger and scroll
 * the list near its edges. Lifting the finger finds the row under the last point and reports both
 * positions with header rows left out; a cancel or turning drag off just restores the row.
 * mDragging decides whether touches go to the drag or to normal list handling.
 */
package com.elsabex.view.DragSortListView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose rows can be reordered by dragging: press a row long, drag it where it should
 * go and let go; the DropListener gets the row's old and new position (the list itself is
 * reordered by the listener's owner). Dragging can be switched off.
 */
public class DragSortListView extends ListView {

    /**
     * Told where a dragged row was let go.
     */
    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener mDropListener;
    /**
     * A long press is watched for only while this is true and a DropListener is set.
     */
    private boolean mDragEnabled = true;

    private final GestureDetector mGestureDetector;
    private boolean mDragging;
    /**
     * Adapter position of the dragged row, headers included; INVALID_POSITION when no drag is
     * running.
     */
    private int mDragFrom = INVALID_POSITION;
    private View mDragView;
    private BitmapDrawable mFloatDrawable;
    /**
     * The finger's distance from the row's top when the drag began, so the floating picture keeps
     * the same grip point.
     */
    private int mTouchOffsetY;
    private int mLastY;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                startDrag((int) e.getX(), (int) e.getY());
            }
        });
    }

    public void setDropListener(DropListener dropListener) {
        mDropListener = dropListener;
    }

    public void setDragEnabled(boolean dragEnabled) {
        mDragEnabled = dragEnabled;
        if (!dragEnabled && mDragging) {
            // Restores the row and reports no drop.
            stopDrag(false);
        }
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDragEnabled && mDropListener != null) {
            // Fed here too, because once a child row takes the gesture the list sees it only
            // through interception.
            mGestureDetector.onTouchEvent(ev);
        }
        // Returning true once dragging takes the gesture away from the rows, so the rest of it
        // arrives in onTouchEvent.
        return mDragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            if (mDragEnabled && mDropListener != null) {
                mGestureDetector.onTouchEvent(ev);
            }
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveDrag((int) ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                // The last move is applied first so the drop uses the final finger position.
                moveDrag((int) ev.getY());
                stopDrag(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag(false);
                break;
            default:
                break;
        }
        return true;
    }

    private void startDrag(int x, int y) {
        int position = pointToPosition(x, y);
        int first = getHeaderViewsCount();
        int last = getCount() - getFooterViewsCount() - 1;
        // Headers, footers and gaps between rows cannot be dragged: with 1 header, 10 data rows
        // and 1 footer the count is 12 and only positions 1 to 10 qualify.
        if (position == INVALID_POSITION || position < first || position > last) {
            return;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null || row.getWidth() == 0 || row.getHeight() == 0) {
            return;
        }
        // A snapshot of the row as it looks now; it does not change while dragging.
        Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap));
        mFloatDrawable = new BitmapDrawable(getResources(), bitmap);
        mFloatDrawable.setAlpha(200);
        mFloatDrawable.setBounds(row.getLeft(), row.getTop(), row.getRight(), row.getBottom());
        getOverlay().add(mFloatDrawable);
        mDragView = row;
        mDragView.setVisibility(INVISIBLE);
        // E.g. a row with top 300 pressed at y 340 gives an offset of 40, and a later move to y
        // 500 puts the picture's top at 460.
        mTouchOffsetY = y - row.getTop();
        mDragFrom = position;
        mLastY = y;
        mDragging = true;
        // Keeps an enclosing scrolling parent from taking over the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void moveDrag(int y) {
        mLastY = y;
        if (mFloatDrawable != null) {
            int top = y - mTouchOffsetY;
            mFloatDrawable.setBounds(0, top, getWidth(), top + mFloatDrawable.getBitmap().getHeight());
            invalidate();
        }
        // Scrolls when the row is dragged near the top or bottom edge.
        int edge = getHeight() / 6;
        // Scroll speed grows with how deep the finger is in the edge band, with at least 4 pixels:
        // height 1200 gives an edge of 200, so y 100 scrolls by -25 and y 1190 by 47.
        if (y < edge) {
            smoothScrollBy(-Math.max(4, (edge - y) / 4), 0);
        } else if (y > getHeight() - edge) {
            smoothScrollBy(Math.max(4, (y - getHeight() + edge) / 4), 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mDragging) {
            // Row views are reused as the list scrolls, so the view at the dragged position may
            // change; the new one is hidden and the previous one shown again.
            updateDragView();
        }
    }

    private void updateDragView() {
        View row = getChildAt(mDragFrom - getFirstVisiblePosition());
        if (row != mDragView) {
            if (mDragView != null) {
                mDragView.setVisibility(VISIBLE);
            }
            mDragView = row;
            if (row != null) {
                row.setVisibility(INVISIBLE);
            }
        }
    }

    private void stopDrag(boolean drop) {
        if (mFloatDrawable != null) {
            getOverlay().remove(mFloatDrawable);
            mFloatDrawable = null;
        }
        if (mDragView != null) {
            mDragView.setVisibility(VISIBLE);
            mDragView = null;
        }
        mDragging = false;
        // A cancel, a missing listener or no start position ends the drag without a callback.
        if (!drop || mDropListener == null || mDragFrom == INVALID_POSITION) {
            mDragFrom = INVALID_POSITION;
            return;
        }
        int first = getHeaderViewsCount();
        int last = getCount() - getFooterViewsCount() - 1;
        // The y is clamped into the list so a finger lifted above or below it still maps to a row.
        // A divider or empty space yields INVALID_POSITION; the first or last visible row is then
        // used, depending on which half of the list the finger was in.
        int to = pointToPosition(getWidth() / 2, Math.max(0, Math.min(getHeight() - 1, mLastY)));
        if (to == INVALID_POSITION) {
            to = mLastY < getHeight() / 2 ? getFirstVisiblePosition() : getLastVisiblePosition();
        }
        // Clamped to data rows, then both sides are shifted by the header count: with 1 header,
        // moving position 3 to 6 calls drop(2, 5).
        to = Math.max(first, Math.min(last, to));
        int from = mDragFrom;
        mDragFrom = INVALID_POSITION;
        mDropListener.drop(from - first, to - first);
    }
}
