/*
 * Draws one section header over the top of the list after the rows are drawn. The header is chosen
 * by the section of the first visible adapter row and reused until that section changes. When the
 * next section's header row reaches the pinned header, the pinned one is drawn shifted up by the
 * overlap, so it looks pushed off. A data observer on the adapter forces the header view to be
 * rebuilt after data changes. The nested click listener maps list positions back to sections and
 * items.
 */
package com.alrevex.widget.pinnedheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView of a {@link SectionedBaseAdapter} whose current section header stays pinned at the
 * top, pushed up by the next one.
 */
public class PinnedHeaderListView extends ListView {

    private SectionedBaseAdapter sectionedAdapter;
    private View pinnedHeader;
    private int pinnedSection = -1;
    private float pinnedOffset;
    /**
     * Clearing pinnedSection makes the next dispatchDraw fetch the header view again, so changed
     * section content shows.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            pinnedSection = -1;
        }

        @Override
        public void onInvalidated() {
            pinnedSection = -1;
        }
    };

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one, so it only hears the adapter in
        // use.
        if (sectionedAdapter != null) {
            sectionedAdapter.unregisterDataSetObserver(dataObserver);
        }
        // Any other adapter type leaves pinning off, since dispatchDraw returns early without a
        // sectioned adapter.
        sectionedAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        if (sectionedAdapter != null) {
            sectionedAdapter.registerDataSetObserver(dataObserver);
        }
        pinnedHeader = null;
        pinnedSection = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are drawn first so the pinned header paints over them.
        super.dispatchDraw(canvas);
        if (sectionedAdapter == null || sectionedAdapter.getCount() == 0 || getChildCount() == 0) {
            return;
        }
        // Header views added to the list shift positions; a negative value means one of them is at
        // the top, and nothing is pinned.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0) {
            return;
        }
        int section = sectionedAdapter.getSectionForPosition(first);
        if (section != pinnedSection || pinnedHeader == null) {
            // The old pinned view is offered as convertView. It is not a child of the list, so it
            // is measured and laid out here by hand: the list width inside padding, its natural
            // height, placed at the origin.
            pinnedHeader = sectionedAdapter.getSectionHeaderView(section, pinnedHeader, this);
            pinnedSection = section;
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedHeader.measure(widthSpec, heightSpec);
            pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
        }
        // The offset stays 0 unless the next section's header row overlaps the pinned one; header
        // height 40 and next header top 25 give -15, drawing it 15 pixels higher. Only the first
        // header row after the top one is checked.
        pinnedOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            int flat = first + i;
            if (flat > first && flat < sectionedAdapter.getCount() && sectionedAdapter.isSectionHeader(flat)) {
                View next = getChildAt(i);
                if (next.getTop() < pinnedHeader.getMeasuredHeight()) {
                    pinnedOffset = next.getTop() - pinnedHeader.getMeasuredHeight();
                }
                break;
            }
        }
        // Saving and restoring keeps the translate and clip from affecting later drawing.
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), pinnedOffset);
        canvas.clipRect(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
        pinnedHeader.draw(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * Splits row clicks into section-header clicks and item clicks.
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
            // With list header views added, getAdapter returns a HeaderViewListAdapter, so the
            // sectioned adapter is unwrapped from it.
            ListAdapter adapter = ((ListView) parent).getAdapter();
            SectionedBaseAdapter sectioned = null;
            // Raw positions count list header views; subtracting them gives the flat adapter row.
            int flat = rawPosition - ((ListView) parent).getHeaderViewsCount();
            if (adapter instanceof SectionedBaseAdapter) {
                sectioned = (SectionedBaseAdapter) adapter;
            } else if (adapter instanceof android.widget.HeaderViewListAdapter
                    && ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() instanceof SectionedBaseAdapter) {
                sectioned = (SectionedBaseAdapter) ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            // Clicks on list header or footer views, or with no sectioned adapter, reach neither
            // callback.
            if (sectioned == null || flat < 0 || flat >= sectioned.getCount()) {
                return;
            }
            int section = sectioned.getSectionForPosition(flat);
            int position = sectioned.getPositionInSectionForPosition(flat);
            // -1 marks a section's header row.
            if (position == -1) {
                onSectionClick(parent, view, section, id);
            } else {
                onItemClick(parent, view, section, position, id);
            }
        }

        public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);
    }
}
