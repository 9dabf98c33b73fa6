/*
 * Lays out one child view per adapter row inside a LinearLayout, vertical unless the layout XML
 * sets an orientation. setAdapter registers a DataSetObserver, and every change or invalidation
 * rebuilds all rows from scratch through fillViews. fillViews also wires row clicks to the
 * OnItemClickListener for enabled rows. A divider can be forced to a pixel thickness, in which
 * case it is wrapped in SizedDrawable before it reaches LinearLayout.
 */
package com.alrevex.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A LinearLayout that shows all rows of a ListAdapter (for lists inside a scrolling page), with
 * row clicks like a ListView's.
 */
public class LinearListView extends LinearLayout {

    private ListAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private Drawable divider;
    /**
     * -1 means the divider keeps its own size.
     */
    private int dividerThickness = -1;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public LinearListView(Context context) {
        this(context, null);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Applies the divider again once the field initialisers have run. A setDividerDrawable
        // call made from LinearLayout's own constructor would have run while dividerThickness was
        // still 0.
        applyDivider();
        // Only the android:orientation attribute is checked; when it is absent, vertical replaces
        // LinearLayout's horizontal default.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered so its changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillViews();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setDividerDrawable(Drawable divider) {
        this.divider = divider;
        applyDivider();
    }

    /**
     * The divider's thickness in pixels.
     */
    public void setDividerThickness(int thickness) {
        this.dividerThickness = thickness;
        applyDivider();
    }

    private void applyDivider() {
        // With no divider, or with no thickness set, the drawable goes to LinearLayout as it is.
        if (divider == null || dividerThickness < 0) {
            super.setDividerDrawable(divider);
        } else {
            super.setDividerDrawable(new SizedDrawable(divider, dividerThickness));
        }
    }

    private void fillViews() {
        // Rebuilds from nothing: each row view is created with a null convertView, so no view is
        // reused, and every change costs one getView per row.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            // Copied to a final local so the click listener can capture it.
            final int position = i;
            // Disabled rows get no click listener.
            if (adapter.isEnabled(i)) {
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // The listener is read at click time, so it may be set after the rows
                            // are built.
                            onItemClickListener.onItemClick(LinearListView.this, v, position,
                                    adapter.getItemId(position));
                        }
                    }
                });
            }
            addView(child);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, long id);
    }

    /**
     * A drawable of a fixed thickness, drawn by another.
     */
    private static class SizedDrawable extends Drawable {
        /**
         * The wrapped drawable, which receives the bounds and does all the drawing.
         */
        private final Drawable inner;
        private final int size;

        SizedDrawable(Drawable inner, int size) {
            this.inner = inner;
            this.size = size;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            inner.setBounds(bounds);
        }

        @Override
        public void draw(Canvas canvas) {
            inner.draw(canvas);
        }

        /**
         * Reports the set thickness as both intrinsic width and height, and LinearLayout sizes the
         * divider from these.
         */
        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            inner.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            inner.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Always reported as translucent, whatever the wrapped drawable is.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
