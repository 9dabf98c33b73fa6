/*
 * Lays out up to nine pictures in a three-column grid of equal squares, and hands loading and taps
 * to an OnNineGridViewItemAction. setImageDataList copies at most nine items and builds one
 * ImageView per item. displayImages then asks the action to load each cell, and it runs again when
 * the action is set later, so the data and the action can come in either order. onMeasure gives
 * every child the same square cell, worked out from the given width, and onLayout places child i
 * at column i % 3, row i / 3.
 */
package com.alrevex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to nine pictures in a grid of three columns of square cells. The
 * {@link OnNineGridViewItemAction} loads each cell's picture and hears taps on them.
 *
 * @param <T> the kind of the picture data (e.g. the url)
 */
public class NineImageGridView<T> extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    private final List<T> imageDataList = new ArrayList<T>();
    private OnNineGridViewItemAction<T> onNineGridViewItemAction;
    /**
     * Gap between cells in both directions: 4dp in pixels, fixed at construction.
     */
    private final int spacing;

    public NineImageGridView(Context context) {
        this(context, null);
    }

    public NineImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setOnNineGridViewItemAction(OnNineGridViewItemAction<T> action) {
        this.onNineGridViewItemAction = action;
        displayImages();
    }

    /**
     * Returns the list the grid itself holds, the same one the click and load callbacks are given.
     */
    public List<T> getImageDataList() {
        return imageDataList;
    }

    public void setImageDataList(List<T> list) {
        imageDataList.clear();
        if (list != null) {
            // Items past the ninth are dropped, and a null list leaves the grid empty.
            for (int i = 0; i < list.size() && i < MAX_COUNT; i++) {
                imageDataList.add(list.get(i));
            }
        }
        removeAllViews();
        for (int i = 0; i < imageDataList.size(); i++) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each listener keeps its own index and passes the grid's own list, so the callback
            // sees the data as it stands at tap time.
            final int index = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onNineGridViewItemAction != null) {
                        onNineGridViewItemAction.nineGridViewItemOnClick(NineImageGridView.this, imageView, index, imageDataList);
                    }
                }
            });
            addView(imageView);
        }
        // With no items the whole grid is GONE, so it takes no room.
        setVisibility(imageDataList.isEmpty() ? GONE : VISIBLE);
        displayImages();
        requestLayout();
    }

    private void displayImages() {
        if (onNineGridViewItemAction == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            onNineGridViewItemAction.nineGridViewDisplayImageView(this, (ImageView) getChildAt(i), i, imageDataList);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 1080 px, no padding, density 3 so spacing is 12: cell = (1080 - 24) / 3 =
        // 352. The width is taken from the spec whatever its mode, and max keeps a too-narrow
        // width from giving a negative cell.
        int cell = Math.max(0, (width - getPaddingLeft() - getPaddingRight() - spacing * (COLUMNS - 1)) / COLUMNS);
        int count = getChildCount();
        // Rows round up: 4 pictures give (4 + 2) / 3 = 2 rows, and 0 pictures give 0.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        // The height holds the rows with one gap between each pair. With 2 rows of 352 and spacing
        // 12 that is 716 plus the vertical padding. An empty grid measures 0 high.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The cell size is read back from the child, which onMeasure set to the same square
            // for all.
            int cell = child.getMeasuredWidth();
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + spacing);
            // For i = 3 in the example above: column 0, row 1, so left = 0 and top = 352 + 12 =
            // 364.
            int top = getPaddingTop() + (i / COLUMNS) * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }

    public interface OnNineGridViewItemAction<T> {
        /**
         * A cell was tapped.
         */
        void nineGridViewItemOnClick(ViewGroup gridView, ImageView imageView, int index, List<T> imageDataList);

        /**
         * Load the picture of the cell at index into its ImageView.
         */
        void nineGridViewDisplayImageView(ViewGroup gridView, ImageView imageView, int index, List<T> imageDataList);
    }
}
