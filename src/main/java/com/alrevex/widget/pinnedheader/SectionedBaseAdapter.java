/*
 * Maps a flat row index onto a section and an item index, where each section takes one header row
 * plus its items. Every lookup walks the sections from the start, summing header and item counts,
 * so the subclass's counts must stay stable between calls. The BaseAdapter lookups are final and
 * route to the section-based abstract methods. The two view types let the ListView recycle headers
 * and items separately.
 */
package com.alrevex.widget.pinnedheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter of sections: each section is a header row followed by its item rows, in one flat
 * list for the ListView. Subclasses give the sections, their items and the two kinds of row.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        // Sections of 2 and 3 items give 3 + 4 = 7 rows.
        for (int i = 0; i < getSectionCount(); i++) {
            count += 1 + getCountForSection(i);
        }
        return count;
    }

    /**
     * The section of a flat row.
     */
    public final int getSectionForPosition(int flatPosition) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + 1 + getCountForSection(i);
            // With sections of 2 and 3 items, row 4 fails end 3 and passes end 7, giving section
            // 1.
            if (flatPosition < end) {
                return i;
            }
            start = end;
        }
        // Rows past the end map to the last section, or 0 when there are no sections.
        return Math.max(0, getSectionCount() - 1);
    }

    /**
     * The item index in its section of a flat row; -1 for the section's header.
     */
    public int getPositionInSectionForPosition(int flatPosition) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + 1 + getCountForSection(i);
            if (flatPosition < end) {
                // Row 4 in that example gives 4 - 3 - 1 = 0, the first item of section 1; row 3
                // gives -1, its header.
                return flatPosition - start - 1;
            }
            start = end;
        }
        // Rows past the end also give -1, so isSectionHeader treats them as headers.
        return -1;
    }

    public final boolean isSectionHeader(int flatPosition) {
        return getPositionInSectionForPosition(flatPosition) == -1;
    }

    @Override
    public final Object getItem(int flatPosition) {
        int position = getPositionInSectionForPosition(flatPosition);
        // Header rows have no item, so they give null here and id -1 below.
        return position == -1 ? null : getItem(getSectionForPosition(flatPosition), position);
    }

    @Override
    public final long getItemId(int flatPosition) {
        int position = getPositionInSectionForPosition(flatPosition);
        return position == -1 ? -1 : getItemId(getSectionForPosition(flatPosition), position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int flatPosition) {
        return isSectionHeader(flatPosition) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public final View getView(int flatPosition, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(flatPosition);
        int position = getPositionInSectionForPosition(flatPosition);
        if (position == -1) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, position, convertView, parent);
    }
}
