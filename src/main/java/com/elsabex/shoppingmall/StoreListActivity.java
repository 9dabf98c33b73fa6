/*
 * Shows one mall's store list a page of 20 at a time, filtered by floor and by store category.
 * onMBaseCreate reads the mall id, the starting floor and the floor list from the intent, wires
 * load-more, pull-to-refresh and retry to initData, and loads the first page. initData sends
 * searchStoreMarket with the current pageNum and filters under one request tag that each trigger
 * cancels first, and its callbacks merge results into storeMakerLists, which the adapter displays.
 * The floor and category pickers are fragments in an overlay panel, and their picks come back
 * through flootCateSelect, which resets to page 1 and reloads.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingTitleActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.FirstLevelStoreCatsBean;
import com.alrevex.bean.shoppingmall.FloorsBean;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.bean.shoppingmall.StoreMarketsBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺分类
 * 店铺列表
 */
public class StoreListActivity extends MBaseLoadingTitleActivity implements
        View.OnClickListener, IFloorCategoryCallBack {
	private LoadMoreListView refresh_ListView;
	SwipeRefreshLayout swipeRefreshLayout;
	private TextView tv_floor, tv_Categry;

	public String getFloorid() {
		return floorid;
	}

	public String getS_catid() {
		return s_catid;
	}

	/**
	 * Starts as "-1"; before any request or search the value is sent as "" whenever
	 * StoreUtil.getFloorCatsId returns -1 for it, while the field itself keeps its value.
	 */
	private String s_catid = "-1";
    /**
     * Comes from the intent's floor_id and may be null until a floor is picked; it is blanked for
     * requests by the same -1 rule as s_catid.
     */
    private String floorid;
	private String storeid;

	/**
	 * 1-based page index, raised before a load-more request and stepped back when a later page
	 * fails or comes back empty, so the next load-more asks for the same page again.
	 */
	private int pageNum = 1;

	private StoreHomeIndexAdpter adapter;

	/**
	 * The list shared with the adapter; it is only cleared and appended in place, each time
	 * followed by notifyDataSetChanged, so the adapter always sees the same object.
	 */
	private List<StoreInfoBean> storeMakerLists = new ArrayList<StoreInfoBean>();

	/**
	 * Every search uses this tag, so cancelling it drops a pending request before a new one starts
	 * and a stale reply cannot mix pages.
	 */
	public static final String searchStoreMarketTag = "searchStoreMarketTag";
	private View showFloorCategory_layout;
	/**
	 * Together with the overlay's visibility, these flags tell onClick whether a tab tap should
	 * close its open panel or switch to it.
	 */
	private boolean currentIsFloor = false;
	private boolean currentIsCategory = false;
	private StoreFloorFragment floorFragment;
	private StoreCategoryFragment categoryFragment;
	ArrayList<FloorsBean> floorsArrayList = null;

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.refresh_listview);
		// initView must run first because the intent block below writes the floor name into
		// tv_floor.
		initView();
		{
			if (getIntent() != null) {
				storeid = getIntent().getStringExtra("store_id");

                floorid = getIntent().getStringExtra("floor_id");
				String FLOOR_Name = getIntent().getStringExtra("FLOOR_Name");

				if (!StringUtil.isBlank(FLOOR_Name)) {
					tv_floor.setText(Html.fromHtml(FLOOR_Name));
				}
				floorsArrayList = getIntent().getParcelableArrayListExtra(
						"StoreMarket_Floor_list");
			}
		}
		///////////// 列表初始化
		{
			refresh_ListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {
						@Override
						public void onLoadMore() {
                            // The page number is raised before the request; passing false keeps
                            // the rows already shown and adds the new page below them.
                            pageNum = pageNum + 1;
                            swipeRefreshLayout.setRefreshing(false);
                            OkHttpUtils.getInstance().cancelTag(
                                    searchStoreMarketTag);
                            initData(false);
						}
					});
			swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
						public void onRefresh() {

                            // Pull-to-refresh goes back to page 1 but keeps the old rows visible;
                            // onSuccess clears them only when page 1 answers with stores.
                            pageNum = 1;
                            refresh_ListView.loadStateSucess();
                            OkHttpUtils.getInstance().cancelTag(
                                    searchStoreMarketTag);
                            initData(false);
						}
					});
			storeMakerLists.clear();
			adapter = new StoreHomeIndexAdpter(this,
                    R.layout.storemaket_list_index_item, storeMakerLists,
                    storeid);
			refresh_ListView.setAdapter(adapter);
			// The list is empty at this point, so initData shows the full loading state.
			initData(false);
			// Retry from the loading root view starts over at page 1, like pull-to-refresh.
			setLoadAgainListener(new IloadingAgainListener() {
				public void loadAgain() {
                    pageNum = 1;
                    refresh_ListView.loadStateSucess();
                    OkHttpUtils.getInstance().cancelTag(
                            searchStoreMarketTag);
                    initData(false);
				}
			});
			swipeRefreshLayout.setColorSchemeColors(StoreUtil
					.getRefreshDefaltColors());
		}
	}

	/***
	 * 初始化控件
	 */
	protected void initView() {
		showFloorCategory_layout = findViewById(R.id.showFloorCategory_layout);
		tv_floor = (TextView) findViewById(R.id.tv_floor);
		tv_Categry = (TextView) findViewById(R.id.tv_Categry);
		refresh_ListView = (LoadMoreListView) findViewById(R.id.refresh_ListView);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		findViewById(R.id.rv_searchStoreMaket).setOnClickListener(this);
        findViewById(R.id.showFloorCategory_layout).setOnClickListener(this);
        findViewById(R.id.floor_layout).setOnClickListener(this);
        findViewById(R.id.categry_layout).setOnClickListener(this);
		tv_floor.setSelected(false);
		tv_Categry.setSelected(false);
	}

	/**
	 * 获取商圈商铺列表信息
	 */
	private void initData(final boolean isRefresh) {

		// Without a mall id no request is sent and the screen stays in its current state.
		if (StringUtil.isBlank(storeid)) {
			return;
		}
		// The full loading state is shown only on an explicit refresh or when nothing is on
		// screen, so a load-more does not hide rows already shown.
		boolean isBlankData = false;
		if (storeMakerLists.size() > 0) {
			isBlankData = false;
		} else {
			isBlankData = true;
		}
		// Only flootCateSelect passes true: the old filter's rows are removed at once rather than
		// left up until the reply arrives.
		if (isRefresh) {
			storeMakerLists.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			showLoaingState();
		} else {
			if (isBlankData) {
				showLoaingState();
			}
		}
		String floor_id = floorid;
		if (StoreUtil.getFloorCatsId(floor_id) == -1) {
			floor_id = "";
		}
		String s_catid_id = s_catid;
		if (StoreUtil.getFloorCatsId(s_catid_id) == -1) {
			s_catid_id = "";
		}

		// 开始访问接口
		StoreMarketApi.searchStoreMarket(storeid, floor_id, s_catid_id, null,
				pageNum, 20, searchStoreMarketTag,
				new BaseMetaCallBack<StoreMarketsBean>() {
					@Override
					public void onSuccess(StoreMarketsBean response,
										  int responseCode_custom) {
						// Replies that arrive after the activity starts finishing are ignored, so
						// no views of a closing screen are touched.
						if (isFinishing()) {
							return;
						}
						swipeRefreshLayout.setRefreshing(false);
						refresh_ListView.loadStateSucess();

						// A last-page flag turns off auto load-more, so scrolling to the bottom
						// stops sending requests.
						if (response.body != null) {
							refresh_ListView
									.setEnableAutoLoadMore(!response.body.isLastPage);
						}

						if (response.body != null
								&& response.body.stores != null) {
							if (response.body.stores.size() > 0) {
								// Page 1 replaces the list and later pages append, so one path
								// serves both refresh and load-more.
								if (pageNum == 1) {
									storeMakerLists.clear();
								}
								storeMakerLists.addAll(response.body.stores);
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								showContentState();
							} else {
								// An empty page 1 means the filter matches nothing; an empty later
								// page keeps the content and only marks the footer as having no
								// more.
								if (pageNum == 1) {
									storeMakerLists.clear();
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
									showEmptyState();
								} else {
									if (storeMakerLists.size() > 0) {
										refresh_ListView.loadStateEmpty();
										showContentState();
									} else {
										showEmptyState();
									}
								}
								// Example: page 3 comes back empty, pageNum returns to 2, and the
								// next load-more asks for page 3 again.
								if (pageNum > 1) {
									pageNum--;
								}
							}
						} else {
							// A reply with no body or no store list goes through the same path as
							// a network failure.
							onError(-1, "网络异常", -1);
						}
					}

					@Override
					public void onError(int responseCode, String resultMsg,
										int responseCode_custom) {
						if (isFinishing()) {
							return;
						}
						swipeRefreshLayout.setRefreshing(false);
						refresh_ListView.loadStateSucess();
						// With rows already shown, only the footer reports failure; with none, the
						// whole screen switches to the error state.
						if (storeMakerLists != null && storeMakerLists.size() > 0) {
							showContentState();
							refresh_ListView.loadStateFail();
						} else {
							showErrorState();
						}
						if (pageNum > 1) {
							pageNum--;
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		boolean visiable = showFloorCategory_layout
				.getVisibility() == View.VISIBLE;
		switch (v.getId()) {
		case R.id.floor_layout:// 选择楼层
			{
				// Tapping the floor tab while the floor panel is open closes the overlay;
				// otherwise it opens the overlay on floors, even when categories were showing.
				if (visiable == true && currentIsFloor) {
					showFloorCategory_layout.setVisibility(View.GONE);
					tv_floor.setSelected(false);
					tv_Categry.setSelected(false);
				} else {
					tv_floor.setSelected(true);
					tv_Categry.setSelected(false);
					showFloorCategory_layout.setVisibility(View.VISIBLE);
				}
				showFloorFragment(true);
				showCategryFragment(false);
			}
			break;
		case R.id.categry_layout:// 选择店铺分类
			{
				if (visiable == true && currentIsCategory) {
					showFloorCategory_layout.setVisibility(View.GONE);
					tv_floor.setSelected(false);
					tv_Categry.setSelected(false);
				} else {
					showFloorCategory_layout.setVisibility(View.VISIBLE);
					tv_floor.setSelected(false);
					tv_Categry.setSelected(true);
				}
				showFloorFragment(false);
				showCategryFragment(true);
			}
			break;
		case R.id.rv_searchStoreMaket:// 搜索
			{
				// The search screen gets the mall id and both filters, blanked by the same -1 rule
				// as initData, and the picker overlay is closed.
				Bundle mBundle = new Bundle();
				mBundle.putString("store_id", storeid);
				String floor_id = floorid;
				if (StoreUtil.getFloorCatsId(floor_id) == -1) {
					floor_id = "";
				}
				mBundle.putString("floor_id", floor_id);
				String s_catid_id = s_catid;
				if (StoreUtil.getFloorCatsId(s_catid_id) == -1) {
					s_catid_id = "";
				}
				mBundle.putString("StoreMarket_CategoryType", s_catid_id);
				intentInto(CityWideStoreSearchActivity.class, mBundle);
				showFloorFragment(false);
				showCategryFragment(false);

				showFloorCategory_layout.setVisibility(View.GONE);
				tv_floor.setSelected(false);
				tv_Categry.setSelected(false);
			}
			break;
            // Tapping the overlay area itself dismisses both pickers.
            case R.id.showFloorCategory_layout:
			{
				showFloorFragment(false);
				showCategryFragment(false);
				showFloorCategory_layout.setVisibility(View.GONE);
				tv_floor.setSelected(false);
				tv_Categry.setSelected(false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示楼层
	 */
	private void showFloorFragment(boolean flag) {
		// The flag is recorded before the early return, so a hide request still clears it even
		// when the fragment was never created.
		this.currentIsFloor = flag;
		if (flag == false && floorFragment == null) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// Created on first show only, with the intent's floor list and the mall id, and reports
		// picks back through this activity.
		if (floorFragment == null) {
			floorFragment = StoreFloorFragment.getInstance(floorsArrayList,
					storeid);
			floorFragment.setiFloorCategoryCallBack(this);
		}
		// The fragment is added into showFloorCategory only once; later calls just show or hide it
		// in a new transaction.
		if (floorFragment.isAdded() == false) {
			ft.remove(floorFragment);
			ft.add(R.id.showFloorCategory, floorFragment, "floorFragment");
		}
		if (flag) {
			ft.show(floorFragment);
		} else {
			ft.hide(floorFragment);
		}
		ft.commit();
	}

	/***
	 * 显示分类
	 */
	private void showCategryFragment(boolean flag) {
		// Same lazy pattern as showFloorFragment, with the category fragment created from the mall
		// id alone.
		this.currentIsCategory = flag;
		if (flag == false && categoryFragment == null) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		if (categoryFragment == null) {
			categoryFragment = StoreCategoryFragment.getInstance(storeid);
			categoryFragment.setiFloorCategoryCallBack(this);
		}
		if (categoryFragment.isAdded() == false) {
			ft.remove(categoryFragment);
			ft.add(R.id.showFloorCategory, categoryFragment,
					"categryFragment");
		}
		if (flag) {
			ft.show(categoryFragment);
		} else {
			ft.hide(categoryFragment);
		}
		ft.commit();
	}

	@Override
	public int getLoadingRootView() {
		return R.layout.store_loading_title_root_layout;
	}

	@Override
	public void flootCateSelect(boolean isFloors, FloorsBean floor,
			FirstLevelStoreCatsBean.BodyBean.StoreCatsBean storeCats) {
		// A reload happens only when the picked id, compared as a string, differs from the current
		// one. Example: current floorid "5", picking floor 5 only closes the panel, while picking
		// floor 7 sets "7", resets to page 1, updates the label and reloads.
		if (isFloors) {// 刷新楼层
			if (floor == null
                    || !("" + floor.floorid).equals(floorid)) {
				if (floor != null) {
                    floorid = ("" + floor.floorid);
                    pageNum = 1;
					if (!StringUtil.isBlank(floor.name)) {
						tv_floor.setText(Html.fromHtml(floor.name));
					}
					initData(true);
				}
			}
		} else {// 刷新分类
			if (storeCats == null
                    || !("" + storeCats.s_catid).equals(s_catid)) {
				// A null pick changes nothing and only closes the panel below.
				if (storeCats != null) {
                    s_catid = ("" + storeCats.s_catid);
                    pageNum = 1;
					if (!StringUtil.isBlank(storeCats.cat_name)) {
						tv_Categry
								.setText(Html.fromHtml(storeCats.cat_name));
					}
					initData(true);
				}
			}
		}
		// Whatever was picked, both tabs are deselected and both pickers and the overlay are
		// hidden.
		tv_floor.setSelected(false);
		tv_Categry.setSelected(false);
		showFloorFragment(false);
		showCategryFragment(false);
		showFloorCategory_layout.setVisibility(View.GONE);
	}

}
