/*
 * Fragment for a takeaway self-delivery settings step: it shows a map with a circle for the
 * delivery radius, fields for the fee charged to the user and the minimum order, an all-day or
 * time-window choice, and eight distance buttons that stand for 1 to 8 km. setData fills the
 * widgets from a TakeAwayStoreDistributionConfigBean, and checkParams validates them and writes
 * them back into a bean. The shared field mRange holds the chosen radius in whole kilometres,
 * while the bean stores it in metres. Lifecycle callbacks are forwarded to the MapView, and the
 * location client is created in activate and torn down in deactivate, which onPause also calls.
 */
package com.normelin.ui.fragments.takeaways.opentakeaway;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.map.interfaces.IMapLocal;
import com.normelin.royal_home.R;
import com.normelin.utils.OpenTakeawayUtil;
import com.normelin.utils.ToastUtil;
import com.elsabex.IDateSelectCallback;
import com.elsabex.MBaseAmPmDateDialog;
import com.elsabex.store.vip.manager.MoneyDoubleTextWatcher;
import com.zalvalin.activity.Home;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigBean;
import com.alrevex.core.utils.StringUtil;

public class OpenTakeawayFourSelfFragment extends BaseFragment implements LocationSource, AMapLocationListener {
	private MapView mMapView;
	private AMap mAMap;

	private EditText mGetUserEditText;
	private EditText mPaySenderEditText;
	private RadioButton mAllRadioButton;
	private RadioButton mSetRadioButton;
	private TextView tvDescribe;
	private View mCitySendExtraView;
	private TextView mStartTextView;
	private TextView mEndTextView;
	/**
	 * The eight distance buttons, where index i stands for a radius of i+1 km.
	 */
	private RadioButton[] rbs = new RadioButton[8];
	/**
	 * Selected radius in km; -1 means nothing chosen yet, and checkParams rejects any value of 0
	 * or less.
	 */
	private int mRange = -1;
	/**
	 * 起送
	 */
	private EditText nLeastFeeEditText;
	private AMapLocationClient mlocationClient;
	private LocationSource.OnLocationChangedListener mLocationChangedListener;
	private AMapLocationClientOption mLocationOption;
	private IMapLocal mMapLocal;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_open_takeaway_self, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if(mMapView!=null){
			// The MapView needs onCreate before its onResume, onPause and onDestroy calls below;
			// mMapView is set in initViews, which onCreateView runs first.
			mMapView.onCreate(savedInstanceState);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
		// Recentres the camera on the Home coordinates on every resume.
		initLocation();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
		deactivate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}




	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Clearing the listener and nulling the client lets the next activate call build a fresh
		// client.
		mLocationChangedListener = null;
		if(mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mLocationChangedListener = listener;
		// A client is created only once; later calls while it exists just swap the listener.
		if (mlocationClient == null) {
			try {
				mlocationClient = new AMapLocationClient(getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}

			mLocationOption = new AMapLocationClientOption();
			mlocationClient.setLocationListener(this);
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();
		}
	}
	/**
	 * Only swaps the hint text under the fee field: courier-fee advice when true, the zero-fee
	 * suggestion with its 0-999.99 range when false.
	 */
	public void showCitySendExtra(boolean isShow) {
		if(isShow) {
			tvDescribe.setText("该运费是收取顾客，同时也是给同城快递员的，建议设为2-5元，费用越高越吸引快递抢单。");
		}else {
			tvDescribe.setText("建议设置为0元, 可以更吸引用户进行预订。可设置范围0-999.99元");
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		String address = amapLocation.getAddress();
		// A fix is handled only while a listener is attached, so results that arrive after
		// deactivate are dropped.
		if (mLocationChangedListener != null && amapLocation != null) {
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				mLocationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点
				// A successful fix is passed to mMapLocal, when set, with its address; a failed
				// one is logged and its error code and text are passed on.
				if (mMapLocal != null) {
					LatLng latLng = new LatLng(amapLocation.getLongitude(), amapLocation.getLatitude());
					mMapLocal.getLocalInfo(latLng, address);
				}
			} else {
				if (mMapLocal != null) {
					Log.e("AmapErr", "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
					mMapLocal.getLocalError(amapLocation.getErrorCode(), amapLocation.getErrorInfo());
				}
			}
		}
	}

	public void setData(TakeAwayStoreDistributionConfigBean bean) {
		if(bean==null)return;
		// Fields left untouched when bean is null keep whatever the user already entered.
		mGetUserEditText.setText("" + bean.sendFare );
		if(bean.sendIsAllday==1) {
			mAllRadioButton.setChecked(true);
		}else if(bean.sendIsAllday==0) {
			mSetRadioButton.setChecked(true);
			if(!StringUtil.isEmpty(bean.sendHourStart))mStartTextView.setText(bean.sendHourStart);
			if(!StringUtil.isEmpty(bean.sendHourEnd))mEndTextView.setText(bean.sendHourEnd);
		}
		nLeastFeeEditText.setText(StringUtil.moneyFormat(bean.minOrderPrice));
		// Metres to km by integer division, e.g. 3000 gives 3 and checks rbs[2], while 500 gives 0
		// and checks no button. A value such as 9000 gives 9, checks nothing, yet mRange keeps 9.
		mRange = bean.sendRange / 1000;
		if(mRange - 1 >= 0 && mRange - 1 < rbs.length) {
			rbs[mRange-1].setChecked(true);
		}

	}

	private void initViews(View view) {
		mMapView = (MapView) view.findViewById(R.id.mapview);
		mAMap = mMapView.getMap();
		mGetUserEditText = (EditText) view.findViewById(R.id.et_get_user);
		// Restricts the user fee to between 0.0 and 999.99.
		mGetUserEditText.addTextChangedListener(new MoneyDoubleTextWatcher(mGetUserEditText, 999.99, 0.0, true));
		nLeastFeeEditText = (EditText) view.findViewById(R.id.et_least_fee);
		// Only digits are accepted, so the minimum order is a whole amount.
		nLeastFeeEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		mAllRadioButton = (RadioButton) view.findViewById(R.id.rb_all);
		mSetRadioButton = (RadioButton) view.findViewById(R.id.rb_set);
		mStartTextView = (TextView) view.findViewById(R.id.tv_start);
		mEndTextView = (TextView) view.findViewById(R.id.tv_end);
		tvDescribe = (TextView) view.findViewById(R.id.tvDescribe);
		mCitySendExtraView = view.findViewById(R.id.ll_city_send_extra);
		rbs[0] = (RadioButton) view.findViewById(R.id.rb_distance_1);
		rbs[1] = (RadioButton) view.findViewById(R.id.rb_distance_2);
		rbs[2] = (RadioButton) view.findViewById(R.id.rb_distance_3);
		rbs[3] = (RadioButton) view.findViewById(R.id.rb_distance_4);
		rbs[4] = (RadioButton) view.findViewById(R.id.rb_distance_5);
		rbs[5] = (RadioButton) view.findViewById(R.id.rb_distance_6);
		rbs[6] = (RadioButton) view.findViewById(R.id.rb_distance_7);
		rbs[7] = (RadioButton) view.findViewById(R.id.rb_distance_8);
		for (int i = 0; i < rbs.length; i++) {
			final int index = i;
			rbs[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The listener unchecks every other button, so at most one stays checked.
					// Those uncheck events arrive with isChecked false and do nothing.
					if(isChecked) {
						for (int j = 0; j < rbs.length; j++) {
							if(index!=j) {
								rbs[j].setChecked(false);
							}
						}
						// Redraws the circle and records the radius, e.g. index 2 sets 3 km.
						addCircle(index+1);
						mRange = index+1;
					}
				}
			});
		}

		mStartTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MBaseAmPmDateDialog.showAmPmHourMinDialog(getActivity(), -1, -1, new IDateSelectCallback() {
					@Override
					public void dateSelect(int year, int month, int day, int hour, int min, int second,long l) {
						// Zero-pads the chosen time, e.g. hour 9 and minute 5 give "09:05";
						// checkParams later copies this text as the window start.
						mStartTextView.setText(String.format("%02d", hour) + ":" + String.format("%02d", min));
					}
				});
			}
		});
		mEndTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MBaseAmPmDateDialog.showAmPmHourMinDialog(getActivity(), -1, -1, new IDateSelectCallback() {
					@Override
					public void dateSelect(int year, int month, int day, int hour, int min, int second, long l) {
						mEndTextView.setText(String.format("%02d", hour) + ":" + String.format("%02d", min));
					}
				});
			}
		});
	}
	/**
	 * Centres the camera on the Home coordinates; it does not use a fresh location fix.
	 */
	public void initLocation() {
		double latitude = Home.latitude;
		double longitude = Home.longitude;
		setCenter(latitude, longitude);
	}
	private void setCenter(double lat, double lgt) {
		// Zoom level 17 is a close street-level view.
		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lgt), 17);
		mAMap.animateCamera(update);
		mAMap.getUiSettings().setScaleControlsEnabled(false);
	}
	
	/**
	 * radius is in km. The centre comes from a "lat,lng" string from OpenTakeawayUtil.getLocation,
	 * and the Home coordinates are used when that string is empty, malformed or unparsable.
	 */
	private void addCircle(double radius) {
		double lat = 0,lgt = 0;
		try {
			String location = OpenTakeawayUtil.getLocation();
			if(!StringUtil.isEmpty(location)) {
				String[] split = location.split(",");
				if(split.length==2) {
					lat = Double.parseDouble(split[0]);
					lgt = Double.parseDouble(split[1]);
				}
			}
		}catch (Exception e) {
			lat = 0;
			lgt = 0;
		}
		if(lat==0d)lat = Home.latitude;
		if(lgt==0d)lgt = Home.longitude;
		final LatLng latLng = new LatLng(lat, lgt);
		// clear removes the previous circle, so only the current radius is drawn.
		mAMap.clear();
		mAMap.addCircle(new CircleOptions().center(latLng).radius(1000*radius).fillColor(0x33000000).strokeColor(0xff999999).strokeWidth(1));
		// radius in km converted to degrees, roughly 111 km per degree
		double radiusd = radius/111.0;
		try {
			LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
			boundsBuilder.include(new LatLng(lat-radiusd,lgt-radiusd));
			boundsBuilder.include(new LatLng(lat+radiusd,lgt+radiusd));

			mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 10));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean checkParams(TakeAwayStoreDistributionConfigBean bean,boolean citySendExtra) {
		String getUserFee = mGetUserEditText.getText().toString().trim();
		String leastFee = nLeastFeeEditText.getText().toString().trim();
		// Each failed check shows a toast and returns false before the bean is touched, so the
		// bean is changed only when all three checks pass.
		if(StringUtil.isEmpty(getUserFee)) {
			ToastUtil.show("请填写收取用户的费用");
			return false;
		}
		if(StringUtil.isEmpty(leastFee)) {
			ToastUtil.show("请填写起送金额");
			return false;
		}
		if(mRange<=0) {
			ToastUtil.show("请选择配送范围");
			return false;
		}
		bean.sendFare  = Double.parseDouble(getUserFee);
		// All-day delivery is stored as the full window "00:00" to "23:59". Otherwise the window
		// is whatever the two time labels show.
		if(mAllRadioButton.isChecked()) {
			bean.sendIsAllday = 1;
			bean.sendHourStart = "00:00";
			bean.sendHourEnd = "23:59";
		}else {
			bean.sendIsAllday = 0;
			bean.sendHourStart = mStartTextView.getText().toString().toString();
			bean.sendHourEnd = mEndTextView.getText().toString().toString();
		}
		bean.minOrderPrice = Double.parseDouble(leastFee);
		// Km back to metres, e.g. 4 gives 4000, the reverse of the division in setData.
		bean.sendRange = mRange*1000;
		return true;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Draws the circle about 1000 ms after attach, using the current radius or 1 km when none
		// is chosen. The activity check skips this if the screen has gone or is finishing.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(getActivity()!=null&&!getActivity().isFinishing()) {
					addCircle(mRange<=0?1:mRange);
				}
			}
		}, 1000l);
	}
}
