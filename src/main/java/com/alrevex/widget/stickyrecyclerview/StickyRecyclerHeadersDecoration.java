/*
 * Decorates a vertical RecyclerView with group headers taken from the adapter. getItemOffsets
 * reserves a header's height above each item that starts a group. onDrawOver paints those headers
 * into the gaps, and for the topmost visible child it pins that group's header at the top padding,
 * where the next group's header can push it upward. getHeader builds each header view once per id,
 * sized to the list's width, and keeps it in headerViews until invalidateHeaders clears it, so
 * offsets and drawing read the same heights.
 */
package com.alrevex.widget.stickyrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the group headers of a {@link StickyRecyclerHeadersAdapter} in a vertical list: above each
 * group's first item (room is made for it), and pinned at the top for the group being scrolled.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyRecyclerHeadersAdapter adapter;
    /**
     * Keyed by header id: one view serves every group with that id, bound only with the data of
     * the first position that asked for it and not rebound on later hits.
     */
    private final Map<Long, View> headerViews = new HashMap<Long, View>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Drops the built headers, so they are built again from the data.
     */
    public void invalidateHeaders() {
        headerViews.clear();
    }

    /**
     * For ids 3, 3, 5 at positions 0 to 2, positions 0 and 2 start groups and 1 does not; an item
     * after a negative-id item also starts a group.
     */
    private boolean hasNewHeader(int position) {
        if (position < 0 || position >= adapter.getItemCount()) {
            return false;
        }
        long id = adapter.getHeaderId(position);
        if (id < 0) {
            return false;
        }
        return position == 0 || adapter.getHeaderId(position - 1) != id;
    }

    @SuppressWarnings("unchecked")
    private View getHeader(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        View header = headerViews.get(id);
        if (header == null) {
            RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            header = holder.itemView;
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The width is the list's exact width and the height is unbounded, then
            // getChildMeasureSpec removes the padding: a MATCH_PARENT header in a 1080-wide list
            // with 16 padding per side measures 1048 wide.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(),
                    header.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(),
                    header.getLayoutParams().height);
            header.measure(childWidth, childHeight);
            // The header is never attached to the list, so it is laid out by hand at the origin;
            // without this, getHeight would stay 0 and no gap would be reserved.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headerViews.put(id, header);
        }
        return header;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && hasNewHeader(position)) {
            outRect.set(0, getHeader(parent, position).getHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        if (count == 0 || adapter.getItemCount() == 0) {
            return;
        }
        int left = parent.getPaddingLeft();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Children without a header are skipped, so nothing is pinned while the topmost child
            // itself has a negative id.
            if (position == RecyclerView.NO_POSITION || adapter.getHeaderId(position) < 0) {
                continue;
            }
            if (i == 0 || hasNewHeader(position)) {
                View header = getHeader(parent, position);
                int top = child.getTop() - header.getHeight();
                if (i == 0) {
                    // The group at the top: its header is pinned, pushed up by the next group's.
                    top = Math.max(parent.getPaddingTop(), top);
                    int next = findNextHeaderTop(parent, i, position);
                    if (next != Integer.MAX_VALUE) {
                        // If the next header would start at 30, a 60-high pinned header moves to
                        // -30 and slides out as the next one arrives.
                        top = Math.min(top, next - header.getHeight());
                    }
                }
                drawHeader(canvas, header, left, top);
            }
        }
    }

    /**
     * Returns where the next differing group's header will be drawn; Integer.MAX_VALUE means none
     * is visible and the caller applies no push.
     */
    private int findNextHeaderTop(RecyclerView parent, int index, int position) {
        long id = adapter.getHeaderId(position);
        for (int i = index + 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int p = parent.getChildAdapterPosition(child);
            if (p != RecyclerView.NO_POSITION && hasNewHeader(p) && adapter.getHeaderId(p) != id) {
                return child.getTop() - getHeader(parent, p).getHeight();
            }
        }
        return Integer.MAX_VALUE;
    }

    private static void drawHeader(Canvas canvas, View header, int left, int top) {
        // Restoring to the saved count undoes the translation so later headers draw in list
        // coordinates.
        int save = canvas.save();
        canvas.translate(left, top);
        header.draw(canvas);
        canvas.restoreToCount(save);
    }
}
