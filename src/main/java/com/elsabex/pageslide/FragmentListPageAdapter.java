package com.elsabex.pageslide;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pager adapter of a list of fragment pages: subclasses give the count, each page's fragment and
 * its title. Pages are told when they become visible through setUserVisibleHint, which the lazy
 * fragments rely on.
 */
public abstract class FragmentListPageAdapter extends FragmentStatePagerAdapter {

    @SuppressWarnings("deprecation")
    public FragmentListPageAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    @Override
    public abstract Fragment getItem(int position);
}
