/*
 * Shows up to five recently used factory categories as tappable labels and keeps that list in
 * shared preferences as a single string. The list is loaded in initData, which setCallback
 * triggers. Picks from elsewhere go through addToMemory and taps go through the click listener,
 * and both move the selected id into mCurrentSelectId. Server recommendations replace the list
 * through refreshRecommendData. Every change ends in setHistoryView, which redraws the five labels
 * and colours the selected one red.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.factories.FactoryCategoryItem;
import com.alrevex.bean.factories.categories.FactoryHistoryCategory;
import com.alrevex.core.storages.sharedprefer.CommonSharedPrefer;

import java.util.ArrayList;
import java.util.List;

public class FactoryCategoryMemoryView extends RelativeLayout {
	private final int COLOR_SELECT = 0xFFFF3C2C;
	private final int COLOR_DEFAULT = 0xFF333333;
	private String mCurrentSelectId;
	/**
	 * Holds the five slots filled in initView; setHistoryView shows at most this many entries even
	 * if the list is longer.
	 */
	private TextView mHotTextViews[] = new TextView[5];
	private List<FactoryHistoryCategory> mHistoryCategoryList = new ArrayList<FactoryHistoryCategory>();

	public FactoryCategoryMemoryView(Context context) {
		super(context);
		initView();
	}

	public FactoryCategoryMemoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public FactoryCategoryMemoryView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public void clearSelect() {
		mCurrentSelectId = null;
		setHistoryView();
	}

	private Callback mCallback;

	/**
	 * Loading happens here rather than in the constructor, so the callback exists before initData
	 * may ask it for recommendations.
	 */
	public void setCallback(Callback callback) {
		mCallback = callback;
		initData();
	}

	private void initView() {
		addView(View.inflate(getContext(), R.layout.layout_city_factory_memory, null), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mHotTextViews[0] = (TextView) findViewById(R.id.tv_default_1);
		mHotTextViews[1] = (TextView) findViewById(R.id.tv_default_2);
		mHotTextViews[2] = (TextView) findViewById(R.id.tv_default_3);
		mHotTextViews[3] = (TextView) findViewById(R.id.tv_default_4);
		mHotTextViews[4] = (TextView) findViewById(R.id.tv_default_5);
		for (int i = 0; i < mHotTextViews.length; i++) {
			mHotTextViews[i].setOnClickListener(clickListener);
		}
	}

	public void initData() {
		mHistoryCategoryList.clear();
		List<FactoryHistoryCategory> cacheList = FactoryHistoryCategory.parse(CommonSharedPrefer.getInstance().getString("factory_search_category", null));
		// With fewer than five cached entries the callback is asked for recommendations, while the
		// cached ones are shown meanwhile; an answer arrives through refreshRecommendData.
		if (cacheList == null || cacheList.size() < 5) {
			if (mCallback != null) {
				mCallback.onRecommendCategoryRequest();
			}
		}
		if (cacheList != null && cacheList.size() > 0) {
			mHistoryCategoryList.addAll(cacheList);
		}
		setHistoryView();
	}

	private void setHistoryView() {
		int size = mHistoryCategoryList.size();
		for (int i = 0; i < 5; i++) {
			if (i < size) {
				mHotTextViews[i].setVisibility(View.VISIBLE);
				FactoryHistoryCategory item = mHistoryCategoryList.get(i);
				mHotTextViews[i].setText(item.name);
				mHotTextViews[i].setTag(item);
				// Each label's tag keeps its item so the click listener can recover the id without
				// indexing back into the list.
				mHotTextViews[i].setTextColor(item.id.equals(mCurrentSelectId) ? COLOR_SELECT : COLOR_DEFAULT);
			} else {
				mHotTextViews[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A null list is ignored; otherwise the recommendations overwrite the whole history, including
	 * earlier picks, and are persisted.
	 */
	public void refreshRecommendData(List<FactoryHistoryCategory> categories) {
		if (categories != null) {
			mHistoryCategoryList.clear();
			mHistoryCategoryList.addAll(categories);
			save();
			setHistoryView();
		}
	}

	/**
	 * Entries without an id are not remembered and do not change the selection.
	 */
	public void addToMemory(FactoryCategoryItem hotItem) {
		if (TextUtils.isEmpty(hotItem.getId())) {
			return;
		}
		mCurrentSelectId = hotItem.getId();
		// Removing any existing entry with the same id first keeps ids unique. For example, with
		// [A,B,C] and a pick of B, B is removed at index 1 and reinserted at the front, giving
		// [B,A,C].
		for (int i = 0; i < mHistoryCategoryList.size(); i++) {
			if (hotItem.getId().equals(mHistoryCategoryList.get(i).id)) {
				mHistoryCategoryList.remove(i);
				break;
			}
		}
		FactoryHistoryCategory item = new FactoryHistoryCategory();
		item.id = hotItem.getId();
		item.name = hotItem.getName();
		mHistoryCategoryList.add(0, item);
		save();
		setHistoryView();
	}

	private void save() {
		CommonSharedPrefer.getInstance().setString("factory_search_category", FactoryHistoryCategory.toString(mHistoryCategoryList));
	}

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Hidden slots can still carry an older tag; a null tag means the slot was never
			// filled.
			FactoryHistoryCategory item = (FactoryHistoryCategory) v.getTag();
			if (item == null) {
				return;
			}
			if (mCallback != null) {
				mCallback.onMemoryHotSearchSelect(item.id);
			}
			mCurrentSelectId = item.id;
			setHistoryView();
		}
	};

	public interface Callback {
		void onMemoryHotSearchSelect(String id);

		void onRecommendCategoryRequest();
	}
}
