/*
 * Wraps a plain ListView and a header container stacked over its top inside a frame. Each list row
 * is a vertical pair of the group's header and the row itself, with the header visible only on a
 * group's first row. The list's scroll callback refreshes the container and is also forwarded to a
 * user listener. The container holds the header of the first visible row's group and is translated
 * up as the next group's first row reaches it. Adapter changes reach the list through an observer
 * held by the wrapper.
 */
package com.alrevex.widget.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A list whose rows are grouped under headers ({@link StickyListHeadersAdapter}); the header of
 * the group at the top stays pinned while its rows scroll under it.
 */
public class StickyListHeadersListView extends FrameLayout {

    private final ListView listView;
    private final FrameLayout stickyContainer;
    private StickyListHeadersAdapter adapter;
    private WrapperAdapter wrapper;
    private View stickyHeader;
    /**
     * Long.MIN_VALUE marks that no header is shown, which forces the next update to build one.
     */
    private long stickyHeaderId = Long.MIN_VALUE;
    private AbsListView.OnScrollListener onScrollListener;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stickyContainer = new FrameLayout(context);
        // Added after the list, so it draws above the rows; it wraps its header's height.
        addView(stickyContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header updates on every scroll callback, before the user listener runs.
                updateStickyHeader(firstVisibleItem);
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public ListView getWrappedList() {
        return listView;
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        this.adapter = adapter;
        // State from the old adapter is cleared so its header view is not reused as a convertView
        // for the new one.
        stickyHeaderId = Long.MIN_VALUE;
        stickyContainer.removeAllViews();
        stickyHeader = null;
        if (wrapper != null) {
            // The old wrapper stops listening to its adapter, so it no longer forwards that
            // adapter's changes.
            wrapper.delegate.unregisterDataSetObserver(wrapper.observer);
        }
        wrapper = adapter == null ? null : new WrapperAdapter(adapter);
        listView.setAdapter(wrapper);
    }

    public StickyListHeadersAdapter getAdapter() {
        return adapter;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setOnItemClickListener(android.widget.AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }

    public int getFirstVisiblePosition() {
        return listView.getFirstVisiblePosition();
    }

    public int getLastVisiblePosition() {
        return listView.getLastVisiblePosition();
    }

    private void updateStickyHeader(int first) {
        // With no adapter, no rows, or a position outside the adapter, the container is hidden.
        if (adapter == null || adapter.getCount() == 0 || first < 0 || first >= adapter.getCount()) {
            stickyContainer.setVisibility(GONE);
            return;
        }
        stickyContainer.setVisibility(VISIBLE);
        long headerId = adapter.getHeaderId(first);
        if (headerId != stickyHeaderId || stickyHeader == null) {
            // The current header is offered as convertView; the container's content is swapped
            // only if the adapter returns a different view.
            View header = adapter.getHeaderView(first, stickyHeader, stickyContainer);
            if (header != stickyHeader) {
                stickyContainer.removeAllViews();
                stickyContainer.addView(header);
            }
            stickyHeader = header;
            stickyHeaderId = headerId;
        }
        // The next group's header pushes the pinned one up.
        float offset = 0;
        // The push happens only when the second visible row starts a new group, so its wrapper row
        // shows a header: with a container 48 high and that row's top at 30, the offset is -18.
        if (listView.getChildCount() > 1 && first + 1 < adapter.getCount()
                && adapter.getHeaderId(first + 1) != headerId) {
            View next = listView.getChildAt(1);
            int height = stickyContainer.getHeight();
            if (next != null && next.getTop() < height) {
                offset = next.getTop() - height;
            }
        }
        // Set on every call, so it returns to 0 once no new group overlaps.
        stickyContainer.setTranslationY(offset);
    }

    /**
     * Puts a group's header above the group's first row.
     */
    private static class WrapperAdapter extends BaseAdapter {
        private final StickyListHeadersAdapter delegate;
        private final DataSetObserver observer;

        WrapperAdapter(StickyListHeadersAdapter delegate) {
            this.delegate = delegate;
            // Delegate changes are passed on as this adapter's own notifications, which the
            // ListView observes.
            observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };
            delegate.registerDataSetObserver(observer);
        }

        @Override
        public int getViewTypeCount() {
            return delegate.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return delegate.getItemViewType(position);
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return delegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return delegate.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            View oldItem = null;
            View oldHeader = null;
            // The class tag marks rows built here, so only those are reused; their old header and
            // item become convertViews for the delegate.
            if (convertView instanceof LinearLayout && convertView.getTag() == WrapperAdapter.class) {
                row = (LinearLayout) convertView;
                oldHeader = row.getChildAt(0);
                oldItem = row.getChildAt(1);
                // Children are removed and added again because the delegate may return new views.
                row.removeAllViews();
            } else {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                row.setTag(WrapperAdapter.class);
            }
            View header = delegate.getHeaderView(position, oldHeader, row);
            // A header shows on position 0 and wherever the header id differs from the row before;
            // ids 1, 1, 2 show it on rows 0 and 2. Hidden headers are GONE and take no space.
            boolean firstOfGroup = position == 0 || delegate.getHeaderId(position - 1) != delegate.getHeaderId(position);
            header.setVisibility(firstOfGroup ? VISIBLE : GONE);
            row.addView(header);
            row.addView(delegate.getView(position, oldItem, row));
            return row;
        }
    }
}
