/*
 * Shows server-provided hot search keywords as tags above an embedded search-history fragment, and
 * forwards a tap on either set of tags to one OnTagItemListener. onCreateView attaches the history
 * fragment and then calls loadHotSearchRecord. That method either requests new keywords or, if the
 * last fetch was under a day ago, redraws from the cached list. A successful response replaces the
 * cached list under the `type` key, records the fetch time and calls refreshAndShowData.
 * refreshAndShowData can in turn trigger another load when the cache is empty.
 */
package com.normelin.ui.activities.takeaways.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.normelin.royal_home.R;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.home.HotSearchRecordResponse;
import com.alrevex.core.storages.sharedprefer.TakeAwaySharedPrefer;
import com.alrevex.core.utils.SPUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

public class SearchHistoryAndHotTagFragment extends Fragment implements
		TagFlowLayout.OnTagClickListener {

	/**
	 * Preferences key for the cached hot-tag list. It differs from the history keys, so the two
	 * lists never overwrite each other.
	 */
	private String type = "type_hot_tag_searchshoplistactivity";
	private View mainView;
	private LinearLayout titleLl;

	private TagFlowLayout mTagFlowLayout;
	private ItemAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.searchhistory_and_hottag_fragment_layout, container, false);
		titleLl = (LinearLayout) mainView.findViewById(R.id.titleLl);

		mTagFlowLayout = (TagFlowLayout) mainView.findViewById(R.id.mTagFlowLayoutHotTag);
		mTagFlowLayout.setOnTagClickListener(this);

		initHistoryFragment();

		loadHotSearchRecord();

		return mainView;
	}

	private SearchHistoryFragment mSearchHistoryFragment;

	private void initHistoryFragment() {
		// The history fragment is added through the host activity's fragment manager, so this
		// fragment must already be attached when onCreateView runs.
		mSearchHistoryFragment = SearchHistoryFragment.getInstance(SearchHistoryFragment.TYPE_SEARCHSHOPLISTACTIVITY);
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.searchHistoryFrameLayout, mSearchHistoryFragment);
		transaction.commit();
		// History tag taps are routed to this fragment's own listener. The listener field is read
		// at tap time, so a listener set after creation still receives them.
		mSearchHistoryFragment.setOnTagItemListener(new SearchHistoryFragment.OnTagItemListener() {
			@Override
			public void onTagItemClick(String text) {
				if (onTagItemListener != null) {
					onTagItemListener.onTagItemClick(text);
				}
			}
		});
		Logger.d("--initHistoryFragment-hotTag-");
	}

	private SearchHistoryFragment.HistoryBean hotTagBean;
	/**
	 * Set to true once a successful response has been handled. Without it, an empty response would
	 * lead to refreshAndShowData, then loadHotSearchRecord with a backdated time, then another
	 * request, and so on without end.
	 */
	private boolean hotTagReplied;
	/**
	 * 刷新界面和数据
	 */
	public void refreshAndShowData() {
		// Returns null when nothing has been stored yet; an empty bean then stands in, giving a
		// zero-count adapter.
		hotTagBean = SPUtils.getInstance().getObjectValue(type, SearchHistoryFragment.HistoryBean.class);
		if (hotTagBean == null) {
			hotTagBean = new SearchHistoryFragment.HistoryBean();
		}
		adapter = new ItemAdapter(hotTagBean.list);
		mTagFlowLayout.setAdapter(adapter);
		if (adapter.getCount() < 1) {
			titleLl.setVisibility(View.GONE);
			mTagFlowLayout.setVisibility(View.GONE);

			//清空时间 以便重新获取热搜标签
			TakeAwaySharedPrefer.getInstance().setLong("hot_search_tag_time", System.currentTimeMillis() - 60 * 1000 * 60 * 24 - 100);
			// The timestamp written above is one day plus 100 ms in the past, so the next
			// elapsed-time check in loadHotSearchRecord passes. Example: now minus 86,400,100
			// gives an elapsed time of 86,400,100, which is greater than 86,400,000.
			if (!hotTagReplied) {
				loadHotSearchRecord();
			}

		} else {
			titleLl.setVisibility(View.VISIBLE);
			mTagFlowLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 保存搜索记录的条数
	 * @param keyWord
	 */
	public void insertData(String keyWord) {
		if(mSearchHistoryFragment != null){
			mSearchHistoryFragment.insertData(keyWord);
			mSearchHistoryFragment.refreshAndShowData();
		}
	}

	/**
	 * *
	 * * 保存搜索记录的条数并更新数据
	 * * @param keyWord
	 */
	public void insertHotTagData(String keyWord) {
		// Moves a keyword to the front of the stored list and keeps at most 20 entries. Because
		// each server keyword is inserted at index 0 in turn, the stored order is the reverse of
		// the response: a, b, c is stored as c, b, a.
		SearchHistoryFragment.HistoryBean historyBean = SPUtils.getInstance().getObjectValue(type, SearchHistoryFragment.HistoryBean.class);
		if (historyBean == null) {
			historyBean = new SearchHistoryFragment.HistoryBean();
		}
		if (historyBean.list.contains(keyWord)) {
			historyBean.list.remove(keyWord);
		}

		// With 20 entries (indices 0–19), index 19 is removed before the insert, so the size stays
		// at 20.
		if (historyBean.list.size() > 19) {
			historyBean.list.remove(19);
		}
		historyBean.list.add(0, keyWord);

		SPUtils.getInstance().putObjectValue(type, historyBean);

	}

	@Override
	public boolean onTagClick(View view, int position, FlowLayout parent) {
		// Reads from the adapter built by the latest refreshAndShowData, so positions match the
		// tags currently drawn.
		String text = adapter.getItem(position).toString();
		if (onTagItemListener != null) {
			onTagItemListener.onTagItemClick(text);
		}
		return false;
	}

	class ItemAdapter extends TagAdapter {
		public ItemAdapter(ArrayList<String> list) {
			super(list);
		}

		@Override
		public View getView(FlowLayout parent, int position, Object t) {
			// The cast requires the root of the item layout to be a TextView.
			TextView view = (TextView) LayoutInflater.from(getActivity()).
					inflate(R.layout.searchhistory_item_layout, parent,
							false);
			view.setText((String) getItem(position));
			return view;
		}
	}

	public OnTagItemListener onTagItemListener;

	public OnTagItemListener getOnTagItemListener() {
		return onTagItemListener;
	}

	public void setOnTagItemListener(
			OnTagItemListener onTagItemListener) {
		this.onTagItemListener = onTagItemListener;
	}

	public interface OnTagItemListener {
		void onTagItemClick(String text);
	}

	/**
	 * 加载热门搜索
	 */
	private void loadHotSearchRecord() {

		// A default of 0 makes the elapsed time exceed a day, so the first run always sends a
		// request.
		long last_time = TakeAwaySharedPrefer.getInstance().getLong("hot_search_tag_time", 0L);
		Logger.d("--上一次请求的间隔时间---" + (System.currentTimeMillis() - last_time));
		// 间隔一天请求一次
		if (System.currentTimeMillis() - last_time > (60 * 1000 * 60 * 24)) {
			// The location values are read from static fields on Home at call time.
			ApiManager.hotSearchRecord(Home.provid, Home.cityId, Home.areaid, "" + Home.longitude, "" + Home.latitude, 10, new BaseMetaCallBack<HotSearchRecordResponse>() {

				@Override
				public void onSuccess(HotSearchRecordResponse meta, int code) {
					// The callback can arrive after the user leaves the screen; views and
					// preferences are touched only while the activity is alive.
					if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
						if (meta.isSuccess()) {
							SearchHistoryFragment.HistoryBean historyBean = new SearchHistoryFragment.HistoryBean();
							// 清除之前的数据
							SPUtils.getInstance().putObjectValue(type, historyBean);

							// The fetch time is recorded only when keywords arrived, so an empty
							// success leaves the cache empty and the time unchanged.
							if (meta.body != null && meta.body.size() > 0) {
								for (HotSearchRecordResponse.HotSearchRecordResponseBody body : meta.body) {
									insertHotTagData(body.keyword);
								}
								TakeAwaySharedPrefer.getInstance().setLong("hot_search_tag_time", System.currentTimeMillis());
							}

							hotTagReplied = true;
							refreshAndShowData();
						}
					}
				}

				@Override
				public void onError(int addition, String message, int type) {
					// Errors are only logged. hotTagReplied stays false and no time is stored, so
					// a later refreshAndShowData with an empty cache will request again.
					Logger.d("--message--" + message);
				}
			});
		} else {
			refreshAndShowData();
		}
	}

	/**
	 * Null until refreshAndShowData has run at least once.
	 */
	public SearchHistoryFragment.HistoryBean getHotTagBean() {
		return hotTagBean;
	}
}
