/*
 * Pages through a caller-supplied list of ImageViews, one per page. Each view is added to the
 * ViewPager given at construction when its page is created and removed when the page is destroyed.
 * getItemPosition always answers POSITION_NONE, so every notifyDataSetChanged makes the pager
 * destroy and re-create all pages. No state is saved.
 */
package com.normelin.royal.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class LunBoPagerAdapter extends PagerAdapter {
   List<ImageView> imageViewList;
   private ViewPager mViewPager;

	public LunBoPagerAdapter(ViewPager mViewPager, List<ImageView> imageViewList) {
			this.imageViewList = imageViewList;
		this.mViewPager = mViewPager;

	}

		/**
	 * 获得当前界面数
	 */
	@Override
	public int getCount() {
		return imageViewList.size();
	}

	/**
	 * 判断是否由对象生成界面
	 */
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * 销毁position位置的界面
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		// The size check lets a page be destroyed after the list has shrunk without an index
		// error.
		if (imageViewList.size() > position) {
			ImageView imageView = imageViewList.get(position);
			mViewPager.removeView(imageView);
		}
	}

	/**
	 * 初始化position位置的界面
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		mViewPager.addView(imageViewList.get(position));
		return imageViewList.get(position);
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void startUpdate(View arg0) {
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
