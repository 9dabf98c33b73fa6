/*
 * Keeps one TextView per filter, side by side in equal widths. FilterViewContainer adds them
 * through the package-private methods and hears taps through OnTabClickListener. The selected tab
 * is coloured 0xFFFF3C29 and the others 0xFF333333.
 */
package com.alrevex.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of filter tabs above a list; the open tab is shown in red.
 */
public class FilterTabView extends LinearLayout {

    private final List<TextView> tabs = new ArrayList<TextView>();
    private OnTabClickListener onTabClickListener;

    interface OnTabClickListener {
        void onTabClick(int position);
    }

    public FilterTabView(Context context) {
        this(context, null);
    }

    public FilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    void addTab(String text) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setText(text);
        tab.setTextColor(0xFF333333);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        tab.setPadding(0, padding, 0, padding);
        // A tab's position is the count of tabs before it. This matches the fragment index
        // FilterViewContainer gives the same tab, since it adds the fragment and the tab together.
        final int position = tabs.size();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTabClickListener != null) {
                    onTabClickListener.onTabClick(position);
                }
            }
        });
        tabs.add(tab);
        // Width 0 with weight 1 splits the row evenly, e.g. three tabs take a third each.
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Shows the text on the tab at the position; empty text is ignored.
     */
    public void setTabItemText(int position, String text) {
        // Out-of-range positions and null or empty text leave the tab as it was, so a panel can
        // report empty text to keep the title.
        if (position < 0 || position >= tabs.size() || text == null || text.length() == 0) {
            return;
        }
        tabs.get(position).setText(text);
    }

    /**
     * A position that matches no tab, such as -1, turns every tab back to the normal colour.
     */
    void setTabSelected(int selected) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(i == selected ? 0xFFFF3C29 : 0xFF333333);
        }
    }
}
