/*
 * Searches factories and their goods for a chosen region, category and keyword, and shows the
 * results both in a list view and as map markers. Two parallel searches, searchFactory and
 * searchGoods, run at creation and again whenever the city, category, hot-search pick or search
 * bar changes. Each search stamps its start time so that only the newest response of its kind
 * updates the list and map. The list view, map fragment, top search bar and category memory view
 * call back into the activity through their Callback interfaces, and the activity routes clicks to
 * detail screens. City and category choices arrive as EventBus events matched by string tags, and
 * the tab on show (1 factories, 2 goods) decides which result set drives the map markers.
 */
package com.normelin.ui.activities.factories;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.normelin.models.storages.caches.CurrentAreaIdCache;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.CityListActivity;
import com.normelin.royal.activity.FactoryGoodsDetailActivity;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.map.bean.SelectCityInfo;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.BaseMapFragment;
import com.normelin.ui.widgets.CityFactoryDataView;
import com.normelin.ui.widgets.FactoryCategoryMemoryView;
import com.normelin.ui.widgets.SearchWithCitySelectTopView;
import com.normelin.utils.ToastUtil;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.factories.FactoryApi;
import com.alrevex.bean.factories.CityFactoryGoods;
import com.alrevex.bean.factories.CityFactoryGoodsResponse;
import com.alrevex.bean.factories.FactoryCategoryItem;
import com.alrevex.bean.factories.FactorySearchIndexItem;
import com.alrevex.bean.factories.FactorySearchIndexResponse;
import com.alrevex.bean.factories.categories.IndustryRecommendCategoryResponse;
import com.alrevex.bean.maps.AbstractMapBean;
import com.alrevex.utils.DensityUtil;

import java.util.List;

import org.simple.eventbus.Subscriber;

public class CityFactoryActivity extends BaseActivity implements View.OnClickListener, CityFactoryDataView.Callback, BaseMapFragment.Callback, SearchWithCitySelectTopView.Callback, FactoryCategoryMemoryView.Callback{
	/**
	 * Category filter sent with both searches; null means no category. It is set by the category
	 * event or a hot-search pick and cleared by a search-bar search.
	 */
	private String mCurrentCategoryId;
	/**
	 * Region picked from the city list; while null, the province, city and area ids are all sent
	 * as null.
	 */
	private SelectCityInfo mLocationInfo;
	private SearchWithCitySelectTopView mTopView;
	private CityFactoryDataView mDataView;
	private BaseMapFragment mMapFragment;
	private FactoryCategoryMemoryView mHotSearchView;
	private RelativeLayout mCategoryMoreRelativeLayout;
	private LinearLayout mTopLinearLayout;
	private LinearLayout mBottoomLinearLayout;
	private LinearLayout mMapLinearLayout;
	/**
	 * Sent only with the factory search; the goods request carries no page size.
	 */
	private final int PAGE_SIZE = 20;
	private final String DEFAULT_TITLE = "工厂企业";
	/**
	 * Start time of the latest factory and goods request. Each callback compares its own captured
	 * time against these to drop responses from superseded requests.
	 */
	private long mFactorySearchTime,mGoodsSearchTime;
	/**
	 * Set by the tab callbacks (1 factories, 2 goods) and used only to choose which error toast
	 * shows; map updates in the search callbacks ask the data view for its own item type instead.
	 */
	private int mCurrrentItemType = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_factory);
		// getViews must run before setViews and the searches, since both dereference the fields it
		// fills.
		getViews();
		setViews();
		// At start no region or category is set, so both first pages are requested with null ids
		// and the search bar's current text.
		searchFactory(false);
		searchGoods(false);
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the search bar keyboard whenever the screen leaves the foreground.
		mTopView.showKeyBord(false);
	}


	private void getViews() {
		mTopView = (SearchWithCitySelectTopView) findViewById(R.id.search_topview);
		mCategoryMoreRelativeLayout = (RelativeLayout) findViewById(R.id.rl_category_more);
		mDataView = (CityFactoryDataView) findViewById(R.id.factory_data_view);
		mHotSearchView = (FactoryCategoryMemoryView) findViewById(R.id.hot_search_view);
	
		mTopLinearLayout = (LinearLayout)findViewById(R.id.ll_top);
		mBottoomLinearLayout = (LinearLayout)findViewById(R.id.ll_bottom);
		mMapLinearLayout = (LinearLayout)findViewById(R.id.ll_map);
		// The map is a fragment declared in the layout, fetched through the support fragment
		// manager; setViews fails if it is absent.
		mMapFragment = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map);
	}
	
	private void setViews() {
		mDataView.setCallback(this);
		mMapFragment.setCallback(this);
		mTopView.setCallback(this);
		mHotSearchView.setCallback(this);
		mCategoryMoreRelativeLayout.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_category_more:
			startActivity(new Intent(this, CityFactoryCategoryActivity.class));
			break;

		default:
			break;
		}
	}
	
	private void selectCity(){
		Home.selectCityPage = 2;
		Intent intent = new Intent(CityFactoryActivity.this, CityListActivity.class);
		// The current city label is passed to the city list only when it is non-empty after
		// trimming.
		String nowSelectArea = mTopView.getCityText().trim();
		if(!TextUtils.isEmpty(nowSelectArea)){
			intent.putExtra("nowSelectArea", nowSelectArea);
		}
		intent.putExtra("factory_title_tag",DEFAULT_TITLE);
		startActivity(intent);
	}
	
	/**
	 * Receives the city picked on the city list screen, shows its name and restarts both searches
	 * from page 1, keeping the keyword and category.
	 */
	@Subscriber(tag = "bus_selcity_backvalue_citywidemapandlist")
	public void select(SelectCityInfo mLocationInfo) {
		this.mLocationInfo = mLocationInfo;
		mTopView.setCityText(mLocationInfo.getAreaName());
		searchFactory(false);
		searchGoods(false);
	}
	
	/**
	 * Stores the picked category, remembers it in the hot-search view and reloads both lists from
	 * page 1.
	 */
	@Subscriber(tag = "tags_factory_category_select")
	public void selectCategory(FactoryCategoryItem item){
		mCurrentCategoryId = item.getId();
		mHotSearchView.addToMemory(item);
		searchFactory(false);
		searchGoods(false);
	}
	
	
	/**
	 * With append false page 1 is requested and replaces the list; with append true the next page
	 * is requested and added to it.
	 */
	private void searchFactory(final boolean append){
		// The field is overwritten by every later call while the final local keeps this call's
		// stamp for the callbacks below.
		final long currentSearchTime = mFactorySearchTime = System.currentTimeMillis();
		String provid = mLocationInfo == null ? null : mLocationInfo.provid;
		String cityid = mLocationInfo == null ? null: mLocationInfo.cityid;
		String areaid = mLocationInfo == null ? null: mLocationInfo.areaid;
		// The next page is one more than getFactoryPageSize(): if it returns 3, the request asks
		// for page 4.
		String page = append ? "" + (mDataView.getFactoryPageSize() + 1) : "1";
		String keyword = mTopView.getText().trim(); 
		FactoryApi.searchFactory(mCurrentCategoryId, provid, cityid, areaid, ""+Home.longitude, ""+Home.latitude, "" + page, "" + PAGE_SIZE, keyword, new BaseMetaCallBack<FactorySearchIndexResponse>() {
			@Override
			public void onSuccess(FactorySearchIndexResponse response, int stateCode) {
				if(isFinishing()){
					return;
				}
				
				// a newer search has been started, drop this response
				if(mFactorySearchTime > currentSearchTime){
					return;
				}
				
				// A missing body becomes a null list, which is handed to the data view and map as
				// is.
				List<FactorySearchIndexItem> mList = response.body == null ? null : response.body.factory;
					
				if(!append){
					mDataView.refreshFactoryData(mList);
				}else{
					mDataView.appendFactoryData(mList);
				}
				
				// Markers follow factory results only while the data view shows the factory tab,
				// so goods markers are not replaced.
				if(mDataView.getCurrrentItemType() == 1){
					if(!append){
						// A refresh clears markers first; an append adds the new page's markers
						// and zooms to fit the whole accumulated list.
						mMapFragment.clearMarkers();
					}
					mMapFragment.addMarkerList(mList);
					mMapFragment.zoomMap(mDataView.getFactoryList());
				}
			}

			@Override
			public void onError(int responseCode, String responseMsg, int flag) {
				if(isFinishing()){
					return;
				}
				
				if(mFactorySearchTime > currentSearchTime){
					return;
				}
				
				// Code 202 is handled like an empty result (null data, and markers cleared on a
				// refresh); any other error only re-enables the footer so the page can be
				// requested again.
				if(responseCode == 202){
					if(!append){
						mDataView.refreshFactoryData(null);
					}else{
						mDataView.appendFactoryData(null);
					}
					
					if(!append){
						if(mDataView.getCurrrentItemType() == 1){
							mMapFragment.clearMarkers();
						}
					}
					
				}else{
					mDataView.enableFactoryFooterRefresh(true);
				}
				
				// The toast appears only when the activity's own tab field says factories are
				// shown.
				if(mCurrrentItemType == 1){
					ToastUtil.show(responseMsg);
				}
				
				
			}
		});
	}
	
	/**
	 * Same flow as searchFactory for goods, except that no page size is sent and the cached
	 * current area id is added.
	 */
	private void searchGoods(final boolean append){
		final long currentSearchTime = mGoodsSearchTime = System.currentTimeMillis();
		String provid = mLocationInfo == null ? null : mLocationInfo.provid;
		String cityid = mLocationInfo == null ? null: mLocationInfo.cityid;
		String areaid = mLocationInfo == null ? null: mLocationInfo.areaid;
		String page = append ? "" + (mDataView.getGoodsPageSize() + 1) : "1";
		String keyword = mTopView.getText().trim(); 
		// Sent alongside the region ids taken from mLocationInfo.
		String currentAreaId = CurrentAreaIdCache.getAreaId();
		FactoryApi.searchGoods(mCurrentCategoryId, provid, cityid, areaid, ""+Home.longitude, ""+Home.latitude, "" + page, keyword, currentAreaId, new BaseMetaCallBack<CityFactoryGoodsResponse>() {
			@Override
			public void onSuccess(CityFactoryGoodsResponse response, int stateCode) {
				if(isFinishing()){
					return;
				}
				// a newer search has been started, drop this response
				if(mGoodsSearchTime > currentSearchTime){
					return;
				}
				
				// A null body is treated as empty: null is appended, or on a refresh goods markers
				// are cleared and the list is reset with null.
				if(response.body != null){
					if(append){
						mDataView.appendGoodsData(response.body.goods);
					}else{
						mDataView.refreshGoodsData(response.body.goods);
					}
					
					if(mDataView.getCurrrentItemType() == 2){
						if(!append){
							mMapFragment.clearMarkers();
						}
						mMapFragment.addMarkerList(response.body.goods);
						mMapFragment.zoomMap(mDataView.getGoodsList());
					}
				}else{
					if(append){
						mDataView.appendGoodsData(null);
					}else{
						if(mDataView.getCurrrentItemType() == 2){
							mMapFragment.clearMarkers();
						}
						mDataView.refreshGoodsData(null);
					}
				}
			}

			@Override
			public void onError(int responseCode, String responseMsg, int flag) {
				if(isFinishing()){
					return;
				}
				if(mGoodsSearchTime > currentSearchTime){
					return;
				}
				
				// As in the factory search, 202 empties the data while other codes just re-enable
				// the goods footer.
				if(responseCode == 202){
					if(append){
						mDataView.appendGoodsData(null);
					}else{
						mDataView.refreshGoodsData(null);
					}
					if(!append){
						if(mDataView.getCurrrentItemType() == 2){
								mMapFragment.clearMarkers();
						}
					}
				}else{
					mDataView.enableGoodsFooterRefresh(true);
				}
				
				if(mCurrrentItemType == 2){
					ToastUtil.show(responseMsg);
				}
			}
		});
	}


	@Override
	public void onMapClick() {
		// First tap hides the top and bottom panels and drops the map's bottom margin; the next
		// tap restores them with a 290dp margin, the same height dataListHalfScreen gives the
		// bottom panel.
		if(mTopLinearLayout.getVisibility()==View.VISIBLE){
			mTopLinearLayout.setVisibility(View.GONE);
			mBottoomLinearLayout.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMapLinearLayout.getLayoutParams();
			layoutParams.bottomMargin = 0;
			mMapLinearLayout.setLayoutParams(layoutParams);
		}else{
			mTopLinearLayout.setVisibility(View.VISIBLE);
			mBottoomLinearLayout.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMapLinearLayout.getLayoutParams();
			layoutParams.bottomMargin = DensityUtil.dp2px(this, 290);
			mMapLinearLayout.setLayoutParams(layoutParams);
		}
	}


	@Override
	public void onMapMarkerClick(AbstractMapBean payload) {
		// Selects the matching entry in the list; payloads of any other type are ignored.
		if(payload instanceof FactorySearchIndexItem){
			FactorySearchIndexItem item = (FactorySearchIndexItem) payload;
			mDataView.setCurrentFactoryItem(item);
		}else if(payload instanceof CityFactoryGoods){
			CityFactoryGoods item = (CityFactoryGoods) payload;
			mDataView.setCurrentGoodsItem(item);
		}
	}


	@Override
	public void onMapInfoWindowClick(AbstractMapBean payload) {
		// Both item types open the store page with their factory id and a flag that is true when
		// their type is "1".
		if(payload instanceof FactorySearchIndexItem){
			FactorySearchIndexItem item = (FactorySearchIndexItem) payload;
			Intent intent = new Intent(CityFactoryActivity.this, StoreInfoActivity.class);
			intent.putExtra("factoryId", item.getFactory_id());
			intent.putExtra("wolian", "1".equals(item.getType()));
			startActivity(intent);
		}else if(payload instanceof CityFactoryGoods){
			CityFactoryGoods item = (CityFactoryGoods) payload;
			Intent intent = new Intent(CityFactoryActivity.this, StoreInfoActivity.class);
			intent.putExtra("factoryId", item.factoryid);
			intent.putExtra("wolian", "1".equals(item.type));
			startActivity(intent);
		}
	}


	@Override
	public void onFactoryClick(FactorySearchIndexItem item, boolean isOpenDetail) {
		// isOpenDetail true opens the store page; false only pops the item's info window on the
		// map.
		if(isOpenDetail){
			Intent intent = new Intent(CityFactoryActivity.this, StoreInfoActivity.class);
			intent.putExtra("factoryId", item.getFactory_id());
			intent.putExtra("wolian", "1".equals(item.getType()));
			startActivity(intent);
		}else{
			mMapFragment.showMarkerInfoWindow(item);
		}
	}


	@Override
	public void onFactoryFooterRefresh() {
		// The list footer asks for the next factory page.
		searchFactory(true);
	}


	@Override
	public void onSearchBarSearch() {
		// A keyword search resets the city label to its default text and drops the category, so
		// region and category no longer narrow the results.
		clearLocationInfo();
		clearCategoryInfo();
		searchFactory(false);
		searchGoods(false);
	}

	
	private void clearLocationInfo(){
		mLocationInfo = null;
		mTopView.setCityText("全国");
	}
	
	private void clearCategoryInfo(){
		mCurrentCategoryId = null;
		mHotSearchView.clearSelect();
	}

	@Override
	public void onGoodsFooterRefresh() {
		searchGoods(true);
	}


	@Override
	public void onGoodsClick(CityFactoryGoods item, boolean isOpenDetail) {
		if(isOpenDetail){
			// Checked in order: a non-enterprise user with an s_goods_id that is neither empty nor
			// "0" gets goods details; else a non-enterprise user with such a distributor_userid
			// starts the auto-pull helper; everyone else gets the factory goods page by gid.
			if(!isEnterPriseUser(RoyalApplication.getInstance()) && !TextUtils.isEmpty(item.s_goods_id) && !"0".equals(item.s_goods_id)){
				Intent intent = new Intent(this,GoodsDetailsActivity.class);
				intent.putExtra("GoodsId",item.s_goods_id);
				startActivity(intent);
			}else if(!isEnterPriseUser(RoyalApplication.getInstance()) && !TextUtils.isEmpty(item.distributor_userid) && !"0".equals(item.distributor_userid) ){
				// The helper receives this activity and its loading dialog, then is started with
				// the goods, ERP goods and distributor ids.
				FactoryGoodsAutoPullUtil autoPullUtil = new FactoryGoodsAutoPullUtil(this,mBaseLoadingDialog);
				autoPullUtil.initRequest(item.gid,item.erp_goods_id,item.distributor_userid);
			}else{
				Intent intent2 = new Intent(this, FactoryGoodsDetailActivity.class);
				intent2.putExtra("factory_goods_id",item.gid);
				startActivity(intent2);
			}
		}else{
			mMapFragment.showMarkerInfoWindow(item);
		}
	}


	@Override
	public void onSearchBarBack() {
		finish();
	}


	@Override
	public void onSearchBarCitySelect() {
		selectCity();
	}


	@Override
	public void onMemoryHotSearchSelect(String item) {
		// The picked string is used as the category id and the keyword is cleared, while the
		// chosen region stays.
		mCurrentCategoryId = item;
		mTopView.setText("");
		searchFactory(false);
		searchGoods(false);
	}


	@Override
	public void onRecommendCategoryRequest() {
		// Failures are ignored and a null body leaves the recommended categories unchanged.
		FactoryApi.getRecommendCategory(new BaseMetaCallBack<IndustryRecommendCategoryResponse>() {
			@Override
			public void onSuccess(IndustryRecommendCategoryResponse response, int stateCode) {
				if(isFinishing()){
					return;
				}
				if(response.body == null){
					return;
				}
				mHotSearchView.refreshRecommendData(response.body);
			}

			@Override
			public void onError(int responseCode, String responseMsg, int flag) {}
		});
	}


	@Override
	public void onGoodsTabSelect() {
		// Switching tabs redraws markers from the goods already loaded, without a new request.
		mCurrrentItemType = 2;
		mMapFragment.clearMarkers();
		mMapFragment.addMarkerList(mDataView.getGoodsList());
		mMapFragment.zoomMap(mDataView.getGoodsList());
	}


	@Override
	public void onFactoryTabSelect() {
		mCurrrentItemType = 1;
		mMapFragment.clearMarkers();
		mMapFragment.addMarkerList(mDataView.getFactoryList());
		mMapFragment.zoomMap(mDataView.getFactoryList());
	}



	@Override
	public void dataListFullScreen() {
		// Full screen stretches the bottom list panel to its parent's height; dataListHalfScreen
		// sets it back to 290dp converted to pixels.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottoomLinearLayout.getLayoutParams();
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		mBottoomLinearLayout.setLayoutParams(layoutParams);
		
	}


	@Override
	public  void dataListHalfScreen() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottoomLinearLayout.getLayoutParams();
		layoutParams.height = DensityUtil.dp2px(this, 290);
		mBottoomLinearLayout.setLayoutParams(layoutParams);
	}
	
	
	
}
