/*
 * Serves a list of IndexBaseFragment pages to a ViewPager in the given order; a null list gives
 * zero pages.
 */
package com.normelin.royal.home.index;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 店铺首页的内容页（首页、全部商品、新品、动态等），页面由调用方给出。
 */
public class FragmentsViewPagerAdapter extends FragmentPagerAdapter {

    private List<IndexBaseFragment> fragmentList;

    public FragmentsViewPagerAdapter(FragmentManager fm, List<IndexBaseFragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public IndexBaseFragment getItem(int position) {
        // Unlike getCount, this assumes a non-null list and a position inside it.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
