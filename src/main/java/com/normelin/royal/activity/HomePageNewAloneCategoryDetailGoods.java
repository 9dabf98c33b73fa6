/*
 * Lists the goods of one store category in a grid, with four sort tabs and pull-to-refresh paging.
 * Each fetch is a CategoryDetailGo0dsTask that reads the shared fields storeid, gcryid, tab and
 * goodsPageNumber on the worker thread and appends the parsed beans to goodsList, the list given
 * to the adapter. Changing the tab or pulling down resets the page to 1, clears the list and bumps
 * listGeneration, so replies from older tasks are dropped; pulling up only advances the page.
 * Tapping a cell opens the goods detail screen for that item's gid.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.HomePageGoodsAdapter;
import com.normelin.royal.service.HomePageService;
import com.normelin.royal.service.impl.HomePageServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.alrevex.bean.hotsale.HomePageGoodsBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HomePageNewAloneCategoryDetailGoods extends BaseActivity
		implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {
	private GridView gv_goods;
	private RadioGroup rg_selectGoods;
	private PullToRefreshView mPullToRefreshView;
	private List<HomePageGoodsBean> goodsList;
	private HomePageGoodsAdapter homePageGoodsAdapter;
	private HomePageService homePageService;
	private LoadingDialog loading;
	/**
	 * Sort mode sent with each request, set by the radio group: 0 all goods, 1 new goods, 2 hot
	 * sale, 3 price.
	 */
	private int tab = 0;
	/**
	 * 1-based page sent with each request; footer refresh increments it before starting a task, so
	 * pages 2, 3 and so on are appended as their replies arrive.
	 */
	private int goodsPageNumber = 1;
	/**
	 * Advanced whenever goodsList is cleared; a task started before that drops its result.
	 */
	private int listGeneration = 0;
	private String storeid = "";// storeid
	private String gcryid = "";// 店铺分类ID
	private String categoryName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page_new_alone_category_show);
		storeid = getIntent().getStringExtra("storeid");
		gcryid = getIntent().getStringExtra("gcryid");
		categoryName = getIntent().getStringExtra("categoryName");
		initView();
		initData();
	}

	private void initView() {
		gv_goods = (GridView) this.findViewById(R.id.gv_StoreHotSale);
		rg_selectGoods = (RadioGroup) findViewById(R.id.rg_selectGoods);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.home_page_new_hotsale_refersh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	private void initData() {
		setTitle(categoryName);
		homePageService = new HomePageServiceImpl();
		loading = new LoadingDialog(this, "加载中...");
		gv_goods.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		goodsList = new ArrayList<HomePageGoodsBean>();
		homePageGoodsAdapter = new HomePageGoodsAdapter(this, goodsList,
				loading);
		gv_goods.setAdapter(homePageGoodsAdapter);
		gv_goods.setOnItemClickListener(new GridViewItemOnClickListener());
		// Both intent ids must be non-empty for the first load; otherwise nothing is fetched until
		// a tab or refresh starts a task.
		if (!AppTools.isEmptyString(storeid)
				&& !AppTools.isEmptyString(gcryid)) {
			new CategoryDetailGo0dsTask()
					.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			if (loading != null) {
				loading.show();
			}
		}
		rg_selectGoods
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The bump comes before the switch, so any task still in flight drops its
						// reply once a tab is picked.
						listGeneration++;
						switch (checkedId) {
						case R.id.radio_allGoods:
							tab = 0;
							goodsPageNumber = 1;
							goodsList.clear();
							new CategoryDetailGo0dsTask()
									.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
							if (loading != null) {
								loading.show();
							}
							break;
						case R.id.radio_hotSale:
							tab = 2;
							goodsPageNumber = 1;
							goodsList.clear();
							new CategoryDetailGo0dsTask()
									.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
							if (loading != null) {
								loading.show();
							}
							break;
						case R.id.radio_newGoods:
							tab = 1;
							goodsPageNumber = 1;
							goodsList.clear();
							new CategoryDetailGo0dsTask()
									.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
							if (loading != null) {
								loading.show();
							}
							break;
						case R.id.radio_price:
							tab = 3;
							goodsPageNumber = 1;
							goodsList.clear();
							new CategoryDetailGo0dsTask()
									.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
							if (loading != null) {
								loading.show();
							}
							break;
						default:
							break;
						}
						// Redraws at once so the cleared grid shows empty until the new page
						// arrives.
						homePageGoodsAdapter.notifyDataSetChanged();
					}
				});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (AppTools.checkNetworkEnable(this)) {
			// The page advances only when the network is available, so an offline pull does not
			// skip a page.
			goodsPageNumber++;
			new CategoryDetailGo0dsTask()
					.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			loading.show();
		} else {
			AppTools.showToast(this.getApplicationContext(),
					getString(R.string.connect_to_the_network));
		}
		// The footer spinner is closed after a fixed 1000 ms whether or not the task has finished;
		// the loading dialog covers the actual wait.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The reset and generation bump happen even offline, so the list empties and replies in
		// flight are dropped even when no new request starts.
		goodsPageNumber = 1;
		listGeneration++;
		goodsList.clear();
		homePageGoodsAdapter.notifyDataSetChanged();
		if (AppTools.checkNetworkEnable(this)) {
			new CategoryDetailGo0dsTask()
					.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			loading.show();
		} else {
			AppTools.showToast(this.getApplicationContext(),
					getString(R.string.connect_to_the_network));
		}
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 抓取具体分类的商品信息
	 * 
	 */
	private class CategoryDetailGo0dsTask extends
			AsyncTask<String, Void, String> {
		/**
		 * Captured when the task is constructed on the main thread, before any later tab change or
		 * header refresh can bump listGeneration.
		 */
		private final int generation = listGeneration;

		@Override
		protected String doInBackground(String... params) {
			// tab and goodsPageNumber are read here on the worker thread, so the request uses
			// their values when the task runs, not when it was created.
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			ArrayList<String> filePaths = new ArrayList<String>();
			map.put("storeid", storeid);
			map.put("gcryid", gcryid);
			map.put("tab", tab);
			map.put("page", goodsPageNumber);
			String status = SendPost.sendPostRequest(map, filePaths,
					"newHomenav.php", "categoryGood", false);
			status = AppTools.removeUtf8_BOM(status);
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			List<HomePageGoodsBean> goodsList1 = null;

			try {
				// Dismissed before the generation check, so a stale reply still closes the dialog.
				if (loading != null) {
					loading.dismiss();
				}
				if (generation != listGeneration) {
					return;
				}
				if (!AppTools.isEmptyString(result)) {
					goodsList1 = homePageService
							.loadHomePageCategoryDetail(result);
					// A non-empty page is appended. An empty parsed list shows a "no more data"
					// toast past page 1 or a "store has no data" toast on page 1. A null parse
					// result or empty reply adds nothing.
					if (goodsList1 != null && goodsList1.size() > 0) {
						goodsList.addAll(goodsList1);
					} else if (goodsList1 != null && goodsList1.size() == 0) {
						if (goodsPageNumber > 1) {
							AppTools.showToast(getApplicationContext(),
									"没有更多数据了！");
						} else {
							AppTools.showToast(getApplicationContext(),
									"该店铺没有数据！");
						}
					}
				}
				homePageGoodsAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("连接服务器失败!");
			}
		}
	}

	private class GridViewItemOnClickListener implements
			android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position is used as an index into goodsList, the list handed to the adapter.
			HomePageGoodsBean goods = goodsList.get(position);
			Intent intent = new Intent(HomePageNewAloneCategoryDetailGoods.this,
					GoodsDetailsActivity.class);
			intent.putExtra("GoodsId", goods.getGid());
			HomePageNewAloneCategoryDetailGoods.this.startActivity(intent);
		}
	}
}
