/*
 * Shows factory search results both as markers on a map and as a list sorted by distance, and
 * keeps the two in step. The search bar, the category fragment, a city-selection event and GPS
 * updates each change the shared filter state (category id, keyword, province/city/area ids, page
 * number). Most of these then call clear() and loadListData(). loadData requests one page, drops
 * results that are too far away in alignmentBean, adds a marker for each result it keeps, and
 * appends them to the list. Choosing a row focuses its marker, and tapping a marker checks the
 * matching row. changeMode switches between the map and the category panel.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.normelin.models.requests.factories.FactorySearchIndexRequest;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.adapter.CityWideStoreAdapter;
import com.normelin.royal.bean.CityWideStroeBean;
import com.normelin.royal.bean.citywide.NewBoutiqueCategoryBean;
import com.normelin.royal.fragment.FactoryCategoryFragment;
import com.normelin.royal.map.BaseMapActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.map.bean.MapMarkerObject;
import com.normelin.royal.map.bean.SelectCityInfo;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.CategorySearchBar;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.zalvalin.activity.Home;
import com.alrevex.api.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * Receives paging callbacks from the pull-to-refresh view, plus the category fragment's callbacks
 * categoryChanged and clearSearchText.
 */
public class FactoryCategoryActivity_new extends BaseMapActivity
		implements com.normelin.royal.view.PullToRefreshView.OnFooterRefreshListener,
		com.normelin.royal.view.PullToRefreshView.OnHeaderRefreshListener, FactoryCategoryFragment.OnCategoryChangedListener {
	/**
	 * ButterKnife binds this in onCreate. It holds the map fragment and is visible only in map
	 * mode.
	 */
	@BindView(com.normelin.royal_home.R.id.ll_frm_basemap)
	LinearLayout ll_frm_basemap;
	/**
	 * Holds the category fragment and is visible only in category-select mode.
	 */
	@BindView(com.normelin.royal_home.R.id.ll_frm_category)
	LinearLayout ll_frm_category;

	private String tag = FactoryCategoryActivity_new.class.getSimpleName();
	private CategorySearchBar searchbar;
	private BaseMapFragment bMapFrm;
	private FactoryCategoryFragment frm_category;

	private int selectLevel = 1;

	private List<NewBoutiqueCategoryBean> categoryList;
	private Map<String, List<NewBoutiqueCategoryBean>> categoryMap;

	/**
	 * Category id sent with every request. It starts empty, categoryChanged sets it, and the
	 * search bar's clear action resets it to empty.
	 */
	private String s_catid = "";

	private TextView tv_title;
	private TextView tv_selectCity;
	private String keyword = "";
	/**
	 * Category label shown in the search bar. onClear restores it, categoryChanged replaces it
	 * when bTitle is true, and it is passed to the city list screen.
	 */
	private String title = "工厂企业";
	/**
	 * Marker whose info window was last opened, either by a tap or by showInfowindow. It is null
	 * until one is opened.
	 */
	private Marker currentMaker;
	/**
	 * Remembers whether the user last showed or hid the list, so that fullScreen and changeMode
	 * can restore that choice.
	 */
	private boolean currentListviewIsVisible = true;
	private String StoreId = "";
	/**
	 * storeid1 and storeid2 are overwritten each time an info window view is built. The window's
	 * click handlers read them at click time, so they refer to the most recently built window.
	 */
	private String storeid1;
	private String storeid2;
	/**
	 * Page number, starting at 1. clear and the header refresh reset it to 1, and the footer
	 * refresh increments it.
	 */
	private int pageNumber = 1;
	private int pageSize = 15;
	/**
	 * Position at the last GPS-driven reload. gpsUpdated compares each new fix against it.
	 */
	private LatLng oldGps;
	/**
	 * areaid, provid and cityId come from the last city selection. They stay null until select()
	 * runs and are passed to the request unchanged.
	 */
	private String areaid;
	private String provid;
	private String cityId;
	private int mMode = MODE_MAP_DISPLAY;
	private static final int MODE_MAP_DISPLAY = 0;
	private static final int MODE_CATEGORY_SELECT = 1;
	/**
	 * Set to true only by a city selection. It switches alignmentBean from measuring distance to
	 * the device to measuring distance to the selected city's point.
	 */
	private boolean isKeywordSearch = false;
	private SelectCityInfo info;
	private boolean isFullScreen = false;
	private RelativeLayout relativeShowResult;
	private LinearLayout llListviewContainer, llTitle;
	/**
	 * The two animations slide the list container up from, and down by, its own height.
	 */
	TranslateAnimation mHiddenAction;
	TranslateAnimation mShowAction;

	private PullToRefreshView mPullToRefreshView;
	private ListView mListview;
	private TextView tvControlDisplay;
	/**
	 * Backing list of the adapter. Because the adapter holds this same instance, changing it and
	 * then calling notifyDataSetChanged updates the ListView.
	 */
	private List<CityWideStroeBean> storeBeanList;
	private CityWideStoreAdapter storeAdapter;
	private LoadingDialog loading;

	@BindView(R.id.tv_cancel)
	TextView tv_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.normelin.royal_home.R.layout.activity_factory_category_new);
		// Binding has to come before initView, because initView and changeMode use the bound views
		// tv_cancel, ll_frm_basemap and ll_frm_category.
		ButterKnife.bind(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		initView();
		// Runs after initView, because clear() needs bMapFrm and storeAdapter to exist.
		initData();
	}

	/**
	 * Entering full screen hides the title, the result bar and the list. Leaving it brings the
	 * list back only if the user had it visible.
	 */
	private void fullScreen(boolean bEnable) {
		if (bEnable) {
			llTitle.setVisibility(View.GONE);
			relativeShowResult.setVisibility(View.GONE);
			llListviewContainer.setVisibility(View.GONE);
		} else {
			llTitle.setVisibility(View.VISIBLE);
			relativeShowResult.setVisibility(View.VISIBLE);
			if (currentListviewIsVisible) {
				llListviewContainer.setVisibility(View.VISIBLE);
			} else {
				llListviewContainer.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setOnClickListener(viewOnClick);
		searchbar = (CategorySearchBar) findViewById(com.normelin.royal_home.R.id.category_searchbar);
		searchbar.setDefaultCategory(title);
		searchbar.setCategoryName(title);
		searchbar.setSearchBarClickListener(new CategorySearchBar.OnSearchBarClickListener() {

			@Override
			public void onSearch(String text) {
				// A new keyword returns to the map, empties the markers and rows, and reloads page
				// 1 with the current category.
				keyword = text;

				changeMode(MODE_MAP_DISPLAY);
				clear();
				loadListData(s_catid, keyword);
			}

			@Override
			public void onCategoryClick() {
				// Opening the category panel only happens from map mode.
				if (mMode == MODE_MAP_DISPLAY) {
					changeMode(MODE_CATEGORY_SELECT);
				}

			}

			@Override
			public void onClear() {
				// Resets the category and keyword and reloads with no filters. If the category
				// panel is open, it is redrawn so that it also shows the reset state.
				s_catid = "";
				keyword = "";
				selectLevel = 1;
				clear();
				loadListData(s_catid, keyword);
				title = "工厂企业";
				searchbar.setCategoryName(title);
				if (mMode == MODE_CATEGORY_SELECT) {
					frm_category.showCategory();
				}
			}

			@Override
			public void onEditTextGainFocus() {
				if (mMode == MODE_MAP_DISPLAY) {
					changeMode(MODE_CATEGORY_SELECT);
				}

			}
		});
		tv_selectCity = (TextView) findViewById(com.normelin.royal_home.R.id.tv_selectCity);
		tv_selectCity.setOnClickListener(viewOnClick);
		tv_selectCity.setText("全国");
		mPullToRefreshView = (PullToRefreshView) findViewById(com.normelin.royal_home.R.id.pull_refersh);
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		tvControlDisplay = (TextView) findViewById(com.normelin.royal_home.R.id.tv_control_display);
		llTitle = (LinearLayout) findViewById(com.normelin.royal_home.R.id.ll_title);
		relativeShowResult = (RelativeLayout) findViewById(com.normelin.royal_home.R.id.relative_show_result);
		mListview = (ListView) findViewById(com.normelin.royal_home.R.id.mlistview);
		storeBeanList = new ArrayList<>();
		storeAdapter = new CityWideStoreAdapter(this, storeBeanList);
		mListview.setAdapter(storeAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// A first tap on a row focuses its marker. A second tap, once that marker's info
			// window is open at the same position, opens the detail screen.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clearListCheckedStatus();
				final CityWideStroeBean bean = storeBeanList.get(position);
				bean.setChecked(true);

				if (currentMaker != null) {
					// A marker with no attached object cannot be compared to the row, so the row
					// is simply focused.
					if ((MapMarkerObject) currentMaker.getObject() == null) {

						showInfowindow(bean);
						storeAdapter.notifyDataSetChanged();
						if (mMode == MODE_CATEGORY_SELECT) {
							changeMode(MODE_MAP_DISPLAY);
						}
						return;
					}
					if (currentMaker.getPosition() != null) {

						if (AppTools.equalPosition(currentMaker.getPosition().latitude, bean.getLatitude(),
								currentMaker.getPosition().longitude, bean.getLongitude())
								&& currentMaker.isInfoWindowShown()) {
							// Prefers storeid with "wolian" set to true and falls back to
							// storeUserid with false. If both are empty, the intent starts without
							// a factoryId.
							Intent intent = new Intent(FactoryCategoryActivity_new.this, StoreInfoActivity.class);
							if (!TextUtils.isEmpty(bean.getStoreid())) {
								intent.putExtra("factoryId", bean.getStoreid());
								intent.putExtra("wolian", true);
							} else if (!TextUtils.isEmpty(bean.getStoreUserid())) {
								intent.putExtra("factoryId", bean.getStoreUserid());
								intent.putExtra("wolian", false);
							}
							startActivity(intent);
						} else {
							showInfowindow(bean);
							storeAdapter.notifyDataSetChanged();
							if (mMode == MODE_CATEGORY_SELECT) {
								changeMode(MODE_MAP_DISPLAY);
							}
						}

					}

				} else {
					showInfowindow(bean);
					storeAdapter.notifyDataSetChanged();
					if (mMode == MODE_CATEGORY_SELECT) {
						changeMode(MODE_MAP_DISPLAY);
					}
				}

			}
		});
		bMapFrm = (BaseMapFragment) getSupportFragmentManager().findFragmentById(com.normelin.royal_home.R.id.frm_basemap);
		// aMap is the inherited field that initListener, moveCamara and showInfowindow use, so it
		// must be assigned before they run.
		aMap = bMapFrm.getaMap();
		bMapFrm.initLocation();
		bMapFrm.setOnMarkerClickListener(new BaseMapFragment.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Remembers the tapped marker so that setSelectByMark can find the row at the same
				// position.
				currentMaker = marker;
				marker.showInfoWindow();// 显示信息窗口
				setSelectByMark();
				return true;
			}
		});
		// Seeds the GPS baseline with the location known when the screen opens.
		oldGps = new LatLng(Home.latitude, Home.longitude);
		frm_category = (FactoryCategoryFragment) getSupportFragmentManager().findFragmentById(com.normelin.royal_home.R.id.frm_category);
		frm_category.setOnCategoryChangedListener(this);
		categoryMap = new HashMap<String, List<NewBoutiqueCategoryBean>>();
		categoryList = new ArrayList<NewBoutiqueCategoryBean>();

		// Gives the fragment the selected city name, or null when that name equals the current
		// location name.
		if (!Home.nowLocationName.equals(selectedName)) {
			frm_category.updateCityInfo(selectedName);
		} else {
			frm_category.updateCityInfo(null);
		}
		tv_cancel.setOnClickListener(viewOnClick);

		initShwoAction();
		initHiddenAction();
		tvControlDisplay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the list with a slide animation and records the choice for fullScreen
				// and changeMode.
				if (llListviewContainer.getVisibility() == View.GONE) {
					tvControlDisplay.setText("隐藏列表");
					llListviewContainer.startAnimation(mShowAction);
					llListviewContainer.setVisibility(View.VISIBLE);
					currentListviewIsVisible = true;
				} else {
					tvControlDisplay.setText("显示列表");
					llListviewContainer.startAnimation(mHiddenAction);
					llListviewContainer.setVisibility(View.GONE);
					currentListviewIsVisible = false;
				}
			}
		});
		bMapFrm.getaMap().setInfoWindowAdapter(mySelfInfoWindow);
		// Must be assigned before changeMode at the end of this method, which changes its layout
		// params.
		llListviewContainer = (LinearLayout) findViewById(com.normelin.royal_home.R.id.ll_listview_container);
		loading = new LoadingDialog(this, "加载中...");
		initListener();

		// Starts in map mode, which also sets the list's height weight.
		changeMode(MODE_MAP_DISPLAY);
		mListview.setFastScrollEnabled(true);
	}

	/**
	 * Fits the camera to every listed store. The box runs from the smallest latitude and longitude
	 * to the largest, so stores at (31.2, 121.5) and (31.3, 121.4) give the corners (31.2, 121.4)
	 * and (31.3, 121.5), with 10 px of padding. The early return avoids Collections.min throwing
	 * on an empty list.
	 */
	private void moveCamara() {
		if (storeBeanList == null || storeBeanList.size() == 0) {
			return;
		}
		List<Double> bPointsLong = new ArrayList<>();
		List<Double> bPointsLat = new ArrayList<>();

		for (CityWideStroeBean storeEntity : storeBeanList) {
			bPointsLong.add(storeEntity.getLongitude());
			bPointsLat.add(storeEntity.getLatitude());

		}
		LatLngBounds.Builder bounds = new LatLngBounds.Builder();
		bounds.include(new LatLng(Collections.min(bPointsLat), Collections.min(bPointsLong)));// 范围西南点
		bounds.include(new LatLng(Collections.max(bPointsLat), Collections.max(bPointsLong)));// 范围东北点

		aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 10));// 第二个参数为四周留空宽度
	}

	private void showInfowindow(CityWideStroeBean bean) {
		// Takes the first marker whose latitude, or whose attached bean's latitude, matches the
		// row and whose store name is equal. If no marker matches, currentMaker keeps its previous
		// value.
		for (Marker maker : markers) {
			MapMarkerObject temp = (MapMarkerObject) maker.getObject();
			// Each marker's object is the MapMarkerObject created in loadData, and its first data
			// entry is the bean passed there.
			CityWideStroeBean storeentity = (CityWideStroeBean) temp.getMarkerDatas().get(0);
			if (bean != null && (bean.getLatitude() == maker.getPosition().latitude
					&& bean.getStorename().equals(storeentity.getStorename()))
					|| (storeentity != null && storeentity.getLatitude() == bean.getLatitude()
							&& bean.getStorename().equals(storeentity.getStorename()))) {
				maker.showInfoWindow();// 显示信息窗口
				currentMaker = maker;
				bMapFrm.setCurrentMaker(currentMaker);
				break;
			}
		}
		if (currentMaker != null && currentMaker.getPosition() != null) {
			aMap.animateCamera(CameraUpdateFactory.changeLatLng(
					new LatLng(currentMaker.getPosition().latitude, currentMaker.getPosition().longitude)));
		}
	}

	private void clearListCheckedStatus() {
		for (CityWideStroeBean bean : storeBeanList) {
			bean.setChecked(false);
		}
	}

	/**
	 * Unchecks every row, then checks and scrolls to the first row at the marker's position. If no
	 * row matches, all rows stay unchecked.
	 */
	private void setSelectByMark() {
		clearListCheckedStatus();

		for (int listIndex = 0; listIndex < storeBeanList.size(); listIndex++) {
			if (currentMaker.getPosition() != null && AppTools.equalPosition(currentMaker.getPosition().latitude,
					storeBeanList.get(listIndex).getLatitude(), currentMaker.getPosition().longitude,
					storeBeanList.get(listIndex).getLongitude())) {
				mListview.smoothScrollToPosition(listIndex);
				storeBeanList.get(listIndex).setChecked(true);
				storeAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	private void initListener() {
		aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				// A map tap first closes an open info window. Only a tap with no window open
				// toggles full screen.
				if (currentMaker != null && currentMaker.isInfoWindowShown()) {
					currentMaker.hideInfoWindow();
				} else {
					isFullScreen = !isFullScreen;
					fullScreen(isFullScreen);
				}
			}
		});
	}

	private void initShwoAction() {
		// Y moves from one own height below (1) to its laid-out place (0) over 500 ms.
		mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		mShowAction.setDuration(500);
	}

	private void initHiddenAction() {
		// The reverse of the show animation: from 0 to one own height below, over 500 ms.
		mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		mHiddenAction.setDuration(500);
	}

	private void initData() {
		// The first load uses no category and no keyword.
		clear();
		loadListData("", "");
	}

	private String selectedName = "";

	/**
	 * 城市选择
	 */
	@Subscriber(tag = "bus_selcity_backvalue_citywidemapandlist")
	public void select(com.normelin.royal.map.bean.SelectCityInfo para) {
		info = para;
		isKeywordSearch = true;
		clear();
		selectedName = para.selectName;

		if (!Home.nowLocationName.equals(selectedName)) {
			frm_category.updateCityInfo(selectedName);
		} else {
			frm_category.updateCityInfo(null);
		}
		tv_selectCity.setText(Home.areaName);
		pageNumber = 1;
		provid = para.provid;
		cityId = para.cityid;
		areaid = para.areaid;
		loadListData(s_catid, keyword);
	}

	/**
	 * 按照米排序
	 */
	private List<CityWideStroeBean> meterSort(List<CityWideStroeBean> list) {
		if (list == null || list.size() < 1) {
			return null;
		}
		for (CityWideStroeBean entity : list) {
			String meter = entity.getMeter();
			try {
				// Order matters here. "KM" is tested before "M" and "km" before "m", and the two
				// kilometre suffixes before the metre suffix, because each longer suffix contains
				// the shorter one.
				if (meter.contains("KM")) {
					entity.setAllDataDistance(
							Double.parseDouble(meter.replace("KM", "")) * 1000);
				} else if (meter.contains("km")) {
					entity.setAllDataDistance(
							Double.parseDouble(meter.replace("km", "")) * 1000);
				} else if (meter.contains("M")) {
					entity.setAllDataDistance(Double.parseDouble(meter.replace("M", "")));
				} else if (meter.contains("m")) {
					entity.setAllDataDistance(Double.parseDouble(meter.replace("m", "")));
				} else if (meter.contains("千米") || meter.contains("公里")) {
					entity.setAllDataDistance(Double.parseDouble(meter.replace("千米", "").replace("公里", "")) * 1000);
				} else if (meter.contains("米")) {
					entity.setAllDataDistance(Double.parseDouble(meter.replace("米", "")));
				} else {
					entity.setAllDataDistance(Double.parseDouble(meter));
				}
			} catch (Exception e) {
				e.printStackTrace();
				entity.setAllDataDistance(0d);
			}

		}
		Collections.sort(list);
		return list;
	}

	/**
	 * 添加到列表
	 */
	private void addToStoreList(List<CityWideStroeBean> beans) {
		// Appends the page, re-sorts the whole list, refreshes the view and refits the camera, all
		// while holding the class lock.
		synchronized (FactoryCategoryActivity_new.class) {
			storeBeanList.addAll(beans);
			meterSort(storeBeanList);
			storeAdapter.notifyDataSetChanged();
			moveCamara();
		}
	}

	/**
	 * 加载搜索数据
	 */
	private void loadData(final String s_catid, final String keyword) {

		// Coordinates, page number and page size are sent as strings. provid, cityId and areaid
		// are null until a city has been chosen.
		FactorySearchIndexRequest.request(s_catid, provid, cityId, areaid, Home.longitude + "", Home.latitude + "",
				pageNumber + "", pageSize + "", keyword, new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						// Even on failure, the footer spinner is stopped and the dialog dismissed
						// so the screen does not stay busy.
						mPullToRefreshView.onFooterRefreshComplete();
						loading.dismiss();
					}

					@Override
					public void onResponse(String response) {
						// A response that arrives after the activity has begun finishing is
						// ignored.
						if (isFinishing()) {
							return;
						}
						loading.dismiss();
						mPullToRefreshView.onFooterRefreshComplete();
						try {
							// Results are read from body.factory. A JSONException leaves the list
							// and markers unchanged.
							JSONArray array = new JSONObject(response).getJSONObject("body").getJSONArray("factory");
							List<CityWideStroeBean> beans = new ArrayList<>();
							for (int i = 0; i < array.length(); i++) {
								CityWideStroeBean bean = new CityWideStroeBean(array.getJSONObject(i));
								if (alignmentBean(bean)) {
									beans.add(bean);
									// The bean is attached to its marker here. showInfowindow and
									// the info window adapter read it back from the marker.
									bMapFrm.addInfosOverlay(addOverlay, com.normelin.royal_home.R.drawable.position_select,
											new LatLng(bean.getLatitude(), bean.getLongitude()), bean);
								}
							}
							addToStoreList(beans);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void loadListData(final String s_catid, final String keyword) {
		loadData(s_catid, keyword);
	}

	/**
	 * Resets paging and removes all map overlays and the inherited markers list before
	 * re-initialising the location, then empties the rows. Callers run it before reloading page 1
	 * so that old markers and rows do not remain alongside the new ones.
	 */
	private void clear() {
		pageNumber = 1;
		if (bMapFrm.getaMap() != null) {
			bMapFrm.getaMap().clear();
			markers.clear();
			bMapFrm.initLocation();
		}
		if (storeBeanList != null) {
			storeBeanList.clear();
			storeAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 工厂分类判断条件
	 */
	private boolean alignmentBean(CityWideStroeBean bean) {
		// With no city selected, a result is kept only within 30000 m of the device, and its
		// distance text is set from that measurement.
		if (!isKeywordSearch) {
			float distance = AMapUtils.calculateLineDistance(new LatLng(bean.getLatitude(), bean.getLongitude()),
					new LatLng(Home.latitude, Home.longitude));
			bean.setMeter(distance + "米");
			if (distance > 30000) {
				return false;
			}
		} else {
			// Once a city has been chosen but it carries no point, every result is kept.
			if (info == null || info.latLng == null) {
				return true;
			}
			float distance = AMapUtils.calculateLineDistance(new LatLng(bean.getLatitude(), bean.getLongitude()),
					new LatLng(info.latLng.latitude, info.latLng.longitude));
			// The filter measures from the selected city's point, but the displayed distance is
			// still measured from the device.
			bean.setMeter(AMapUtils.calculateLineDistance(new LatLng(bean.getLatitude(), bean.getLongitude()),
					new LatLng(Home.latitude, Home.longitude)) + "米");
			// With no area id the limit is 100000 m, otherwise it is 30000 m. A store 45 km from
			// the chosen point is therefore kept for a city-wide choice and dropped for an area
			// choice.
			if (TextUtils.isEmpty(info.areaid)) {
				if (distance > 100000) {
					return false;
				}
			} else {
				if (distance > 30000) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Restarts at page 1 with the current category and keyword.
		pageNumber = 1;
		loadListData(s_catid, keyword);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Fetches the next page. The footer spinner is stopped in the request callbacks.
		pageNumber++;
		loadListData(s_catid, keyword);
	}

	/**
	 * Shared click handler: cancel returns to the map, the city label opens the city list, and the
	 * title closes the screen.
	 */
	private View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.tv_cancel) {
				changeMode(MODE_MAP_DISPLAY);
			} else if (id == com.normelin.royal_home.R.id.tv_selectCity) {
				Home.selectCityPage = 2;
				Intent intent = new Intent(FactoryCategoryActivity_new.this, CityListActivity.class);
				String nowSelectArea = FactoryCategoryActivity_new.this.tv_selectCity.getText().toString().trim();
				if (!TextUtils.isEmpty(nowSelectArea)) {
					intent.putExtra("nowSelectArea", nowSelectArea);
				}
				// The current city label, when not empty, and the category title are passed to the
				// city list.
				intent.putExtra("factory_title_tag", title);
				startActivityForResult(intent, 0);
			} else if (id == R.id.tv_title) {
				finish();
			}
		}
	};

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	/**
	 * Category mode hides the map, shows the category panel, makes the list fill the space (weight
	 * 1) and forces it visible. Map mode restores the map, sets the list to height 0 with weight
	 * 4.8 so that the weight decides its height, and re-hides the list if the user had hidden it.
	 */
	private void changeMode(int mode) {
		mMode = mode;
		if (mode == MODE_CATEGORY_SELECT) {
			searchbar.setEditMode();
			tv_cancel.setVisibility(View.VISIBLE);
			tv_title.setVisibility(View.GONE);
			tv_selectCity.setVisibility(View.GONE);

			ll_frm_basemap.setVisibility(View.GONE);
			ll_frm_category.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			llListviewContainer.setLayoutParams(param);
			relativeShowResult.setVisibility(View.GONE);
			frm_category.showCategory();
			if (!currentListviewIsVisible) {
				llListviewContainer.setVisibility(View.VISIBLE);
			}
		} else {
			searchbar.setNormalMode();
			tv_cancel.setVisibility(View.GONE);
			tv_title.setVisibility(View.VISIBLE);
			tv_selectCity.setVisibility(View.VISIBLE);

			ll_frm_basemap.setVisibility(View.VISIBLE);
			ll_frm_category.setVisibility(View.GONE);
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) llListviewContainer.getLayoutParams();
			param.height = 0;
			param.weight = 4.8f;
			llListviewContainer.setLayoutParams(param);
			relativeShowResult.setVisibility(View.VISIBLE);
			if (!currentListviewIsVisible) {
				llListviewContainer.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void gpsUpdated() {
		super.gpsUpdated();

		// Reacts to GPS only when no city is selected or the selection is the current location. It
		// reloads after a move of more than 500 m, so a 300 m move does nothing. oldGps changes
		// only on reload, so smaller moves add up until they pass 500 m.
		if (AppTools.isEmptyString(selectedName) || (Home.nowLocationName.equals(selectedName))) {
			LatLng newGps = new LatLng(Home.latitude, Home.longitude);
			if (oldGps != null && AMapUtils.calculateLineDistance(oldGps, newGps) > 500) {
				oldGps = newGps;
				clear();
				loadListData(s_catid, keyword);
				if (tv_selectCity != null) {
					tv_selectCity.setText(Home.nowLocationName);
				}
			}
		}
	}

	@Override
	public void categoryChanged(String name, String id, boolean bTitle) {
		if (!TextUtils.isEmpty(name)) {
			// Names longer than 5 characters are shown as their first 4 characters plus "...". A
			// 6-character name shows 4 characters, and a 5-character name is shown whole.
			if (name.length() > 5) {
				searchbar.setCategoryName(name.substring(0, 4) + "...");
			} else {
				searchbar.setCategoryName(name + "");
			}
		}
		// The id is always stored. Only when bTitle is true does it also become the title and
		// trigger a return to the map and a page-1 reload with no keyword. Otherwise it waits for
		// the next search.
		s_catid = id;
		if (bTitle) {
			title = name;
			keyword = "";
			changeMode(MODE_MAP_DISPLAY);
			clear();
			loadListData(s_catid, "");
		}
	}

	@Override
	public void clearSearchText() {
		searchbar.setText("");
	}

	/**
	 * Builds a custom view for each marker from the bean attached in loadData. Because
	 * getInfoWindow returns a view, getInfoContents is not used.
	 */
	AMap.InfoWindowAdapter mySelfInfoWindow = new AMap.InfoWindowAdapter() {
		@Override
		public View getInfoWindow(final Marker marker) {

			MapMarkerObject temp = (MapMarkerObject) marker.getObject();
			final CityWideStroeBean stroeBean = (CityWideStroeBean) temp.getMarkerDatas().get(0);
			if (stroeBean != null) {
				StoreId = stroeBean.getStoreUserid();
				storeid1 = stroeBean.getStoreid();
				storeid2 = stroeBean.getStoreUserid();
			}
			View view = LayoutInflater.from(FactoryCategoryActivity_new.this).inflate(com.normelin.royal_home.R.layout.map_item, null);
			TextView mTitle = (TextView) view.findViewById(com.normelin.royal_home.R.id.pop_name);
			TextView mAdress = (TextView) view.findViewById(com.normelin.royal_home.R.id.pop_adress);
			TextView pop_pic = (TextView) view.findViewById(com.normelin.royal_home.R.id.pop_pic);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAdress.getLayoutParams();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// The title and the address share one LayoutParams, sized to 65% of the screen width,
			// so 1080 px gives 702 px.
			layoutParams.width = (int) (AppTools.getScreenWidth(FactoryCategoryActivity_new.this) * 0.65);
			layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			mAdress.setLayoutParams(layoutParams);
			mTitle.setLayoutParams(layoutParams);
			mTitle.setText(stroeBean.getStorename());
			mAdress.setText(stroeBean.getAddress());
			pop_pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes the store's coordinates to the jump target.
					ActivityJumpManager.toBNInitActivity(FactoryCategoryActivity_new.this, stroeBean.getLongitude(),
							stroeBean.getLatitude());
				}
			});

			// The content area and the arrow both open the detail screen. They use the same id
			// preference as a second tap on a list row.
			view.findViewById(com.normelin.royal_home.R.id.ll_content).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(FactoryCategoryActivity_new.this, StoreInfoActivity.class);
					if (!TextUtils.isEmpty(storeid1)) {
						intent.putExtra("factoryId", storeid1);
						intent.putExtra("wolian", true);
						startActivity(intent);
					} else if (!TextUtils.isEmpty(storeid2)) {
						intent.putExtra("factoryId", storeid2);
						intent.putExtra("wolian", false);
						startActivity(intent);
					}
				}

			});
			view.findViewById(com.normelin.royal_home.R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(FactoryCategoryActivity_new.this, StoreInfoActivity.class);
					if (!TextUtils.isEmpty(storeid1)) {
						intent.putExtra("factoryId", storeid1);
						intent.putExtra("wolian", true);
						startActivity(intent);
					} else if (!TextUtils.isEmpty(storeid2)) {
						intent.putExtra("factoryId", storeid2);
						intent.putExtra("wolian", false);
						startActivity(intent);
					}
				}
			});
			return view;
		}

		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}
	};

}
