/*
 * The underline is drawn in dispatchDraw after the children, so it lies over the bottom edge of
 * the selected tab. setTabs puts in the tab views and clears the selection. setSelectedPosition
 * marks one child as selected, which lets tab views such as PageSlideTitleView restyle, and then
 * redraws the line. Taps on a tab are passed on by index through OnTabClickListener.
 */
package com.elsabex.pageslide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tabs of equal width with a line under the selected one. MBaseIndicatorViewContainer
 * fills it from its adapter and keeps the selection in step with the pager.
 */
public class MBaseIndicatorView extends LinearLayout {

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineHeight;
    /**
     * -1 means no tab is selected and no line is drawn.
     */
    private int selectedPosition = -1;
    private OnTabClickListener onTabClickListener;

    public MBaseIndicatorView(Context context) {
        this(context, null);
    }

    public MBaseIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // 2dp in pixels, truncated: density 3 gives 6 and density 1.5 gives 3.
        lineHeight = (int) (2 * getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.parseColor("#F23030"));
    }

    /**
     * The app's look: red underline of 2dp on a white row.
     */
    public void setMBaseConfig() {
        setBackgroundColor(Color.WHITE);
        linePaint.setColor(Color.parseColor("#F23030"));
        lineHeight = (int) (2 * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /**
     * Puts in the tabs, each filling an equal share of the width.
     */
    public void setTabs(View[] tabs) {
        removeAllViews();
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local so each click listener reports its own index.
            final int position = i;
            View tab = tabs[i];
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClick(position);
                    }
                }
            });
            // Width 0 with weight 1 gives every tab an equal share, so three tabs on a 1080px row
            // get 360px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // A new set of tabs starts with no selection, so callers must call setSelectedPosition
        // afterwards to show the line.
        selectedPosition = -1;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is told, so the previously selected tab is cleared; a position out of
            // range clears them all.
            getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Guards against -1 and against positions beyond the current tabs, as after setTabs with
        // fewer views.
        if (selectedPosition >= 0 && selectedPosition < getChildCount()) {
            View tab = getChildAt(selectedPosition);
            canvas.drawRect(tab.getLeft(), getHeight() - lineHeight, tab.getRight(), getHeight(), linePaint);
        }
    }
}
