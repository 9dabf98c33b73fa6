package com.normelin.royal.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots under a ViewPager, one per page, the current page's dot white and the others grey
 * (WeChat style picture browser).
 */
public class ViewPagerIndicator extends LinearLayout {

	private int count;
	private int current;

	public ViewPagerIndicator(Context context) {
		super(context);
		init();
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/** Follows the pager's page changes from now on. */
	public void setViewPager(ViewPager viewPager) {
		current = viewPager.getCurrentItem();
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				current = position;
				updateDots();
			}
		});
	}

	/** Builds one dot per page; a single page shows none. */
	public void refreshIndicator(int count) {
		this.count = count;
		removeAllViews();
		if (count <= 1) {
			return;
		}
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			LayoutParams params = new LayoutParams(size, size);
			params.leftMargin = size / 2;
			params.rightMargin = size / 2;
			addView(dot, params);
		}
		updateDots();
	}

	private void updateDots() {
		for (int i = 0; i < getChildCount() && i < count; i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == current ? Color.WHITE : Color.parseColor("#80FFFFFF"));
			getChildAt(i).setBackgroundDrawable(dot);
		}
	}
}
