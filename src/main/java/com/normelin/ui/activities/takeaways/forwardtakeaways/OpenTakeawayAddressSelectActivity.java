/*
 * Lets the user pick a store's region, street address and map point, then posts them as a
 * TakeawayLocationInfo on "tags_takeaway_location_info". The map point is whatever lies under the
 * fixed centre pin. A camera listener copies the camera target into mPosition when each move ends,
 * and the locate button also sets it directly. confirm checks region, detail text and point in
 * that order and shows a toast for the first one missing. The MapView gets every lifecycle call
 * forwarded by the onResume, onPause, onSaveInstanceState and onDestroy overrides.
 */
package com.normelin.ui.activities.takeaways.forwardtakeaways;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.normelin.models.beans.takeaways.LocationBean;
import com.normelin.models.beans.takeaways.TakeawayLocationInfo;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.map.bean.SelectCityInfo;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;
import com.normelin.utils.ToastUtil;
import com.zalvalin.activity.Home;

import org.simple.eventbus.EventBus;

/**
 * Where the new takeaway store is: its region (province, city, district), the street address and
 * the point on the map under the centre pin. The earlier choice comes in as "key_address_info";
 * the new one goes back on the "tags_takeaway_location_info" event.
 */
public class OpenTakeawayAddressSelectActivity extends BaseActivity implements View.OnClickListener {

    private static final float DEFAULT_ZOOM = 16f;

    private MapView mMapView;
    private AMap mAMap;
    private TextView mTvRegion;
    private EditText mEtDetailAddress;

    /**
     * Set from the prefilled info or from the region dialog; confirm refuses to post while it is
     * null.
     */
    private SelectCityInfo mCityInfo;
    /**
     * The latest map centre, updated when a camera move finishes or when the locate button is
     * pressed.
     */
    private LatLng mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_takeaway_address_select);

        TopView topView = (TopView) findViewById(R.id.topView);
        topView.setTitle("门店地址");
        topView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvRegion = (TextView) findViewById(R.id.tv_region);
        mEtDetailAddress = (EditText) findViewById(R.id.et_detail_address);
        findViewById(R.id.rl_region).setOnClickListener(this);
        findViewById(R.id.tv_locate).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        mMapView = (MapView) findViewById(R.id.map_view);
        // The MapView gets onCreate with the saved state before getMap is used.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                // Only the finished position is kept, so intermediate positions during a drag are
                // ignored.
                mPosition = position.target;
            }
        });

        TakeawayLocationInfo info = (TakeawayLocationInfo) getIntent().getSerializableExtra("key_address_info");
        if (info != null) {
            mCityInfo = info.cityInfo;
            if (mCityInfo != null) {
                mTvRegion.setText(mCityInfo.selectName);
            }
            mEtDetailAddress.setText(info.detailAddress);
            if (info.locationBean != null) {
                mPosition = new LatLng(info.locationBean.latitude, info.locationBean.longitude);
            }
        }
        // With no earlier point, the map starts at the coordinates held in Home's static latitude
        // and longitude fields.
        if (mPosition == null) {
            mPosition = new LatLng(Home.latitude, Home.longitude);
        }
        // Jumps without animation to the starting point at zoom 16.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mPosition, DEFAULT_ZOOM));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_region) {
            new AddrSelDialog(this, R.style.Translucent_NoTitle, new AddrSelDialog.IselAddr() {
                @Override
                public void getAddr(AddrInfo addrInfo) {
                    // A cancelled or empty choice leaves the earlier region in place.
                    if (addrInfo == null || TextUtils.isEmpty(addrInfo.addr)) {
                        return;
                    }
                    SelectCityInfo cityInfo = new SelectCityInfo();
                    // The numeric ids are stored as strings.
                    cityInfo.provid = String.valueOf(addrInfo.provid);
                    cityInfo.cityid = String.valueOf(addrInfo.cityid);
                    cityInfo.areaid = String.valueOf(addrInfo.areaid);
                    cityInfo.selectName = addrInfo.addr;
                    mCityInfo = cityInfo;
                    mTvRegion.setText(addrInfo.addr);
                }
            }).show();
        } else if (id == R.id.tv_locate) {
            // Set here as well as in the camera listener, so a confirm pressed before the
            // animation ends still uses the new point.
            mPosition = new LatLng(Home.latitude, Home.longitude);
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mPosition, DEFAULT_ZOOM));
        } else if (id == R.id.btn_confirm) {
            confirm();
        }
    }

    private void confirm() {
        String detail = mEtDetailAddress.getText().toString().trim();
        if (mCityInfo == null) {
            ToastUtil.show("请选择所在地区");
            return;
        }
        if (TextUtils.isEmpty(detail)) {
            ToastUtil.show("请填写详细地址");
            return;
        }
        // A point at exactly 0,0 is rejected as unset.
        if (mPosition == null || (mPosition.latitude == 0 && mPosition.longitude == 0)) {
            ToastUtil.show("请在地图上选择门店位置");
            return;
        }
        TakeawayLocationInfo info = new TakeawayLocationInfo();
        info.cityInfo = mCityInfo;
        info.detailAddress = detail;
        info.locationBean = new LocationBean(mPosition.latitude, mPosition.longitude);
        // The event is how the result reaches the earlier screen; this screen finishes right
        // after.
        EventBus.getDefault().post(info, "tags_takeaway_location_info");
        finish();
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
