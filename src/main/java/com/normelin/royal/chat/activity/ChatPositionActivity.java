/*
 * Lets the user pick a place on a map and returns it to the caller with a screenshot of the map.
 * The map fragment reports the device location, which places a marker and starts a reverse
 * geocode. The geocode callback refills the nearby-place list and selects its first row. Each time
 * the camera comes to rest, its target becomes the current coordinates and is geocoded again, so
 * panning refreshes the list. Tapping a row moves the camera there with the camera listener
 * detached, and a delayed runnable reattaches it. Send captures the map and returns the image
 * path, coordinates and chosen place name as the activity result.
 */
package com.normelin.royal.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.normelin.royal.bean.PoiBean;
import com.normelin.royal.chat.adapter.PositionPoiAdapter;
import com.normelin.royal.map.BaseMapActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.map.interfaces.IMapLocal;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.ViewSetUtil;
import com.normelin.royal_home.R;
import com.elsabex.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the back and send views only; list taps and map events go through their own
 * listeners.
 */
public class ChatPositionActivity extends BaseMapActivity implements View.OnClickListener{
	private ImageView iv_back;
	private TextView tv_send;
	private ListView lv_nearPio;
	private List<PoiBean> poiList;
	private BaseMapFragment bMapFrm;
	/**
	 * Read only inside the screenshot callback, so they hold whatever the last camera stop or row
	 * tap wrote when the capture completes.
	 */
	private double latitude;
	private double longitude;
	private PositionPoiAdapter adapter;
	/**
	 * Created in initData and used only to delay reattaching the camera listener, so runnable must
	 * not be posted before initData runs.
	 */
	private Handler handler;
	/**
	 * Index into poiList of the row flagged as selected; it drives which name is sent back and
	 * which row loses its flag on the next tap.
	 */
	private int selectPosition = 0;
	/**
	 * Reads the saved text-size key, defaulting to the normal style, and applies the matching
	 * style; an unrecognised stored value leaves the theme unchanged. It is called before
	 * setContentView so the inflated views pick up the style.
	 */
	private void initTheme() {
		if (PreferenceUtils.getPrefString(this, "wxtheme",
				"WXTheme_textSize_normal").equals("WXTheme_textSize_small")) {
			setTheme(R.style.WXTheme_textSize_small);
		} else if (PreferenceUtils.getPrefString(this, "wxtheme",
				"WXTheme_textSize_normal").equals("WXTheme_textSize_normal")) {
			setTheme(R.style.WXTheme_textSize_normal);
		} else if (PreferenceUtils.getPrefString(this, "wxtheme",
				"WXTheme_textSize_normal").equals("WXTheme_textSize_large")) {
			setTheme(R.style.WXTheme_textSize_large);
		} else if (PreferenceUtils.getPrefString(this, "wxtheme",
				"WXTheme_textSize_normal").equals("WXTheme_textSize_larger")) {
			setTheme(R.style.WXTheme_textSize_larger);
		} else if (PreferenceUtils.getPrefString(this, "wxtheme",
				"WXTheme_textSize_normal").equals("WXTheme_textSize_largest")) {
			setTheme(R.style.WXTheme_textSize_largest);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initTheme();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_chat_position);
		ViewSetUtil.setChatActivityTranslucentStatus(ChatPositionActivity.this);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_send = (TextView) findViewById(R.id.tv_send);
		lv_nearPio = (ListView) findViewById(R.id.lv_nearPio);
		iv_back.setOnClickListener(this);
		tv_send.setOnClickListener(this);
	}

	private void initData() {
		handler = new Handler();
		// The fragment comes from the layout, so this lookup works only after setContentView; its
		// map is cached in the aMap field that the listeners below share.
		bMapFrm = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id.frm_basemap);
		aMap = bMapFrm.getaMap();
		bMapFrm.initLocation();
		bMapFrm.setImapLocal(new IMapLocal() {

			@Override
			public void getLocalInfo(LatLng location, String address) {
				// A null location or a missing map is ignored, so the list keeps its previous
				// rows.
				if(location != null && bMapFrm.getaMap() != null)
				{
					bMapFrm.initMarker(location, 18, R.drawable.navi_map_gps_locked);
					decompile(location);
				}
			}

			@Override
			public void getLocalError(int errorCode, String errorMsg) {
				// A location failure only shows a toast; the list stays as it is until the camera
				// next comes to rest.
				AppTools.showToast(getApplicationContext(), "定位失败！");
			}
		});
		// The geocode callback clears and refills this same list in place rather than assigning a
		// new one, then notifies the adapter.
		poiList = new ArrayList<PoiBean>();
		adapter = new PositionPoiAdapter(this,
				poiList);
		lv_nearPio.setAdapter(adapter);
		lv_nearPio.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Tapping the row that is already selected does nothing. Example: with row 0
				// selected, tapping row 2 clears row 0's flag, sets row 2's, and stores 2 in
				// selectPosition.
				if(position != selectPosition)
				{
					poiList.get(selectPosition).setWheatherSelected(0);
					poiList.get(position).setWheatherSelected(1);
					selectPosition = position;
					adapter.notifyDataSetChanged();
					// Cancelling the pending reattach first means rapid taps leave only the newest
					// 400 ms timer, so the listener stays detached for 400 ms after the last tap.
					handler.removeCallbacks(runnable);
					if(aMap !=null)
					{
						// Detach the listener while animating so the selection is not reloaded
						aMap.setOnCameraChangeListener(null);
						latitude = poiList.get(position).getLatitude();
						longitude = poiList.get(position).getLongitude();
						aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(poiList.get(position).getLatitude(), poiList.get(position).getLongitude())));
						// When the runnable fires, the listener is back, and the next camera stop
						// reloads the list around the camera target.
						handler.postDelayed(runnable, 400);
					}
				}
				
			}
		});
		// Whenever the camera comes to rest, its target is stored and geocoded, which replaces the
		// list and resets the selection to the first row.
		aMap.setOnCameraChangeListener(new PostionOnCameraChangeListener());
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Posted only from the row tap handler; it installs a fresh camera listener, undoing the
	 * detach made before the animation.
	 */
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			if(aMap != null)
			{
				aMap.setOnCameraChangeListener(new PostionOnCameraChangeListener());
			}
		}
	};
	
	/**
	 * 地图移动监听器
	 */
	private class PostionOnCameraChangeListener implements AMap.OnCameraChangeListener
	{
		@Override
		public void onCameraChangeFinish(CameraPosition position) {
			// These values are what the send button reports. After a row tap they are set to the
			// tapped place while the listener is detached.
			latitude = position.target.latitude;
			longitude =  position.target.longitude;
			// Geocoding the new centre replaces the list, so panning discards any row the user
			// picked before.
			decompile(position.target);
		}

		/**
		 * Intermediate camera positions are ignored; only the finish event updates the coordinates
		 * and the list.
		 */
		@Override
		public void onCameraChange(CameraPosition position) {}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_send:
			// The result is built inside the screenshot callback, so latitude, longitude and
			// selectPosition are read when the capture completes, not at the click.
			bMapFrm.getaMap().getMapScreenShot(new AMap.OnMapScreenShotListener() {
				/**
				 * 在onMapScreenShot()回调中可以进行截图保存的操作
				 * bitmap是地图截屏图片
				 */
				@Override
				public void onMapScreenShot(Bitmap bitmap) {
					try {
						// Any exception while saving the image or building the result is only
						// logged, and the activity stays open with no result set.
						String path = AppTools.saveTempImage(bitmap, null);
	                	Intent data = new Intent();
	                	data.putExtra("imgPath", path);
	                	data.putExtra("latitude", String.valueOf(latitude));
	                	data.putExtra("longitude", String.valueOf(longitude));
	                	// positionName is added only when the selected row exists and has a name;
	                	// otherwise the caller receives just the image path and coordinates.
	                	if(poiList != null && selectPosition < poiList.size() && poiList.get(selectPosition) != null && poiList.get(selectPosition).getName() != null)
	                	{
	                		data.putExtra("positionName", poiList.get(selectPosition).getName());
	                	}
	                	// Result code 1 is used rather than RESULT_OK, so the caller has to test
	                	// for 1.
	                	setResult(1, data);
	                	finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onMapScreenShot(Bitmap bitmap, int status) {
					
				}
			});
			break;
		default:
			break;
		}
	}

	
	/**
	 * Starts an asynchronous reverse geocode of the point with a search radius of 1000 in the
	 * autonavi coordinate type; the callback rebuilds poiList from the nearby POIs it returns.
	 */
	private void decompile(LatLng latlng) {
		GeocodeSearch geocoderSearch;
		geocoderSearch = null;
		try {
			geocoderSearch = new GeocodeSearch(this);
		} catch (AMapException e) {
			e.printStackTrace();
		}
		// If the search object cannot be created, the method returns quietly and the list is left
		// unchanged.
		if (geocoderSearch == null) {
			return;
		}
		LatLonPoint point = new LatLonPoint(latlng.latitude, latlng.longitude);
		RegeocodeQuery regeocodeQuery = new RegeocodeQuery(point, 1000, "autonavi");
		geocoderSearch.getFromLocationAsyn(regeocodeQuery);
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult result,
					int rCode) {
				String name;
				LatLonPoint latLonPoint;
				// A null result, address or POI list returns before anything is cleared, so a
				// failed lookup keeps the old rows.
				if (result == null || result.getRegeocodeAddress() == null) {
					return;
				}
				RegeocodeAddress address = result.getRegeocodeAddress();
				List<PoiItem> poiItems = address.getPois();
				if (poiItems == null) {
					return;
				}
				if(poiList != null)
				{
					poiList.clear();
				}
				// The first item of the new list is the selected one
				selectPosition = 0;
				PoiBean poiBean = null;
				int size = poiItems.size();
				// Each POI's snippet becomes the address, its title the name, and its point the
				// coordinates; only index 0 gets the selected flag, which matches selectPosition.
				for (int i = 0; i < size; i++) {
					poiBean = new PoiBean();
					name = poiItems.get(i).getSnippet();
					poiBean.setAddress(name);
					name = poiItems.get(i).getTitle();
					poiBean.setName(name);
					latLonPoint = poiItems.get(i).getLatLonPoint();
					poiBean.setLatitude(latLonPoint.getLatitude());
					poiBean.setLongitude(latLonPoint.getLongitude());
					if(i ==0)
					{
						poiBean.setWheatherSelected(1);
					}else
					{
						poiBean.setWheatherSelected(0);
					}
					poiList.add(poiBean);
				}
				adapter.notifyDataSetChanged();
 			}
			@Override
			public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

			}
		});	
	}
	

	

}
