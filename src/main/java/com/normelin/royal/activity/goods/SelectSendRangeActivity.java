/*
 * Lets the user pick a delivery radius in kilometres around the store and returns it to the
 * caller. Four check boxes stand for 1 to 4 km, and a fifth enables a free-entry field.
 * onCheckedChanged unchecks every other box when one is checked. Each box change and each edit of
 * the field recomputes the range through getSendRange and resizes the circle drawn around the
 * store on the AMap map. The activity forwards its lifecycle calls to the map view.
 * onClickSaveRange rejects a range of zero or less and otherwise returns it with RESULT_OK.
 */
package com.normelin.royal.activity.goods;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal_home.R;
import com.elsabex.util.SimpleTextWatcher;
import com.alrevex.core.utils.StringUtil;

public class SelectSendRangeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Uses the same indexes as checkBoxId: index i below 4 means i+1 km, and index 4 is the custom
	 * entry.
	 */
	private CheckBox[] mRangeCBArray	= new CheckBox[5];
	private EditText mRangeET;
	private int[]	checkBoxId	= {
			R.id.cb_send_1km,
			R.id.cb_send_2km,
			R.id.cb_send_3km,
			R.id.cb_send_4km,
			R.id.cb_send_custom
	};

	private double			latitude, longitude;
	/**
	 * Defaults to 3 km and is replaced by the "range" intent extra when one is present.
	 */
	private int mRange					= 3;
	private MapView			mMapView;
	private AMap			mAMap;
	private Circle			mCircle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_send_range);
		mRange = getIntent().getIntExtra("range", mRange);
		// Without a store bean the coordinates stay 0.0, so the marker and circle sit at latitude
		// and longitude zero.
		if (RoyalApplication.getInstance().getUserStoreBean() != null) {
			latitude = RoyalApplication.getInstance().getUserStoreBean().getLatitude();
			longitude = RoyalApplication.getInstance().getUserStoreBean().getLongitude();
		}
		initView();

		mMapView.onCreate(savedInstanceState);
		if (mAMap == null) {
			mAMap = mMapView.getMap();
			mAMap.getUiSettings().setScaleControlsEnabled(true);
			LatLng latLng = new LatLng(latitude, longitude);
			mAMap.addMarker(new MarkerOptions().position(latLng));

			// The starting 1000 m radius is replaced at once by the onSendRangeChanged(mRange)
			// call below.
			mCircle = mAMap.addCircle(new CircleOptions().center(latLng).radius(1000).fillColor(Color.parseColor("#261145bc"))
					.strokeWidth(0));

			mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
			mAMap.moveCamera(CameraUpdateFactory.zoomTo(12));
		}
		onSendRangeChanged(mRange);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	private void initView() {
		setTitle("设置配送范围");

		for (int i = 0; i < 5; i++) {
			mRangeCBArray[i] = (CheckBox) findViewById(checkBoxId[i]);
			mRangeCBArray[i].setTag(i);
			// Presets a fixed box only when mRange is 1 to 4, so mRange 3 checks index 2; the box
			// is checked before its own listener is attached, so this call does not reach
			// onCheckedChanged.
			if (i != 4 && i == (mRange - 1)) {
				mRangeCBArray[i].setChecked(true);
			}
			mRangeCBArray[i].setOnCheckedChangeListener(this);
		}
		mRangeET = (EditText) findViewById(R.id.et_send_range);
		if (mRange > 4) {
			// Values above 4 select the custom box and show the number in the field; this box
			// already has its listener, so onCheckedChanged runs and enables the field, while
			// mCircle is still null at this point.
			mRangeCBArray[4].setChecked(true);
			mRangeET.setText(String.valueOf(mRange));
		}
		mMapView = (MapView) findViewById(R.id.map);

		mRangeET.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				super.afterTextChanged(editable);
				onSendRangeChanged(getSendRange());
			}
		});
	}

	public void onClickSaveRange(View view) {
		int range = getSendRange();
		if (range <= 0) {
			Toast.makeText(this, "请设置有效的配送范围", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent data = new Intent();
		data.putExtra("key_bundle_data_1", range);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			resetCheckBox(buttonView.getId());
		}
		// The entry field is editable only while the custom box is checked.
		mRangeET.setEnabled(mRangeCBArray[4].isChecked());
		onSendRangeChanged(getSendRange());
	}

	private void resetCheckBox(int checkId) {
		for (CheckBox cb : mRangeCBArray) {
			if (cb.getId() != checkId) {
				cb.setChecked(false);
			}
		}
	}

	/**
	 * The custom box wins over the fixed boxes, because its parsed value overwrites range; the
	 * text is trimmed and 0 is passed as parseIntValue's fallback, and onClickSaveRange rejects a
	 * range of 0.
	 */
	private int getSendRange() {
		int range = 0;
		for (int i = 0; i < 4; i++) {
			if (mRangeCBArray[i].isChecked()) {
				range = i + 1;
				break;
			}
		}
		if (mRangeCBArray[4].isChecked()) {
			range = StringUtil.parseIntValue(mRangeET.getText().toString().trim(), 0);
		}
		return range;
	}

	/**
	 * Converts kilometres to the metres the circle radius uses, so 3 becomes 3000; calls made
	 * before the map is set up are ignored.
	 */
	private void onSendRangeChanged(int range) {
		if (mCircle != null) {
			mCircle.setRadius(range * 1000);
		}
	}
}
