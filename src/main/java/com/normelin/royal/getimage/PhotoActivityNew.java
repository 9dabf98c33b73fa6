package com.normelin.royal.getimage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint({ "NewApi", "ResourceAsColor" })
public class PhotoActivityNew extends Activity {
	// Created lazily by initListViews and index-aligned with photoPath.
	private ArrayList<View> listViews = null;
	private ViewPager pager;
	private MyPageAdapter adapter;
	private RelativeLayout photo_relativeLayout;
	public ArrayList<String> photoPath = new ArrayList<String>();
	// Current page index, set by onPageSelected and used as the removal index for both lists.
	private int count;
	// Indexes into getImageList of removed paths; saveIndex can add an index again on each delete,
	// so duplicates are removed before returning.
	private ArrayList<Integer> delePositionList = new ArrayList<Integer>();
	private ArrayList<String> getImageList = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_photo);
		photo_relativeLayout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
		// ARGB literal giving a semi-transparent black behind the pager.
		photo_relativeLayout.setBackgroundColor(0x70000000);
		((Button) findViewById(R.id.photo_bt_exit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.photo_bt_del)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With one view left, this delete empties the list, so the result is returned and
				// the activity ends.
				if (listViews.size() == 1) {
					pager.removeAllViews();
					listViews.remove(count);
					photoPath.remove(count);
					// 记录ArrayList中还剩哪几张图片,利用这个数组记录被删的是第几张
					saveIndex();
					AppTools.removeDuplicate(delePositionList);
					Intent i = new Intent();
					i.putStringArrayListExtra("imgeList", photoPath);
					i.putIntegerArrayListExtra("delePositionList", delePositionList);
					setResult(RESULT_OK, i);
					finish();
				} else {
					pager.removeAllViews();
					listViews.remove(count);
					photoPath.remove(count);
					// 记录ArrayList中还剩哪几张图片,利用这个数组记录被删的是第几张
					saveIndex();
					// The adapter caches its size, so setListViews must be called before
					// notifyDataSetChanged.
					adapter.setListViews(listViews);
					adapter.notifyDataSetChanged();
				}
			}
		});
		((Button) findViewById(R.id.photo_bt_enter)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (photoPath != null) {
					AppTools.removeDuplicate(delePositionList);
					Intent i = new Intent();
					i.putStringArrayListExtra("imgeList", photoPath);
					i.putIntegerArrayListExtra("delePositionList", delePositionList);
					setResult(RESULT_OK, i);
				}
				finish();
			}
		});
		Intent intent = getIntent();
		getImageList = intent.getStringArrayListExtra("imgeList");
		
		if (getImageList!=null && getImageList.size()>0) {
			int lastIndex = getImageList.size()-1;
			String lastImage = getImageList.get(lastIndex);
			if (lastImage!=null && lastImage.startsWith("drawable://")) {
				getImageList.remove(lastIndex);
			}
			
			photoPath.addAll(getImageList);
		}
		
		pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setOnPageChangeListener(pageChangeListener);
		for (int i = 0; i < photoPath.size(); i++) {
			initListViews(photoPath.get(i));
		}
		adapter = new MyPageAdapter(listViews);
		pager.setAdapter(adapter);
		int pagePosition = getIntent().getIntExtra("pagePosition", 0);
		pager.setCurrentItem(pagePosition);
	}

	// Adds each original index whose path no longer appears in photoPath; for original [a,b,c] and
	// remaining [a,c] it adds 1. It rescans the whole list, so earlier deletions are added again.
	private void saveIndex() {
		for (int i = 0; i < getImageList.size(); i++) {
			boolean isexits = false;
			for (int j = 0; j < photoPath.size(); j++) {
				if (getImageList.get(i).equals(photoPath.get(j))) {
					isexits = true;
				}
			}
			if (!isexits) {
				delePositionList.add(i);
			}
		}
	}
	
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			count = arg0;// 点到哪个图片
		}
	};
	
	private void initListViews(String imgeUrl) {
		if (listViews == null) {
			listViews = new ArrayList<View>();
		}
		if (!imgeUrl.startsWith("http://")) {
			if(imgeUrl.startsWith("/")){
				imgeUrl = "file://"+imgeUrl;
			}
		}
		ImageView img = new ImageView(this);
		img.setBackgroundColor(0xff000000);
		img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ImageLoader.getInstance().displayImage(imgeUrl, img, ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
		listViews.add(img);
		
	}

	class MyPageAdapter extends PagerAdapter {
		private ArrayList<View> listViews;

		/**
		 * Page count, updated only by the constructor and setListViews.
		 */
		private int size;

		public MyPageAdapter(ArrayList<View> listViews) {
			this.listViews = listViews;
			size = listViews == null ? 0 : listViews.size();
		}

		public void setListViews(ArrayList<View> listViews) {
			this.listViews = listViews;
			size = listViews == null ? 0 : listViews.size();
		}

		public int getCount() {
			return size;
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager destroy and rebuild every page on
			// notifyDataSetChanged, so positions after a removal map to the shifted views.
			return POSITION_NONE;
		}

		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(listViews.get(arg1 % size));
		}

		public void finishUpdate(View arg0) {
		}

		/**
		 * The view is inserted at index 0; any exception from addView is swallowed, and the view
		 * is returned either way.
		 */
		public Object instantiateItem(View arg0, int arg1) {
			try {
				((ViewPager) arg0).addView(listViews.get(arg1 % size), 0);

			} catch (Exception e) {
			}
			return listViews.get(arg1 % size);
		}

	}
}
