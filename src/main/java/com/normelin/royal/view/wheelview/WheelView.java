/*
 * A vertical picker that draws adapter items itself instead of holding them as children: each item
 * view is measured, laid out and drawn onto the canvas around a middle slot. Drags move the items
 * through doScroll, and flings and animated setCurrentItem do the same through the Scroller, which
 * scrollRunnable steps every FRAME_DELAY ms. When the motion ends, justify animates the leftover
 * offset back to 0 and only then tells listeners that scrolling finished. The state shared by all
 * of these is currentItem plus offset, which doScroll keeps within half an item by stepping
 * currentItem.
 */
package com.normelin.royal.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.normelin.royal.view.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker wheel: the adapter's items stand in a column and the item on the middle line is the
 * current one. Dragging or flinging turns the wheel; when it stops it settles on the nearest item
 * and the scrolling listeners are told. With cyclic on, the first item follows the last.
 */
public class WheelView extends View {

	/** Set by date pickers on their year and month wheels. */
	public boolean isYear;
	public boolean isMonth;

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	/** Milliseconds between the steps of a fling or settle animation. */
	private static final int FRAME_DELAY = 16;

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean cyclic;
	/**
	 * Height of one item slot in pixels; 0 until computeItemHeight measures it, and setViewAdapter
	 * sets it back to 0.
	 */
	private int itemHeight;
	/** Pixels the items are moved down from the rest position of currentItem. */
	private float offset;
	/**
	 * True from startScrolling to finishScrolling, so listeners hear one start and one finish for
	 * each run of gestures and animations.
	 */
	private boolean isScrollingPerformed;

	/**
	 * Gradient colours for the shadows, running from the outer edge towards the middle slot.
	 */
	private int[] shadowColors = new int[]{0xEEFFFFFF, 0xAAFFFFFF, 0x00FFFFFF};
	private final Paint linePaint = new Paint();
	/**
	 * Item views keyed by index and handed back to the adapter as convertView, so each index
	 * reuses its own view.
	 */
	private final SparseArray<View> itemViews = new SparseArray<View>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	/**
	 * The Scroller's Y at the previous step; each animation starts at 0, so this is reset to 0
	 * before one starts and only the difference between steps moves the items.
	 */
	private int lastScrollY;
	/**
	 * Kept so that ACTION_DOWN can cancel a settle animation that is still running.
	 */
	private Runnable justifyRunnable;

	private final Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				int currY = scroller.getCurrY();
				int delta = currY - lastScrollY;
				lastScrollY = currY;
				if (delta != 0) {
					doScroll(delta);
				}
				// Keeps stepping until the fling ends, or until a non-cyclic wheel is pinned at
				// its end and further steps would only push against the clamp.
				if (!scroller.isFinished() && !isAtEnd(delta)) {
					postDelayed(this, FRAME_DELAY);
					return;
				}
				// Forcing the finish makes isFinished true, so a later ACTION_UP can call justify.
				scroller.forceFinished(true);
			}
			// Runs both when the animation has ended and when the scroller had nothing to compute,
			// so the wheel always settles.
			justify();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true for the down event lets the detector go on to report scrolls and
				// flings.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is the previous position minus the current one, so negating it turns a
				// downward drag into a positive delta that moves the items down.
				doScroll(-distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				lastScrollY = 0;
				// The fling starts at 0 with very wide bounds, so only friction and isAtEnd stop
				// it; a positive velocity (finger moving down) gives rising Y, which moves the
				// items down.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
				removeCallbacks(scrollRunnable);
				post(scrollRunnable);
				return true;
			}
		});
		linePaint.setColor(Color.parseColor("#DDDDDD"));
		// One dp thick, but never less than one pixel.
		linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
	}

	/**
	 * Drops the cached views and item height so the next measure reads them from the new adapter;
	 * the current item is clamped, e.g. 10 with 5 new items becomes 4, and an empty adapter gives
	 * 0.
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		itemViews.clear();
		itemHeight = 0;
		offset = 0;
		if (currentItem >= getItemsCount()) {
			currentItem = Math.max(getItemsCount() - 1, 0);
		}
		requestLayout();
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		// The count changes the measured height (item height × count) and how many items onDraw
		// paints.
		requestLayout();
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public boolean isCyclic() {
		return cyclic;
	}

	/** Colours of the shadow from the top and bottom edge towards the middle. */
	public void setShadowColor(int start, int middle, int end) {
		shadowColors = new int[]{start, middle, end};
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** Out-of-range indexes wrap round on a cyclic wheel and are ignored otherwise. */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Wraps into range, e.g. index -1 with 12 items: ((-1 % 12) + 12) % 12 = 11.
			index = ((index % count) + count) % count;
		}
		// Before the first measure itemHeight is 0, so the change is made at once instead of
		// animated.
		if (animated && itemHeight > 0) {
			scroller.forceFinished(true);
			lastScrollY = 0;
			// Scrolls by the item distance, e.g. from item 2 to item 5 with 60 px items gives -180
			// px: the items move up three slots, and doScroll steps currentItem as each one passes
			// the middle.
			scroller.startScroll(0, 0, 0, (currentItem - index) * itemHeight, 400);
			startScrolling();
			removeCallbacks(scrollRunnable);
			post(scrollRunnable);
		} else {
			currentItem = index;
			offset = 0;
			invalidate();
		}
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			// Iterates over a copy so a listener may add or remove listeners inside its callback.
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingFinished(this);
			}
		}
	}

	/** Moves the items by delta pixels, changing the current item each time one passes the middle. */
	private void doScroll(float delta) {
		int count = getItemsCount();
		if (count == 0 || itemHeight == 0) {
			return;
		}
		offset += delta;
		// Example with 60 px items: offset 0 plus delta 70 gives 70 > 30, so the previous item
		// comes to the middle and the offset drops to 10; the loop handles deltas of several items
		// at once.
		while (offset > itemHeight / 2f && (cyclic || currentItem > 0)) {
			// On a cyclic wheel the last item comes before item 0.
			currentItem = currentItem > 0 ? currentItem - 1 : count - 1;
			offset -= itemHeight;
		}
		while (offset < -itemHeight / 2f && (cyclic || currentItem < count - 1)) {
			currentItem = currentItem < count - 1 ? currentItem + 1 : 0;
			offset += itemHeight;
		}
		// A cyclic wheel needs no clamp, because the loops above already keep its offset within
		// half an item.
		if (!cyclic) {
			// At either end the wheel gives at most half an item.
			offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
		}
		invalidate();
	}

	private boolean isAtEnd(int delta) {
		if (cyclic) {
			return false;
		}
		// True only when a non-cyclic wheel is moving towards an end it has already reached, with
		// the offset at the half-item clamp.
		return (delta > 0 && currentItem == 0 && offset >= itemHeight / 2f)
				|| (delta < 0 && currentItem == getItemsCount() - 1 && offset <= -itemHeight / 2f);
	}

	/** Settles the wheel on the current item, then tells the listeners. */
	private void justify() {
		// An offset under one pixel is snapped to 0 without animating.
		if (Math.abs(offset) >= 1) {
			lastScrollY = 0;
			// Scrolls by -offset over 200 ms; since the offset is within half an item, this brings
			// the current item back to the middle without changing it, e.g. an offset of 20 px
			// animates 20 px up.
			scroller.startScroll(0, 0, 0, (int) -offset, 200);
			post(justifyRunnable = new Runnable() {
				@Override
				public void run() {
					if (scroller.computeScrollOffset()) {
						int currY = scroller.getCurrY();
						doScroll(currY - lastScrollY);
						lastScrollY = currY;
						postDelayed(this, FRAME_DELAY);
					} else {
						// Sets the offset to exactly 0, which also covers the fraction that the
						// int cast above dropped.
						offset = 0;
						invalidate();
						finishScrolling();
					}
				}
			});
		} else {
			offset = 0;
			invalidate();
			finishScrolling();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			// Events are consumed even when the wheel is disabled or empty, so they are not handed
			// on to other views.
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A new touch stops any fling or settle animation, so the finger takes over from where
			// the items are now.
			scroller.forceFinished(true);
			removeCallbacks(scrollRunnable);
			if (justifyRunnable != null) {
				removeCallbacks(justifyRunnable);
			}
			if (getParent() != null) {
				// Stops parent containers from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// Settles only when no fling is running; a fling started by this ACTION_UP calls justify
		// itself when it ends.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	private View getItemView(int index) {
		// The adapter may return null, e.g. for an out-of-range index, and null views are not
		// cached.
		View view = viewAdapter.getItem(index, itemViews.get(index), null);
		if (view != null) {
			itemViews.put(index, view);
		}
		return view;
	}

	private void measureItem(View view, int width) {
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// The item has no parent to lay it out, so it is laid out at its own size here; drawing it
		// needs this.
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
	}

	private int computeItemHeight(int width) {
		// The slot height is taken once from the current item's view; if there is no view, or its
		// height is 0, 36 dp is used.
		if (itemHeight == 0 && getItemsCount() > 0) {
			View view = getItemView(currentItem);
			if (view != null) {
				measureItem(view, Math.max(width, 1));
				itemHeight = view.getMeasuredHeight();
			}
		}
		if (itemHeight == 0) {
			itemHeight = (int) (36 * getResources().getDisplayMetrics().density);
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// With no width given, the wheel takes 100 dp.
			width = (int) (100 * getResources().getDisplayMetrics().density);
		}
		// e.g. 90 px items with 5 visible give 450 px; an exact height replaces this, and an
		// AT_MOST height caps it.
		int height = computeItemHeight(width) * visibleItems;
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		int itemH = computeItemHeight(width);
		// Top of the middle slot, e.g. (450 - 90) / 2 = 180.
		float centerTop = (height - itemH) / 2f;
		// One extra item on each side, so items sliding in at the edges are drawn too; for 5
		// visible items half is 3, so the loop draws seven items.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				if (!cyclic) {
					continue;
				}
				index = ((index % count) + count) % count;
			}
			View view = getItemView(index);
			if (view == null) {
				continue;
			}
			measureItem(view, width);
			canvas.save();
			// Slot top plus the scroll offset, plus the space that centres a view shorter or
			// taller than the slot.
			canvas.translate(0, centerTop + i * itemH + offset + (itemH - view.getMeasuredHeight()) / 2f);
			view.draw(canvas);
			canvas.restore();
		}
		// The two lines mark the top and bottom of the middle slot.
		canvas.drawLine(0, centerTop, width, centerTop, linePaint);
		canvas.drawLine(0, centerTop + itemH, width, centerTop + itemH, linePaint);
		// The shadows fill the space above and below the middle slot; the bottom one is the top
		// one mirrored.
		int shadowHeight = (int) centerTop;
		if (shadowHeight > 0) {
			GradientDrawable top = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
			top.setBounds(0, 0, width, shadowHeight);
			top.draw(canvas);
			GradientDrawable bottom = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
			bottom.setBounds(0, height - shadowHeight, width, height);
			bottom.draw(canvas);
		}
	}
}
