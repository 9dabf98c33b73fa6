/*
 * Looping picture banner. setViewUrls rebuilds a ViewPager and a row of indicator dots for a copy
 * of the urls. LoopPagerAdapter offers many pages that map back to the urls by the page number
 * modulo the url count. Auto-play is a Handler message that repeats itself and turns one page each
 * time. startAutoPlay and stopAutoPlay queue and clear that message, driven by window visibility
 * and by touches, so the banner does not turn while hidden or held. Style values are read once in
 * init from the BannerLayoutStyle attributes.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Looping picture banner over image urls, with indicator dots at the bottom. With more than one
 * picture it turns by itself every few seconds (paused while touched) and can be swiped round in
 * both directions; a tap reports the picture's position in the url list. Settings come from the
 * BannerLayoutStyle attributes.
 */
public class BannerLayout extends RelativeLayout {

	private static final int WHAT_AUTO_PLAY = 1000;
	/** Pages on each side of the start page that a looping banner offers. */
	private static final int LOOP_PAGES = 500;

	private ViewPager pager;
	private LinearLayout indicatorContainer;
	private final List<String> urls = new ArrayList<String>();
	private OnBannerItemClickListener onBannerItemClickListener;

	private boolean isAutoPlay = true;
	private int autoPlayDuration = 4000;
	private int selectedIndicatorColor = Color.RED;
	private int unSelectedIndicatorColor = 0x88888888;
	private int indicatorSize = 6;
	private int indicatorSpace = 3;
	private int indicatorMargin = 10;
	private int defaultImage = R.drawable.no_image;
	private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

	private final Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Each message turns one page with a smooth scroll and queues the next one. Removing
			// pending messages first keeps at most one in the queue.
			if (msg.what == WHAT_AUTO_PLAY && pager != null && urls.size() > 1) {
				pager.setCurrentItem(pager.getCurrentItem() + 1, true);
				handler.removeMessages(WHAT_AUTO_PLAY);
				handler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, autoPlayDuration);
			}
			return false;
		}
	});

	public BannerLayout(Context context) {
		super(context);
		init(null);
	}

	public BannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		// Indices are positions in the BannerLayoutStyle styleable.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BannerLayoutStyle);
		autoPlayDuration = a.getInt(0, autoPlayDuration);
		defaultImage = a.getResourceId(2, defaultImage);
		setImageType(a.getInt(3, 1));
		indicatorMargin = (int) a.getDimension(5, indicatorMargin);
		indicatorSpace = (int) a.getDimension(8, indicatorSpace);
		isAutoPlay = a.getBoolean(9, isAutoPlay);
		selectedIndicatorColor = a.getColor(12, selectedIndicatorColor);
		indicatorSize = (int) a.getDimension(13, indicatorSize);
		unSelectedIndicatorColor = a.getColor(15, unSelectedIndicatorColor);
		// A TypedArray must be recycled once it has been read.
		a.recycle();
	}

	/** 0 centre inside, 1 centre crop (the default), 2 fit centre. */
	public void setImageType(int type) {
		switch (type) {
			case 0:
				scaleType = ImageView.ScaleType.CENTER_INSIDE;
				break;
			case 2:
				scaleType = ImageView.ScaleType.FIT_CENTER;
				break;
			default:
				scaleType = ImageView.ScaleType.CENTER_CROP;
				break;
		}
	}

	public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
		this.onBannerItemClickListener = onBannerItemClickListener;
	}

	/** Rebuilds the banner for the given urls, starting at the first. */
	public void setViewUrls(List<String> viewUrls) {
		// The urls are copied, so later changes to the caller's list do not reach the banner; null
		// gives an empty banner.
		urls.clear();
		if (viewUrls != null) {
			urls.addAll(viewUrls);
		}
		// Each call rebuilds the pager and the dots from scratch, so the method can be called
		// again with a new list.
		removeAllViews();
		pager = new ViewPager(getContext());
		pager.setId(R.id.banner_view_pager);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		indicatorContainer = new LinearLayout(getContext());
		indicatorContainer.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		indicatorParams.addRule(CENTER_HORIZONTAL);
		indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
		indicatorParams.setMargins(indicatorMargin, indicatorMargin, indicatorMargin, indicatorMargin);
		addView(indicatorContainer, indicatorParams);
		for (int i = 0; i < urls.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(indicatorSpace, indicatorSpace, indicatorSpace, indicatorSpace);
			indicatorContainer.addView(dot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// INVISIBLE rather than GONE keeps the space of the dot row when there are zero urls or
		// one.
		indicatorContainer.setVisibility(urls.size() > 1 ? VISIBLE : INVISIBLE);

		pager.setAdapter(new LoopPagerAdapter());
		// Starting in the middle lets the user swipe both ways. With 3 urls the adapter has 3000
		// pages; the pager starts at page 1500, which maps to url 0, with 1500 pages to its left
		// and 1499 to its right.
		pager.setCurrentItem(urls.size() > 1 ? LOOP_PAGES * urls.size() : 0);
		// The page listener is added only after the first setCurrentItem, so the first dot is lit
		// here by hand.
		switchIndicator(0);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switchIndicator(getRealPosition(position));
			}
		});
		startAutoPlay();
	}

	/**
	 * Maps a pager page to a url index: page 1501 with 3 urls gives 1, and no urls gives 0.
	 */
	private int getRealPosition(int position) {
		return urls.isEmpty() ? 0 : position % urls.size();
	}

	/**
	 * Each dot gets a fresh oval drawable of indicatorSize, in the selected colour for the
	 * selected index and in the unselected colour for every other index.
	 */
	private void switchIndicator(int selected) {
		for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == selected ? selectedIndicatorColor : unSelectedIndicatorColor);
			dot.setSize(indicatorSize, indicatorSize);
			((ImageView) indicatorContainer.getChildAt(i)).setImageDrawable(dot);
		}
	}

	public void startAutoPlay() {
		// Clearing first means repeated calls never queue a second message. Nothing is queued when
		// auto-play is off or there are fewer than two urls.
		stopAutoPlay();
		if (isAutoPlay && urls.size() > 1) {
			handler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, autoPlayDuration);
		}
	}

	public void stopAutoPlay() {
		handler.removeMessages(WHAT_AUTO_PLAY);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Auto-play stops while the window is hidden and starts again when the window is shown.
		if (visibility == VISIBLE) {
			startAutoPlay();
		} else {
			stopAutoPlay();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A touch pauses auto-play from finger down until up or cancel. The event is still passed
		// on, so swipes and taps keep working.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				stopAutoPlay();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startAutoPlay();
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private class LoopPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Looping needs at least two urls; one url gives a single page and no urls give no
			// page.
			return urls.size() > 1 ? urls.size() * LOOP_PAGES * 2 : urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is keyed by its ImageView, since instantiateItem returns the view itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The url index is computed once and captured, so a tap reports the position in the
			// url list, not the pager page.
			final int realPosition = getRealPosition(position);
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(scaleType);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onBannerItemClickListener != null) {
						onBannerItemClickListener.onItemClick(realPosition);
					}
				}
			});
			// The image loads through the shared ImageLoader with defaultImage in its display
			// options.
			ImageLoader.getInstance().displayImage(urls.get(realPosition), imageView,
					ImageLoaderConfigFactory.getImageOptions(defaultImage));
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public interface OnBannerItemClickListener {
		void onItemClick(int position);
	}
}
