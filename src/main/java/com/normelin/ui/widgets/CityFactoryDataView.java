/*
 * Hosts two tabs, one for a factory list and one for a goods list, inside an inflated layout; each
 * tab has its own adapter, empty-list tip and footer-only pull view. The host loads data through
 * refreshFactoryData/refreshGoodsData for the first page and appendFactoryData/appendGoodsData for
 * later pages, and each call also sets whether load-more stays enabled. Tab taps, the controller
 * button, footer pulls and item taps from both adapters are all forwarded to one Callback.
 * Selecting an item while in full mode first switches to half mode, so a single mode flag is
 * shared by the controller button and the item clicks.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.factories.FactoryCityAdapter;
import com.normelin.ui.adapters.factories.FactoryCityGoodsAdapter;
import com.alrevex.bean.factories.CityFactoryGoods;
import com.alrevex.bean.factories.FactorySearchIndexItem;

import java.util.List;

public class CityFactoryDataView extends RelativeLayout implements View.OnClickListener
																 , FactoryCityAdapter.Callback
																 , FactoryCityGoodsAdapter.Callback{
	
	public static final int TYPE_FACTORY = 0x01;
	public static final int TYPE_GOODS   = 0x02;
	
	public static final int MODEL_FULL = 0x01;
	public static final int MODEL_HALF = 0x02;
	
	private final int COLOR_SELECT  = -50132;//#FF3C2C
	private final int COLOR_DEFAULT = -13421773;//#333333
	
	/**
	 * Starts in full mode; only switchModle changes it, toggling between the two MODEL values.
	 */
	private int mCurrentModel = MODEL_FULL;
	
	
	private ListView mFactoryListView;
	private ListView mGoodsListView;
	private LinearLayout mFactoryTipLinearLayout;
	private LinearLayout mGoodsTipLinearLayout;
	private PullToRefreshView mFactoryPullView;
	private PullToRefreshView mGoodsPullView;
	private RelativeLayout mFactoryMenuRL;
	private RelativeLayout mGoodsMenuRL;
	private RelativeLayout mFactoryRL;
	private RelativeLayout mGoodsRL;
	private TextView mFactoryMenuTV;
	private TextView mGoodsMenuTV;
	private View mFactoryMenuView;
	private View mGoodsMenuView;
	private FactoryCityAdapter mFactoryAdapter;
	private FactoryCityGoodsAdapter mGoodsAdapter;
	private ImageView mControllerImageView;
	private RelativeLayout mControllerRL;
	
	/**
	 * Starts at 0, which matches neither tab, so the switchItem(TYPE_FACTORY) call at the end of
	 * initView is not skipped by its early return.
	 */
	private int mCurrrentItemType;
	
	/**
	 * Null until setCallback; every forwarding point checks for null, so events before that are
	 * dropped.
	 */
	private Callback mCallback;
	
	/**
	 * Number of pages loaded since the last refresh: 0 until the first refresh, then set to 1, and
	 * raised by one for each non-empty append.
	 */
	private int mFactoryPageSize = 0;
	private int mGoodsPageSize = 0;
	
	public CityFactoryDataView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	public CityFactoryDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CityFactoryDataView(Context context) {
		super(context);
		initView();
	}
	
	public int getCurrrentItemType(){
		return mCurrrentItemType;
	}
	
	/**
	 * The adapters receive this view as their callback, which is how item taps reach
	 * onFactoryClick and onFactoryCityGoodsClick. The initial tab switch runs before setCallback
	 * can have been called, so onFactoryTabSelect is not sent for it.
	 */
	private void initView(){
		addView(View.inflate(getContext(), R.layout.layout_city_factory_data, null));
		mFactoryListView = (ListView) findViewById(R.id.lv_factory);
		mGoodsListView = (ListView) findViewById(R.id.lv_goods);
		mFactoryTipLinearLayout = (LinearLayout) findViewById(R.id.ll_factory_tip);
		mGoodsTipLinearLayout = (LinearLayout) findViewById(R.id.ll_goods_tip);
		mFactoryPullView =(PullToRefreshView)findViewById(R.id.refresh_factory);
		mGoodsPullView =(PullToRefreshView)findViewById(R.id.refresh_goods);
		mFactoryMenuRL = (RelativeLayout) findViewById(R.id.rl_menu_factory);
		mGoodsMenuRL = (RelativeLayout) findViewById(R.id.rl_menu_goods);
		mFactoryRL = (RelativeLayout) findViewById(R.id.rl_factory);
		mGoodsRL = (RelativeLayout) findViewById(R.id.rl_goods);
		mFactoryMenuTV = (TextView) findViewById(R.id.tv_menu_factory);
		mGoodsMenuTV = (TextView) findViewById(R.id.tv_menu_goods);
		mFactoryMenuView = findViewById(R.id.view_menu_factory);
		mGoodsMenuView = findViewById(R.id.view_menu_goods);
		mControllerImageView = (ImageView) findViewById(R.id.iv_controller);
		mControllerRL = (RelativeLayout) findViewById(R.id.rl_controller);
		
		mFactoryAdapter = new FactoryCityAdapter(getContext(), this);
		mFactoryListView.setAdapter(mFactoryAdapter);
		mGoodsAdapter = new FactoryCityGoodsAdapter(getContext(), this);
		mGoodsListView.setAdapter(mGoodsAdapter);
		
		mFactoryMenuRL.setOnClickListener(this);
		mGoodsMenuRL.setOnClickListener(this);
		mControllerRL.setOnClickListener(this);
		
		initRefresh();
		
		switchItem(TYPE_FACTORY);
	}
	
	/**
	 * Pull-down refresh is turned off on both lists, so only the footer pull, meaning load more,
	 * reaches the callback.
	 */
	private void initRefresh(){
		mFactoryPullView.setEnablePullTorefresh(false);
		mGoodsPullView.setEnablePullTorefresh(false);
		mFactoryPullView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				if(mCallback!=null){
					mCallback.onFactoryFooterRefresh();
				}
			}
		});
		mGoodsPullView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				if(mCallback!=null){
					mCallback.onGoodsFooterRefresh();
				}
			}
		});
	}
	
	/**
	 * Ends any footer refresh still running before setting whether another one is allowed, so it
	 * is called once each page arrives, whether or not the page is empty.
	 */
	public void enableFactoryFooterRefresh(boolean enable){
	    mFactoryPullView.onFooterRefreshComplete();
		mFactoryPullView.setEnablePullLoadMoreDataStatus(enable);
	}
	
	public void enableGoodsFooterRefresh(boolean enable){
	    mGoodsPullView.onFooterRefreshComplete();
		mGoodsPullView.setEnablePullLoadMoreDataStatus(enable);
	}
	
	/**
	 * Re-selecting the current tab does nothing and fires no callback. Switching clears the
	 * selection in the tab being hidden, so a highlighted row does not remain when the user comes
	 * back to that list.
	 */
	private void switchItem(int type){
		if(mCurrrentItemType == type){
			return;
		}
		switch (type) {
		case TYPE_FACTORY:
			mCurrrentItemType = TYPE_FACTORY;
			mFactoryMenuTV.setTextColor(COLOR_SELECT);
			mGoodsMenuTV.setTextColor(COLOR_DEFAULT);
			mFactoryMenuView.setVisibility(View.VISIBLE);
			mGoodsMenuView.setVisibility(View.GONE);
			mFactoryRL.setVisibility(View.VISIBLE);
			mGoodsRL.setVisibility(View.GONE);
			mGoodsAdapter.setCurrentSelectItem(null);
			mGoodsAdapter.notifyDataSetChanged();
			if(mCallback!=null){
				mCallback.onFactoryTabSelect();
			}
			break;
		case TYPE_GOODS:
			mCurrrentItemType = TYPE_GOODS;
			mGoodsMenuTV.setTextColor(COLOR_SELECT);
			mFactoryMenuTV.setTextColor(COLOR_DEFAULT);
			mGoodsMenuView.setVisibility(View.VISIBLE);
			mFactoryMenuView.setVisibility(View.GONE);
			mFactoryRL.setVisibility(View.GONE);
			mGoodsRL.setVisibility(View.VISIBLE);
			mFactoryAdapter.setCurrentSelectItem(null);
			mFactoryAdapter.notifyDataSetChanged();
			if(mCallback!=null){
				mCallback.onGoodsTabSelect();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Replaces the list and resets the page count to 1 even for an empty or null list. Example:
	 * refresh with 20 items gives page 1 with load-more on; appending 20 gives page 2; appending
	 * an empty list keeps page 2 and turns load-more off.
	 */
	public void refreshFactoryData(List<FactorySearchIndexItem> items){
		mFactoryAdapter.refreshData(items);
		mFactoryPageSize = 1;
		if(items!=null&&items.size()>0){
			enableFactoryFooterRefresh(true);
		}
		else{
			enableFactoryFooterRefresh(false);
		}
		// The empty tip follows the adapter's count rather than the argument, so it shows whenever
		// the adapter ends up empty.
		mFactoryTipLinearLayout.setVisibility(mFactoryAdapter.getCount()>0?View.GONE:View.VISIBLE);
	}
	
	/**
	 * An empty or null page is treated as the end of the data: nothing is appended, the count
	 * stays the same and load-more is disabled.
	 */
	public void appendFactoryData(List<FactorySearchIndexItem> items){
		if(items!=null&&items.size()>0){
			mFactoryAdapter.appendData(items);
			mFactoryPageSize++;
			enableFactoryFooterRefresh(true);
		}
		else{
			enableFactoryFooterRefresh(false);
		}
	}
	
	public void refreshGoodsData(List<CityFactoryGoods> items){
		mGoodsAdapter.refreshData(items);
		mGoodsPageSize = 1;
		if(items!=null&&items.size()>0){
			enableGoodsFooterRefresh(true);
		}
		else{
			enableGoodsFooterRefresh(false);
		}
		mGoodsTipLinearLayout.setVisibility(mGoodsAdapter.getCount()>0?View.GONE:View.VISIBLE);
	}
	
	public void appendGoodsData(List<CityFactoryGoods> items){
		if(items!=null&&items.size()>0){
			mGoodsAdapter.appendData(items);
			mGoodsPageSize++;
			enableGoodsFooterRefresh(true);
		}
		else{
			enableGoodsFooterRefresh(false);
		}
	}
	
	public List<FactorySearchIndexItem> getFactoryList(){
		return mFactoryAdapter.getData();
	}
	
	public List<CityFactoryGoods> getGoodsList(){
		return mGoodsAdapter.getGoodsList();
	}
	
	public int getFactoryPageSize(){
		return mFactoryPageSize;
	}
	
	public int getGoodsPageSize(){
		return mGoodsPageSize;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_controller:
			switchModle();
			break;
		case R.id.rl_menu_factory:
			switchItem(TYPE_FACTORY);
			break;
		case R.id.rl_menu_goods:
			switchItem(TYPE_GOODS);
			break;
		}
	}
	
	/**
	 * Changes only the controller icon and the mode flag; the host carries out the actual resizing
	 * in dataListHalfScreen/dataListFullScreen.
	 */
	private void switchModle(){
		if(mCurrentModel==MODEL_FULL){
			mCurrentModel=MODEL_HALF;
			mControllerImageView.setImageResource(R.drawable.factory_btn_close);
			if(mCallback!=null){
				mCallback.dataListHalfScreen();
			}
		}
		else{
			mCurrentModel=MODEL_FULL;
			mControllerImageView.setImageResource(R.drawable.factory_btn_open);
			if(mCallback!=null){
				mCallback.dataListFullScreen();
			}
		}
	}

	/**
	 * With no callback set the tap is ignored entirely, including the mode switch.
	 */
	@Override
	public void onFactoryClick(FactorySearchIndexItem item, boolean isSelect) {
		if(mCallback!=null){
			if(mCurrentModel==MODEL_FULL){
				switchModle();
			}
			mCallback.onFactoryClick(item, isSelect);
		}
	}
	
	/**
	 * A negative position from the adapter leaves the selection and scroll unchanged. Otherwise
	 * the row is marked, scrolled to and redrawn.
	 */
	public void setCurrentFactoryItem(FactorySearchIndexItem item){
		int position = mFactoryAdapter.getPosition(item);
		if(position>=0){
			mFactoryAdapter.setCurrentSelectItem(item);
			mFactoryListView.smoothScrollToPosition(position);
			mFactoryAdapter.notifyDataSetChanged();
		}
	}
	
	public void setCurrentGoodsItem(CityFactoryGoods item){
		int position = mGoodsAdapter.getPosition(item);
		if(position>=0){
			mGoodsAdapter.setCurrentSelectItem(item);
			mGoodsListView.smoothScrollToPosition(position);
			mGoodsAdapter.notifyDataSetChanged();
		}
	}
	
	public void setCallback(Callback callback){
		mCallback = callback;
	}

	@Override
	public void onFactoryCityGoodsClick(CityFactoryGoods item, boolean isSelect) {
		if(mCallback!=null){
			if(mCurrentModel==MODEL_FULL){
				switchModle();
			}
			mCallback.onGoodsClick(item, isSelect);
		}
	}
	
	/**
	 * Implemented by the host to receive tab changes, mode changes, load-more requests and item
	 * taps that this view forwards.
	 */
	public static interface Callback {

		public void onFactoryTabSelect();
		public void onGoodsTabSelect();
		public void dataListHalfScreen();
		public void dataListFullScreen();
		public void onFactoryFooterRefresh();
		public void onGoodsFooterRefresh();
		public void onFactoryClick(FactorySearchIndexItem item,boolean isSelect);
		public void onGoodsClick(CityFactoryGoods item,boolean isSelect);
	}
	
}
