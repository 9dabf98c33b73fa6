/*
 * Supplies a two-page tab strip: position 0 shows the first fragment passed to the constructor
 * under the first title, and position 1 shows the second fragment under the second title. Tab
 * headers are PageSlideTitleView instances that getViewForTab inflates or recycles, and each one
 * is kept in titleViews by its position.
 */
package com.elsabex.store.vip;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.normelin.royal_home.R;
import com.elsabex.pageslide.MBaseIndicatorViewContainer;
import com.elsabex.pageslide.PageSlideTitleView;

public class VipManagePagerAdapter extends MBaseIndicatorViewContainer.IndicatorFragmentPagerAdapter {

	private LayoutInflater inflater;
	/**
	 * Indexed by tab position in getViewForTab, so it must hold at least as many entries as
	 * getCount returns, which is two.
	 */
	private String[] titleNames = new String[] { "会员", "分类" };
	private SparseArray<PageSlideTitleView> titleViews;
	private SparseArray<Fragment> fragments;

	public VipManagePagerAdapter(FragmentManager fm, Context context, Fragment member, Fragment category) {
		super(fm);
		inflater = LayoutInflater.from(context);
		titleViews = new SparseArray<PageSlideTitleView>();
		generateFragment(member, category);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public View getViewForTab(int position, View convertView, ViewGroup container) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pageslidetitleview_layout, container, false);
		}
		PageSlideTitleView titleView = (PageSlideTitleView) convertView;
		titleView.setTitleText(titleNames[position]);
		// For a position not above the largest stored key, SparseArray.append behaves like put, so
		// rendering a tab again replaces its earlier view instead of adding a second one.
		titleViews.append(position, titleView);
		return convertView;
	}

	@Override
	public Fragment getFragmentForPage(int position) {
		return fragments.get(position);
	}

	private void generateFragment(Fragment one, Fragment two) {
		fragments = new SparseArray<Fragment>();
		fragments.append(0, one);
		fragments.append(1, two);
	}
}
