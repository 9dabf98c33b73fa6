/*
 * Lets the user pick a delivery location by panning an AMap map. A marker follows the camera
 * target, and each time the camera settles, a POI search around that point restarts from page 0
 * and fills the list. Pages are added to resultData. currentPage is advanced by a footer pull and
 * rolled back when a page fails or comes back empty. Tapping a row posts the chosen PoiItem on
 * EventBus and finishes. The locate button runs a one-shot location fix that only moves the
 * camera.
 */
package com.normelin.ui.activities.personals.DeliveryAddress;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 选择 收货地址
 */
public class ChooseAddressFromMapActivity extends MBaseActivity implements AMapLocationListener, PoiSearch.OnPoiSearchListener,
		View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	private AMap aMap;
	private MapView mapView;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	private Marker locationMarker;
	private ListView listView;
	private PullToRefreshView pullToRefreshView;
	private TextView tvFindAddress;
	private TextView tvSearchText;
	private ImageView ivCancel;

	/**
	 * Holds only the most recent page; the accumulated list is resultData.
	 */
	private List<PoiItem> poiItems;// poi数据

	private SearchPoiResultAdapter searchResultAdapter;
	/**
	 * Zero-based page index. E.g. after pages 0 and 1 have loaded it is 1; a footer pull sets it
	 * to 2, and if page 2 comes back empty it returns to 1, so the next pull asks for page 2
	 * again.
	 */
	private int currentPage = 0;// 当前页面，从0开始计数

	private ImageView btnLocation;
	private TextView tvCity;
	private PoiSearch.Query query;// Poi查询条件类
	private LatLonPoint searchLatlonPoint;
	private PoiSearch poiSearch;
	/**
	 * Passed as the keyword of every query this screen sends.
	 */
	private String searchPoiKey = "住宅区|楼宇";

	/**
	 * Receives every loaded page in order and is handed to the adapter through setData; getData
	 * clears it.
	 */
	private List<PoiItem> resultData;

	/**
	 * 搜索结果点击事件
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Posts the tapped PoiItem under the same tag that setResult subscribes to.
			EventBus.getDefault().post(searchResultAdapter.getItem(position), "shipping_address_selected_data");
			finish();
		}
	};

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_address_from_map);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		// init must follow mapView.onCreate because it reads the AMap from the view. It must also
		// come before showMarker, which adds the marker and moves the camera on aMap.
		init();
		initView();
		showMarker();

		// Created last; getData tolerates a null list, and onPoiSearched appends to it.
		resultData = new ArrayList<PoiItem>();
	}

	/**
	 * Restarts the search from scratch. It drops the accumulated results and the adapter's list,
	 * redraws the empty list, and resets to page 0 so doSearchQuery shows the wait dialog.
	 */
	private void getData() {
		if (resultData != null) {
			resultData.clear();
		}
		if (searchResultAdapter != null) {
			searchResultAdapter.getData().clear();
			searchResultAdapter.notifyDataSetChanged();
		}
		currentPage = 0;
		doSearchQuery();
	}

	/**
	 * Builds the client only once. If the constructor throws, the client stays null, which
	 * startLocation checks. The option asks for a single battery-saving fix per start.
	 */
	private void initLocation() {
		// 初始化定位
		if (null == mlocationClient) {
			try {
				mlocationClient = new AMapLocationClient(ChooseAddressFromMapActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// 初始化定位参数
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置为只定位一次
			mLocationOption.setOnceLocation(true);

			// 设置定位模式为低功耗模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
			// 设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
		}
	}

	/**
	 * Retries client creation if an earlier attempt failed, and returns silently if it fails
	 * again.
	 */
	private void startLocation() {
		if (mlocationClient == null) {
			initLocation();
			if (mlocationClient == null) {
				return;
			}
		}

		// 启动定位
		mlocationClient.startLocation();
	}

	/**
	 * Finishes this screen whenever a PoiItem is posted with this tag, the same tag the row click
	 * uses.
	 */
	@Subscriber(tag = "shipping_address_selected_data")
	public void setResult(PoiItem poiItem) {
		finish();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listview);
		tvFindAddress = (TextView) findViewById(R.id.tvFindAddress);
		btnLocation = (ImageView) findViewById(R.id.btnLocation);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		tvSearchText = (TextView) findViewById(R.id.tvSearchText);
		tvCity = (TextView) findViewById(R.id.tvCity);
		ivCancel = (ImageView) findViewById(R.id.ivCancel);
		searchResultAdapter = new SearchPoiResultAdapter(this);
		listView.setAdapter(searchResultAdapter);
		listView.setOnItemClickListener(onItemClickListener);

		btnLocation.setOnClickListener(this);
		tvCity.setOnClickListener(this);
		ivCancel.setOnClickListener(this);
		tvSearchText.setOnClickListener(this);
		tvFindAddress.setOnClickListener(this);
		if (!AppTools.isEmpty(Home.city)) {
			tvCity.setText(Home.city);
		}
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// setUpMap runs only the first time aMap is fetched, but the camera listener is set on
		// every call.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
				// Keeps the marker on the camera target while panning; no search runs until the
				// move ends.
				locationMarker.setPosition(cameraPosition.target);
			}

			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
				// The settled target becomes the search centre, and getData restarts at page 0, so
				// each pan discards the earlier results.
				searchLatlonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
				locationMarker.setPosition(cameraPosition.target);
				getData();
			}
		});
	}

	private void setUpMap() {
		// Hides the built-in zoom and my-location controls; locating is done by btnLocation
		// through mlocationClient instead.
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.setMyLocationEnabled(false);
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		initLocation();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops and destroys the location client before the map and nulls the reference, so
		// startLocation would rebuild it.
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
			mlocationClient = null;
		}
		mapView.onDestroy();
	}

	/**
	 * 在屏幕中心添加一个Marker
	 */

	private void showMarker() {
		// Starts from Home.latitude and Home.longitude at zoom 16 and stores that point as the
		// search centre.
		LatLng curlatlng = new LatLng(Home.latitude, Home.longitude);
		if (locationMarker == null) {
			addMarkerInScreenCenter(curlatlng);
		} else {
			locationMarker.setPosition(curlatlng);
		}
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(curlatlng, 16));
		searchLatlonPoint = new LatLonPoint(curlatlng.latitude, curlatlng.longitude);
	}

	/**
	 * 开始进行poi搜索
	 */
	protected void doSearchQuery() {
		query = new PoiSearch.Query(searchPoiKey, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		query.setCityLimit(true);// 设置是否只搜索当前城市
		query.setPageSize(20);// 设置每页返回的poi条数
		query.setPageNum(currentPage);// 设置查询页码
		// Only the first page shows the blocking dialog; later pages rely on the footer spinner.
		if (currentPage == 0) {
			showMBaseWaitDialog();
		}

		// Without a centre point, no request is sent.
		if (searchLatlonPoint != null) {
			try {
				poiSearch = new PoiSearch(this, query);
			} catch (AMapException e) {
				e.printStackTrace();
				pullToRefreshView.onHeaderRefreshComplete();
				pullToRefreshView.onFooterRefreshComplete();
				closeMBaseWaitDialog();
				// Rolls the page back by one, the same way a failed page is handled in
				// onPoiSearched.
				currentPage--;
				return;
			}
			poiSearch.setOnPoiSearchListener(this);
			// Limits the search to 1000 metres around searchLatlonPoint.
			poiSearch.setBound(new PoiSearch.SearchBound(searchLatlonPoint, 1000, true));// 设置周边搜索的中心点以及区域

			poiSearch.searchPOIAsyn();// 异步搜索
		}
	}

	/**
	 * POI信息查询回调方法
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Both spinners and the dialog are closed for every outcome, including results that are
		// then dropped.
		pullToRefreshView.onHeaderRefreshComplete();
		pullToRefreshView.onFooterRefreshComplete();
		closeMBaseWaitDialog();
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// A result whose query does not equal the current one is dropped without rolling
				// back currentPage.
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiItems = result.getPois();// 取得搜索到的poiitems有分页数据
					if (poiItems != null && poiItems.size() > 0) {
						// Pages are appended, so after two full pages of 20, resultData holds 40
						// items in page order.
						resultData.addAll(poiItems);
						searchResultAdapter.setData(resultData);
						searchResultAdapter.notifyDataSetChanged();
					} else {
						currentPage--;
						Toast.makeText(this, "无搜索结果", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				currentPage--;
				Toast.makeText(this, "无搜索结果", Toast.LENGTH_SHORT).show();
			}
		} else {
			// A failed request rolls the page back without showing a toast.
			currentPage--;
		}
	}

	/**
	 * POI详情查询回调方法
	 */
	@Override
	public void onPoiItemSearched(PoiItem result, int rCode) {

	}

	/**
	 * 在地图中心添加一个marker图标
	 */
	private void addMarkerInScreenCenter(LatLng locationLatLng) {
		// Projects the LatLng to screen pixels and places the marker there. It is anchored at the
		// icon centre (0.5, 0.5), so the middle of the icon marks the point.
		Point scr = aMap.getProjection().toScreenLocation(locationLatLng);
		locationMarker = aMap
				.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_orange)));
		locationMarker.setPositionByPixels(scr.x, scr.y);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLocation:
			startLocation();
			break;
		case R.id.tvCity:
			// Both the city label and the search text open the city selection screen.
			startActivity(new Intent(ChooseAddressFromMapActivity.this, SelectDeliveryCityActivity.class));
			break;
		case R.id.ivCancel:
			finish();
			break;
		case R.id.tvSearchText:
			startActivity(new Intent(ChooseAddressFromMapActivity.this, SelectDeliveryCityActivity.class));
			break;
		case R.id.tvFindAddress:// 搜索列表第一个
			// Posts the first result under its own tag and finishes, but only when the list is
			// non-empty. With an empty list, control falls through to default and nothing happens.
			if (null != searchResultAdapter && searchResultAdapter.getData() != null && searchResultAdapter.getData().size() > 0) {
				EventBus.getDefault().post(searchResultAdapter.getItem(0), "shipping_address_selected_no_data");
				finish();
				break;
			}
		default:
			break;
		}

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Error code 0 marks a successful fix; any other fix is ignored. The search itself is not
		// started here.
		if (amapLocation != null && amapLocation.getErrorCode() == 0) {
			LatLng myLocationLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocationLatLng, 16));
			searchLatlonPoint = new LatLonPoint(myLocationLatLng.latitude, myLocationLatLng.longitude);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Requests the next page; onPoiSearched rolls it back if that page is empty or fails.
		currentPage++;
		doSearchQuery();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		getData();
	}

}
