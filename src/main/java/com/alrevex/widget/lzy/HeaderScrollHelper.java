package com.alrevex.widget.lzy;

import android.view.View;

/**
 * Knows the scrolling view under a {@link HeaderViewPager}'s header (the list of the page shown),
 * and whether it is scrolled to its top.
 */
public class HeaderScrollHelper {

    private ScrollableContainer mCurrentContainer;
    /** A second list at the left of the page (e.g. categories), touched left of subWidth. */
    private ScrollableContainer mSubContainer;
    private int mSubWidth;

    public interface ScrollableContainer {
        /**
         * The view that scrolls below the header.
         */
        View getScrollableView();

        /**
         * Height at the bottom of the header that stays on screen.
         */
        default int getStickyHeight() {
            return 0;
        }
    }

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        setCurrentScrollableContainer(container, 0, null);
    }

    public void setCurrentScrollableContainer(ScrollableContainer container, int subWidth, ScrollableContainer sub) {
        mCurrentContainer = container;
        mSubWidth = subWidth;
        mSubContainer = sub;
    }

    public int getStickyHeight() {
        return mCurrentContainer == null ? 0 : mCurrentContainer.getStickyHeight();
    }

    private View getScrollableView(float touchX) {
        if (mSubContainer != null && touchX < mSubWidth) {
            return mSubContainer.getScrollableView();
        }
        return mCurrentContainer == null ? null : mCurrentContainer.getScrollableView();
    }

    /**
     * Whether the list under the touch point is at its top (or there is none).
     */
    public boolean isTop(float touchX) {
        View view = getScrollableView(touchX);
        return view == null || !view.canScrollVertically(-1);
    }

    /**
     * Whether both lists are at their top.
     */
    public boolean isTop() {
        View view = mCurrentContainer == null ? null : mCurrentContainer.getScrollableView();
        View sub = mSubContainer == null ? null : mSubContainer.getScrollableView();
        return (view == null || !view.canScrollVertically(-1)) && (sub == null || !sub.canScrollVertically(-1));
    }
}
