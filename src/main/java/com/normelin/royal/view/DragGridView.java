/*
 * Reordering runs in two stages. dispatchTouchEvent records the down point and item and schedules
 * startDrag after a delay, dropping it on release or an early move. Once startDrag has snapshotted
 * the item and set isDrag, onTouchEvent takes every event and moves items through onSwapItem,
 * while dispatchDraw paints the snapshot over the children. Release or cancel clears the drag and
 * unhides the cell.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.normelin.royal.chat.adapter.DragGridBaseAdapter;

/**
 * GridView whose items can be reordered: a long press lifts the item, which then follows the
 * finger; passing over another item moves it there through the adapter's reorderItems, and the
 * lifted item's own cell stays hidden (setHideItem) until the finger is released. The adapter
 * must be a DragGridBaseAdapter for dragging to start.
 */
public class DragGridView extends GridView {

	/**
	 * Long-press delay in milliseconds before a drag starts.
	 */
	private static final long DRAG_RESPONSE_MS = 600;

	private final Paint mPaint = new Paint();
	private int mDragPosition = INVALID_POSITION;
	private boolean isDrag;
	private Bitmap mDragBitmap;
	private int mDownX;
	private int mDownY;
	private int moveX;
	private int moveY;
	private int mPoint2ItemLeft;
	private int mPoint2ItemTop;
	private final int mTouchSlop;

	private final Runnable mLongClickRunnable = new Runnable() {
		@Override
		public void run() {
			startDrag();
		}
	};

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Alpha 200 of 255 makes the floating snapshot slightly see-through.
		mPaint.setAlpha(200);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = (int) ev.getX();
				mDownY = (int) ev.getY();
				mDragPosition = pointToPosition(mDownX, mDownY);
				// Armed only when the down hits an item and the adapter supports hiding and
				// reordering; startDrag and onTouchEvent cast the adapter without checking again.
				if (mDragPosition != INVALID_POSITION && getAdapter() instanceof DragGridBaseAdapter) {
					postDelayed(mLongClickRunnable, DRAG_RESPONSE_MS);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A move past the touch slop before the drag starts is treated as a scroll or tap,
				// so the pending drag is dropped.
				if (!isDrag && (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop)) {
					removeCallbacks(mLongClickRunnable);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				removeCallbacks(mLongClickRunnable);
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void startDrag() {
		// Adapter position minus first visible position gives the child index; position 12 with 9
		// first visible is child 3. A null child means no drag starts.
		View item = getChildAt(mDragPosition - getFirstVisiblePosition());
		if (item == null) {
			return;
		}
		// Where the finger sits inside the item; dispatchDraw subtracts these offsets so the
		// snapshot stays grabbed at the same spot.
		mPoint2ItemLeft = mDownX - item.getLeft();
		mPoint2ItemTop = mDownY - item.getTop();
		// Sizes are clamped to 1 because createBitmap rejects a zero width or height.
		mDragBitmap = Bitmap.createBitmap(Math.max(item.getWidth(), 1), Math.max(item.getHeight(), 1), Bitmap.Config.ARGB_8888);
		item.draw(new Canvas(mDragBitmap));
		moveX = mDownX;
		moveY = mDownY;
		isDrag = true;
		((DragGridBaseAdapter) getAdapter()).setHideItem(mDragPosition);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isDrag) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				moveX = (int) ev.getX();
				moveY = (int) ev.getY();
				onSwapItem(moveX, moveY);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isDrag = false;
				mDragBitmap = null;
				((DragGridBaseAdapter) getAdapter()).setHideItem(INVALID_POSITION);
				invalidate();
				break;
			default:
				break;
		}
		// During a drag every event is consumed, so the grid neither scrolls nor clicks.
		return true;
	}

	private void onSwapItem(int x, int y) {
		int tempPosition = pointToPosition(x, y);
		// Only a different, valid position moves the item; the hidden cell follows it, so the gap
		// stays where the snapshot would drop.
		if (tempPosition != mDragPosition && tempPosition != INVALID_POSITION) {
			DragGridBaseAdapter adapter = (DragGridBaseAdapter) getAdapter();
			adapter.reorderItems(mDragPosition, tempPosition);
			adapter.setHideItem(tempPosition);
			mDragPosition = tempPosition;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (isDrag && mDragBitmap != null) {
			canvas.drawBitmap(mDragBitmap, moveX - mPoint2ItemLeft, moveY - mPoint2ItemTop, mPaint);
		}
	}
}
