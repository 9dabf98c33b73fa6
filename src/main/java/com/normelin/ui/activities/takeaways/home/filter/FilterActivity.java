/*
 * Lists takeaway shops for one category and location, narrowed by three filter tabs (category,
 * order and sift) and loaded page by page. Location and starting category come from the launch
 * bundle in onMBaseBundleCreate, which then builds the filter tabs and runs the first search.
 * searchstorelist uses mMBaseLayoutContainer and mListView, so initView and initLayoutContainer
 * must have run before that first search. A completed filter, a pull-down refresh or a tap on a
 * status view restarts at page 1, and loadMore fetches the next page. Replies are written into
 * FilterAdapter and switch between content, empty and network-error views, and tapping a row opens
 * that shop's detail screen.
 */
package com.normelin.ui.activities.takeaways.home.filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayShopDetailActivity;
import com.normelin.ui.activities.takeaways.home.SearchShopListActivity;
import com.elsabex.MBaseActivity;
import com.elsabex.view.refresh.MBaseLoadMoreListView;
import com.elsabex.view.refresh.MBaseLoadMoreViewImpl;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.home.SearchstorelistResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.widget.filter.FilterTabView;
import com.alrevex.widget.filter.FilterViewContainer;

public class FilterActivity extends MBaseActivity implements FilterViewContainer.OnMBaseFilterListener,FilterViewContainer.OnFilterTabItemSelect,View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,IMBaseLayout.OnMBaseLayoutClick,AdapterView.OnItemClickListener,MBaseLoadMoreViewImpl.LoadMoreListener{
	/**
	 * Keys under which the three filter fragments are registered, in tab order; tab 0 is the
	 * category tab.
	 */
	public static final String 	FILTER_CATEGORY="分类";
	public static final String 	FILTER_ORDER="排序";
	public static final String 	FILTER_SIFT="筛选";
	
	
	
	/**
	 * Bundle keys read on launch and forwarded unchanged to the search screen when the title-bar
	 * icon is tapped.
	 */
	public static final String AREAID = "areaid";
	public static final String CHANNELHOMECLASSID = "channelhomeclassid";
	public static final String CHANNELHOMECLASSNAME = "channelhomeclassname";
	public static final String CITYID = "cityid";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String PROVID = "provid";
	
	private FilterCategoryFragment filterCategoryFragment;//分类筛选
	private FilterOrderFragment filterOrderFragment;//排序
	private FilterSiftFragment filterSiftFragment;//筛选
	private FilterTabView filterTabView;
	private FilterViewContainer filterViewContainer;
	
	private PullToRefreshView mPullToRefreshView;
	private MBaseLoadMoreListView mListView;
	private FilterAdapter mFilterAdapter;
	private MBaseLayoutContainer mMBaseLayoutContainer;
	
	
	private ImageView titleRightIv;
	
	
	
	@Override
	public void mbaseFilterComplete(Bundle bundle,int type) {
		String category_id=bundle.getString("category_id");
		String category_name=bundle.getString("category_name");
		String channel_homeclassid=bundle.getString("channel_homeclassid");
		String order_id=bundle.getString("order_id");
		String sift_id=bundle.getString("sift_id");
		if(category_id!=null){
		    classid=category_id;
		    channelhomeclassid="";
	        setTitle(category_name);
		}
		if(order_id!=null){
		    sort=order_id;
		}
		if(sift_id!=null){
		    screen=sift_id;
		}
		// Checked after category_id, so if the bundle has both ids the channel class wins and
		// classid ends up empty.
		if(channel_homeclassid!=null){
		    channelhomeclassid=channel_homeclassid;
		    classid="";
		}
		 searchstorelist(true);
	}
	
	private void initFilter(){
		filterTabView=(FilterTabView) findViewById(R.id.filterTabView);
		// R.id.mycontent is the container the filter fragments are shown in, tied to the tab bar.
		filterViewContainer=new FilterViewContainer(this , R.id.mycontent, getSupportFragmentManager() ,filterTabView);
	    
		// The category filter is given the launch location and starting class so it can offer
		// matching categories.
		filterCategoryFragment = FilterCategoryFragment.getInstance(channelhomeclassid,areaid,cityid,latitude,longitude,provid);
		filterOrderFragment = FilterOrderFragment.getInstance();
		filterSiftFragment = FilterSiftFragment.getInstance();
		filterViewContainer.addFilterFragment(FILTER_CATEGORY,filterCategoryFragment);
		filterViewContainer.addFilterFragment(FILTER_ORDER,filterOrderFragment);
		filterViewContainer.addFilterFragment(FILTER_SIFT,filterSiftFragment);
		filterViewContainer.setOnMBaseFilterListener(this);
		filterViewContainer.setOnFilterTabItemSelect(this);
		
		
		// The category tab starts with the launch class name as its label.
		filterTabView.setTabItemText(0, channelhomeclassname);
		
	}
	
	
	private void initView(){
		// topBar comes from the base activity; without it the search icon is not set up and
		// onClick never matches it.
		if(topBar!=null){
			 titleRightIv=topBar.getIv_right();
			 topBar.setIv_rightVisibility(View.VISIBLE);
			 titleRightIv.setImageResource(R.drawable.navbar_icon_search);
			 titleRightIv.setOnClickListener(this);
		}
		
		mListView = (MBaseLoadMoreListView) findViewById(R.id.mListView);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
		// Pull-up loading on the refresh view is off; paging comes from the list's own loadMore
		// callback instead.
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mFilterAdapter = new FilterAdapter(this);
		mListView.setAdapter(mFilterAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setLoadMoreListener(this);
		
		
	}
	
	private void initLayoutContainer(){
	    mMBaseLayoutContainer=new MBaseLayoutContainer(mPullToRefreshView);
	    mMBaseLayoutContainer.setFullOnClick(true);
	    // A tap on a loading, empty or error view calls mbaseLayoutClick, which retries from page
	    // 1.
	    mMBaseLayoutContainer.setOnMBaseLayoutClick(this);
	}
	
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.takeaway_filter_activity_layout);
		setTitle("");
		initView();
		initLayoutContainer();
	}
	
	@Override
	protected void onMBaseBundleCreate(Bundle savedInstanceState) {
		super.onMBaseBundleCreate(savedInstanceState);
		// The launch bundle must be non-null here, since its values are read without a check.
		Bundle bundle=savedInstanceState;
		areaid=bundle.getString(AREAID);
		channelhomeclassid=bundle.getString(CHANNELHOMECLASSID);
		channelhomeclassname=bundle.getString(CHANNELHOMECLASSNAME);
		cityid=bundle.getString(CITYID);
		latitude=bundle.getString(LATITUDE);
		longitude=bundle.getString(LONGITUDE);
		provid=bundle.getString(PROVID);
		setTitle(channelhomeclassname);
		initFilter();
		searchstorelist(true);
	}
	
	@Override
	public void onClick(View v) {
		if(v==titleRightIv){
			Intent intent=new Intent();
			intent.setClass(this, SearchShopListActivity.class);
			intent.putExtra(AREAID, areaid);
			intent.putExtra(CITYID, cityid);
			intent.putExtra(LATITUDE, latitude);
			intent.putExtra(LONGITUDE, longitude);
			intent.putExtra(PROVID, provid);
			startActivity(intent);
		}
	}
	
	

	private String areaid;
	private String channelhomeclassid;//缓存的信息--分类ID
	private String channelhomeclassname;
	private String cityid;
	
	private String latitude;
	private String longitude;
	private String provid;
	
	/**
	 * Set only by a category filter choice, and cleared when a channel class is chosen.
	 */
	private String classid;//用户选择的分类ID
	/**
	 * screen and sort stay null until the sift and order filters return a value, and are passed to
	 * the API as they are.
	 */
	private String screen;
	private String sort;
	
	/**
	 * 1-based page index: loadMore raises it before the request and a failed load lowers it back,
	 * so the next attempt asks for the same page.
	 */
	private int page=1;
	/** Incremented per request; replies from an older request are ignored. */
	private int requestSeq=0;
	private void searchstorelist(boolean isfilter){
		// A filter change or refresh restarts at page 1 and shows the loading view; a load-more
		// request keeps the current list on screen.
		if(isfilter){
			page=1;
			mMBaseLayoutContainer.showLoadingViewProgressWithAnimation("努力加载中...");
			mListView.showFootViewWhenPrepareLoad();
			mListView.setIsRefresh(true);
		}
		
		// The number of this request, checked in each callback against requestSeq to drop replies
		// from an older request.
		final int seq=++requestSeq;
		ApiManager.searchstorelist(areaid, channelhomeclassid, cityid, classid, "", latitude, longitude, provid, screen, sort,""+page, new BaseMetaCallBack<SearchstorelistResponse>() {

            @Override
            public void onSuccess(SearchstorelistResponse t, int id) {
	        if(seq!=requestSeq){
	            return;
	        }
	        if(t!=null&&t.body!=null){
	            // The field page is read when the reply arrives; stale replies are dropped above,
	            // so it still matches this request. Page 1 replaces the list and later pages
	            // append to it.
	            if(page==1){
	        	mFilterAdapter.getAdapterList().clear();
	            }
	            mFilterAdapter.getAdapterList().addAll(t.body);
	            mFilterAdapter.notifyDataSetChanged();
	            // When the adapter has rows, an empty page only marks the end: a page 3 with 0
	            // shops keeps the content view and shows the "no more" footer, while a page 1 with
	            // 0 shops shows the empty view.
	            if(mFilterAdapter.getCount()>0){
	              mMBaseLayoutContainer.showContentView();
	              if(t.body.size()<1){
	                  mListView.showFootViewWhenNoMore();
	              }
	            }else{
	        	mMBaseLayoutContainer.showEmptyView();
	            }
	        }else{
	            // A reply without a body counts as failure: on page 1 the whole list area shows
	            // the network error view; on later pages the list stays, page steps back and the
	            // footer shows the error.
	            if(page==1){
	        	mMBaseLayoutContainer.showInternetExceptionView();
	            }else{
	        	page--;
	        	AppTools.showToast(FilterActivity.this, "网络加载失败");
	        	mListView.showFootViewWhenException();
	            }
	        }
            }

            @Override
            public void onError(int errorcode, String errorMessage, int id) {
	        if(seq!=requestSeq){
	            return;
	        }
	        if(page==1){
	            mMBaseLayoutContainer.showInternetExceptionView();
	        }else{
	            page--;
	            AppTools.showToast(FilterActivity.this, "网络加载失败");
	            mListView.showFootViewWhenException();
	        }
            }

            @Override
            public void onAfter(int id) {
	        // Ends both refresh indicators and re-enables pull-to-refresh, which loadMore turned
	        // off, whatever the outcome of the request.
	        super.onAfter(id);
	        // A stale request must not reset the flags while a newer request is still loading.
	        if(seq!=requestSeq){
	            return;
	        }
	        mPullToRefreshView.onFooterRefreshComplete();
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.setEnablePullTorefresh(true);
		mListView.setIsloadMore(false);
		mListView.setIsRefresh(false);
            }
        });
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		searchstorelist(true);
	}

	/**
	 * Left empty, since paging goes through loadMore.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
	}

	@Override
	public void mbaseLayoutClick(View v , View view , IMBaseLayout layout) {
		searchstorelist(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		    // The shop id is read from the tag on the row's shopName view; a row without that view
		    // or tag opens nothing.
		    if(view.findViewById(R.id.shopName)!=null){
		    	if(view.findViewById(R.id.shopName).getTag()!=null){
		    		String storeid=view.findViewById(R.id.shopName).getTag()+"";
		    		Intent intent=new Intent();
					intent.setClass(this, TakeAwayShopDetailActivity.class);
					intent.putExtra("key_store_id", storeid);
					startActivity(intent);
		    	}
		    }
	}

	@Override
	public void loadMore() {
		 // Pull-to-refresh stays off during a page load so a refresh cannot reset page mid-load;
		 // onAfter turns it back on.
		 mPullToRefreshView.setEnablePullTorefresh(false);
		 mListView.setIsloadMore(true);
		 page++;
		 searchstorelist(false);
	}

    @Override
    public void onFilterTabItemSelect(boolean flag , int position) {
	// Only position 0 with flag false closes the category fragment's filter view; other tabs and
	// values are ignored here.
	if(position==0&&!flag){
	    if(filterCategoryFragment!=null){
		filterCategoryFragment.closeFilterView();
	    }
	}
	
    }
}
