/*
 * Supplies promotion pages to a `ViewPager`. Position 0 gets a `SalesPromotionFragment` and any
 * other position a `PromotionMessageFragment`, each built with the search flag. The length of the
 * titles array sets how many pages exist and what their tabs say.
 */
package com.normelin.royal.activity.promotion;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * 促销管理的两页：促销活动（SalesPromotionFragment）、促销消息（PromotionMessageFragment），标题由调用方给出。
 */
public class PromotionViewPagerAdapter extends FragmentPagerAdapter {

	private String[] titles;
	private boolean isSearch;

	public PromotionViewPagerAdapter(FragmentManager fm, String[] titles) {
		this(fm, titles, false);
	}

	/**
	 * @param isSearch 两页是否为搜索模式（收到搜索关键字后才加载）
	 */
	public PromotionViewPagerAdapter(FragmentManager fm, String[] titles, boolean isSearch) {
		super(fm);
		this.titles = titles;
		this.isSearch = isSearch;
	}

	@Override
	public Fragment getItem(int position) {
		// Only position 0 differs. With more than two titles, every position above 0 would get a
		// message page.
		if (position == 0) {
			return SalesPromotionFragment.getInstance(isSearch);
		}
		return PromotionMessageFragment.getInstance(isSearch);
	}

	@Override
	public int getCount() {
		// The page count comes from the titles array alone, so it must list exactly two titles for
		// the two fragment kinds.
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
