/*
 * The constructor wires the two views together. setAdapter then builds every tab view once from
 * the adapter, hands the adapter's inner FragmentListPageAdapter to the pager and syncs the
 * selection. IndicatorFragmentPagerAdapter forwards the pager's getItem and getCount to its own
 * abstract methods, so a subclass writes the count, each tab view and each fragment in one place.
 */
package com.elsabex.pageslide;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Joins an MBaseIndicatorView to a ViewPager: the adapter gives each page's tab view and fragment;
 * tapping a tab turns the pager and turning the pager moves the tab selection.
 */
public class MBaseIndicatorViewContainer {

    private final MBaseIndicatorView indicatorView;
    private final ViewPager viewPager;
    private IndicatorFragmentPagerAdapter adapter;

    public MBaseIndicatorViewContainer(MBaseIndicatorView indicatorView, ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        indicatorView.setOnTabClickListener(new MBaseIndicatorView.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Jumps without a smooth scroll; the tab line then moves through onPageSelected.
                MBaseIndicatorViewContainer.this.viewPager.setCurrentItem(position, false);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tabs in step with swipes as well as taps.
                MBaseIndicatorViewContainer.this.indicatorView.setSelectedPosition(position);
            }
        });
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        this.adapter = adapter;
        // Tab views are made only here, each with a null convertView; notifyDataSetChanged later
        // refreshes the pager pages but not these tabs.
        View[] tabs = new View[adapter.getCount()];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = adapter.getViewForTab(i, null, indicatorView);
        }
        // Tabs must be in place before the selection is set, because setTabs resets it to none.
        indicatorView.setTabs(tabs);
        viewPager.setAdapter(adapter.getPagerAdapter());
        // Marks the pager's current page, 0 on a fresh pager, so a tab line shows from the start.
        indicatorView.setSelectedPosition(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position, false);
        // Sets the tab as well, because ViewPager fires onPageSelected only when the page actually
        // changes.
        indicatorView.setSelectedPosition(position);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public IndicatorFragmentPagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Gives, for each page, the view of its tab and its fragment.
     */
    public static abstract class IndicatorFragmentPagerAdapter {

        private final FragmentListPageAdapter pagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fm) {
            // The abstract methods are called only when the pager asks for pages, so a subclass's
            // own fields are ready by then.
            pagerAdapter = new FragmentListPageAdapter(fm) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        public PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }

        public void notifyDataSetChanged() {
            pagerAdapter.notifyDataSetChanged();
        }
    }
}
