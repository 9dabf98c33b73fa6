/*
 * Pages a fixed list of ready-made views in a ViewPager. instantiateItem adds the view at a
 * position to the container and returns it as the page key, and destroyItem removes it again.
 */
package com.normelin.royal.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	//界面列表
	private List<View>pageViews;
	
	public ViewPagerAdapter(List<View> views) {
		this.pageViews = views;
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Matches because instantiateItem returns the view itself as its key.
		return view == object;
	}
	@Override
	public int getItemPosition(Object object) {
		// Keeps PagerAdapter's default, so existing pages are kept in place on
		// notifyDataSetChanged.
		return super.getItemPosition(object);
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(pageViews.get(position));		
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(pageViews.get(position));
		return pageViews.get(position);	
	}
	

}
