/*
 * Shows one page type of a store's evaluations in a list with pull to refresh and load more. Pages
 * of pageSize items are requested by page number. A refresh restarts at page 1 and replaces the
 * list, while load more appends the next page. isOnloading lets only one request run at a time. A
 * refresh event that arrives during a request is remembered in mPendingRefresh and run after that
 * request ends.
 */
package com.normelin.ui.activities.takeaways;

import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.normelin.royal_home.R;
import com.normelin.ui.adapters.takeaways.TakeAwayEvaluateAdapter;
import com.elsabex.shoppingmall.LoadMoreListView;
import com.elsabex.shoppingmall.SwipeRefreshView;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.takeaway.TakeAwayEvaluateBean;
import com.alrevex.bean.takeaway.TakeAwayEvaluateResponse;
import com.alrevex.core.base.fragment.LazyFragment;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

public class TakeAwayEvaluateFragment extends LazyFragment {
	private SwipeRefreshView mSwipeRefreshLayout;
	private LoadMoreListView mListView;
	private TakeAwayEvaluateAdapter adapter;
	private List<TakeAwayEvaluateBean> list;
	private MBaseLayoutContainer mBaseLayoutContainer;
	/**
	 * Every request carries this tag, and the previous request with this tag is cancelled before a
	 * new one starts.
	 */
	private final String REQUEST_TAG="TakeAwayEvaluateFragment_comment_request";
	private int mDetailType=1;
	private int pageNum=1;
	private int pageSize=15;

	private String storeid="";

	/**
	 * 生成Fragment实例
	 */
	public static TakeAwayEvaluateFragment instanceFragment(int type,String storeId) {
		// The argument keys set here must match the ones onCreateViewLazy reads back.
		TakeAwayEvaluateFragment f = new TakeAwayEvaluateFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("detailtype", type);
		bundle.putString("store_id", storeId);
		f.setArguments(bundle);
		return f;
	}

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.take_away_evaluate_status_fragment_layout);
		// Without a detailtype argument the type stays 1.
		mDetailType = getArguments().getInt("detailtype", 1);
		storeid=getArguments().getString("store_id");

		mSwipeRefreshLayout = (SwipeRefreshView) findViewById(R.id.swipeRefreshLayout);
		mListView = (LoadMoreListView) findViewById(R.id.refresh_ListView);
		mBaseLayoutContainer = new MBaseLayoutContainer(mSwipeRefreshLayout);
		initData();
		getData(false);
	}

	private boolean isOnloading = false;
	private boolean mPendingRefresh = false;

	private void initData() {
		list = new ArrayList<TakeAwayEvaluateBean>();
		adapter = new TakeAwayEvaluateAdapter(getActivity(), list);
		mListView.setAdapter(adapter);

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageNum = 1;
				getData(true);
			}
		});

		mListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page number is advanced before the request, and a failed response rolls it
				// back.
				pageNum++;
				getData(false);
			}
		});
	}

	/**
	 * 获取网络数据
	 */
	private void getData(final boolean mIsRefresh) {
		// Calls made while a request is in flight are dropped; refresh and auto load more are
		// switched off until onAfter turns them on again.
		if (isOnloading) {
			return;
		}
		isOnloading = true;
		mSwipeRefreshLayout.setEnabled(!isOnloading);
		mListView.setEnableAutoLoadMore(!isOnloading);
		ApiManager.cancel(REQUEST_TAG);
		TakeawayApi.getListCommentsOnTKOrders(storeid,pageSize,pageNum,mDetailType,
				   new BaseMetaCallBack<TakeAwayEvaluateResponse>() {

			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				// 如果列表正在加载数据为空，需要添加进度条
				boolean hideContentView = list.size() == 0;
				if (hideContentView) {
					mBaseLayoutContainer.showLoadingViewProgress();
				}
			}

			@Override
			public void onSuccess(TakeAwayEvaluateResponse response, int id) {
				mSwipeRefreshLayout.setRefreshing(false);
				mListView.loadStateSucess();
				if (response.isSuccess()) {
					// A refresh replaces the list and any other call appends, so a refresh's page
					// 1 drops all earlier pages.
					if (mIsRefresh) {
						list.clear();
					}
					list.addAll(response.getBody());
					adapter.notifyDataSetChanged();
				} else if (!mIsRefresh && pageNum > 1) {
					pageNum--;
				}

				// The content view is shown whether or not the response succeeded.
				mBaseLayoutContainer.showContentView();
			}

			@Override
			public void onError(int statusCode, String error_msg, int id) {
				mSwipeRefreshLayout.setRefreshing(false);
				mListView.loadStateSucess();
				mBaseLayoutContainer.showOtherExceptionView(error_msg);
				// Tapping the error view reloads page 1 with mIsRefresh true, which clears the list
				// on success.
				mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {

					@Override
					public void mbaseLayoutClick(View errorView, View contentView, IMBaseLayout mBaseLayout) {
						pageNum = 1;
						getData(true);
					}
				});
			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				// The flag is reset here, after the other callbacks, which re-enables refresh and
				// load more.
				isOnloading = false;
				mSwipeRefreshLayout.setEnabled(!isOnloading);
				mListView.setEnableAutoLoadMore(!isOnloading);
				// A refresh requested during the finished request now runs from page 1, provided
				// the fragment is still attached.
				if (mPendingRefresh && isAdded() && getActivity() != null) {
					mPendingRefresh = false;
					pageNum = 1;
					getData(true);
				}
			}
		},REQUEST_TAG);
	}


	@Subscriber(tag = "tag_takeaway_order_status_refresh")
	public void refreshOrderStatus(EventBusBean eventBusBean) {
		// Ignored while detached; while a request is running, getData would drop the call, so the
		// refresh is deferred through mPendingRefresh instead.
		if (isAdded() && getActivity() != null) {
			if (isOnloading) {
				mPendingRefresh = true;
				return;
			}
			pageNum = 1;
			getData(true);
		}
	}
}
