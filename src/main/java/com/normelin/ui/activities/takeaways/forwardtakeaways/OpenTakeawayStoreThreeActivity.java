/*
 * Collects the third step of the takeaway store setup: contact name and phone, store location,
 * business hours and a logo image. The form is filled from the store data cached in
 * OpenTakeawayUtil and again from store-data events. The location is picked in
 * OpenTakeawayAddressSelectActivity after a location-permission check and returns through the
 * tags_takeaway_location_info event. next() validates the form and submits it with the user and
 * store ids; a response with a store id records step 3 and opens step four. The title, step count
 * and isOpenStore flag change when OpenTakeawayUtil reports add-info or upgrade mode.
 */
package com.normelin.ui.activities.takeaways.forwardtakeaways;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.normelin.models.adapters.TakeawayLocationAdapter;
import com.normelin.models.beans.takeaways.TakeawayLocationInfo;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.BusinessHoursActivity;
import com.normelin.ui.fragments.uploads.takeaway.UploadTakeawayLogoFragment;
import com.normelin.utils.OpenTakeawayUtil;
import com.normelin.utils.ToastUtil;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.OpenTakeawayApi;
import com.alrevex.bean.takeaway.SupplyStoreInfoDataResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDataResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.PermissionPopupUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

public class OpenTakeawayStoreThreeActivity extends BaseActivity implements View.OnClickListener {
    // 联系人姓名
    private EditText mContacterEditText;
    // 联系人信息
    private EditText mPhoneEditText;
    // 位置
    private TextView mLocationTextView;
    // 位置信息
    private TakeawayLocationInfo mLocationInfo;
    // 门店logo上传
    private UploadTakeawayLogoFragment mUploadTakeawayLogoFragment;
    private boolean mIsUpgrade = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_takeaway_open_three);
        mIsUpgrade = OpenTakeawayUtil.isUpgrade();
        initTopView();
        initViews();

        // This runs after initTopView, which binds the contact fields, location label and logo
        // fragment that onStoreData writes into.
        onStoreData(OpenTakeawayUtil.storeData);
        OpenTakeawayUtil.getTakeawayShopInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_address:
                checkLocationPermission();
                break;
            /**
             * 营业时间
             */
            case R.id.rl_business_time:
                // Business hours are not part of the submitted map. They are edited on their own
                // screen using the store id saved by an earlier step.
                startActivity(new Intent(OpenTakeawayStoreThreeActivity.this, BusinessHoursActivity.class).putExtra("store_id", OpenTakeawayUtil.getStoreId()));
                break;
            /**
             * 下一步
             */
            case R.id.btn_next:
                next();
                break;
            default:
                break;
        }
    }

    private void checkLocationPermission() {
        // On Android 11 and later, the system location switch is checked first. When it is off,
        // only the location settings screen opens, so the user must tap again after turning it on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // Android 11+
            LocationManager locationManager = (LocationManager) UIUtil.getContext().getSystemService(LOCATION_SERVICE);
            // 判断gps是否开启
            boolean isGPSEnabled = locationManager.isLocationEnabled();
            if (!isGPSEnabled) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }else {
                // The permission explanation popup is shown before the request. It is dismissed in
                // onRequestPermissionsResult when the permission is granted.
                PermissionPopupUtils.showPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                requestLocationPermission();
            }
        } else { // 兼容其他版本
            // Below Android 11, neither the location switch nor the popup is checked or shown.
            requestLocationPermission();
        }
    }
    /**
     * 请求获取位置权限
     */
    private void requestLocationPermission() {
        // With the permission already granted, the address screen opens at once, seeded with the
        // current location info if there is one. Otherwise the answer arrives in
        // onRequestPermissionsResult under request code 100.
        int hasPermission = ActivityCompat.checkSelfPermission(UIUtil.getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {// 允许定位权限
            Intent intent = new Intent(OpenTakeawayStoreThreeActivity.this, OpenTakeawayAddressSelectActivity.class);
            if (mLocationInfo != null) {
                intent.putExtra("key_address_info", mLocationInfo);
            }
            startActivity(intent);
        } else {// 没有权限需要请求
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 from requestLocationPermission is handled here. An empty result
        // array, as when the request is interrupted, does nothing.
        if (requestCode == 100 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionPopupUtils.dismissPopup();
                // Same launch as in requestLocationPermission, so both paths pass the existing
                // location info to the address screen.
                Intent intent = new Intent(OpenTakeawayStoreThreeActivity.this, OpenTakeawayAddressSelectActivity.class);
                if (mLocationInfo != null) {
                    intent.putExtra("key_address_info", mLocationInfo);
                }
                startActivity(intent);
            } else {
                // On denial, a toast explains why and the app's own details page in system
                // settings opens, so the user can grant the permission there.
                Toast.makeText(this, "请允许开启位置访问权限,否则影响部分功能的正常使用", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(),null));
                startActivity(intent);
            }
        }
    }
    @Subscriber(tag = "tags_takeaway_location_info")
    public void onLocation(TakeawayLocationInfo info) {
        // The new location replaces any earlier one. The label becomes the marker text that next()
        // compares against.
        mLocationInfo = info;
        mLocationTextView.setText("已设置");
        if (mLocationInfo.locationBean != null) {
            // The coordinates are also stored as "latitude,longitude"; for example, 31.2 and 121.5
            // give "31.2,121.5".
            OpenTakeawayUtil.putLocation(mLocationInfo.locationBean.latitude + "," + mLocationInfo.locationBean.longitude);
        }
    }

    /**
     * 处理信息补充完毕
     */
    @Subscriber(tag = "tags_takeaway_supply_info_finish")
    public void onSupplyFinish(String msg) {
        // Closes this step when the supply flow posts its finish event.
        finish();
    }

    /**
     * 处理获取外卖门店信息
     */
    @Subscriber(tag = "tags_takeaway_store_data")
    public void onStoreData(TakeAwayStoreDataResponse.BodyBean bean) {
        // Data for another user id is ignored, as in step one.
        if (bean == null || !StringUtil.equals(bean.userid, OpenTakeawayUtil.getUserId()))
            return;
        /****************************** 联系人 ******************************/
        if (!StringUtil.isEmpty(bean.contacter)) {
            mContacterEditText.setText(bean.contacter);
        }
        /****************************** 联系人电话 ******************************/
        if (!StringUtil.isEmpty(bean.contacterPhone)) {
            mPhoneEditText.setText(bean.contacterPhone);
        }
        /****************************** 门店位置 ******************************/
        if (!StringUtil.isEmpty(bean.pca) && !StringUtil.isEmpty(bean.detailAddr) && !StringUtil.isEmpty(bean.latitude) && !StringUtil.isEmpty(bean.longitude) && bean.areaid > 0 && bean.cityid > 0 && bean.provid > 0) {
            // The location counts as set only when the address text and coordinates are present
            // and the area, city and province ids are all positive. Otherwise the label and
            // mLocationInfo keep their current values.
            mLocationTextView.setText("已设置");
            mLocationInfo = TakeawayLocationAdapter.getTakeawayLocationInfo(bean);
        }
        /****************************** 上传 logo ******************************/
        if (!StringUtil.isEmpty(bean.logo)) {
            UploadImage uploadImage = new UploadImage();
            // The stored logo path is handed to the fragment with status 3, the same way step one
            // restores its images.
            uploadImage.setStatus(3);
            uploadImage.setFilePath(bean.logo);
            mUploadTakeawayLogoFragment.setUploadImage(uploadImage);
        }
    }

    /**
     * Only listeners and the step count are set here; the input views and logo fragment are bound
     * in initTopView.
     */
    private void initViews() {
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.rl_address).setOnClickListener(this);
        findViewById(R.id.rl_business_time).setOnClickListener(this);

        TextView mTextStep = (TextView) findViewById(R.id.tv_step);

        // The add-info and upgrade flows show four steps; the opening flow shows five.
        if (OpenTakeawayUtil.isAddInfo() || OpenTakeawayUtil.isUpgrade()) {// 补充资料
            mTextStep.setText("共4步\n");
        } else {
            mTextStep.setText("共5步\n");
        }
    }

    private void initTopView() {
        TopView mTopView = (TopView) findViewById(R.id.topView);
        mTopView.setTitle(OpenTakeawayUtil.isUpgrade() || OpenTakeawayUtil.isAddInfo() ? "补充资料" : "开通外卖店铺");
        mTopView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mContacterEditText = (EditText) findViewById(R.id.et_contacter);
        mPhoneEditText = (EditText) findViewById(R.id.et_phone);
        mLocationTextView = (TextView) findViewById(R.id.tv_location);


        // fragment_1 must hold an UploadTakeawayLogoFragment or the cast throws.
        mUploadTakeawayLogoFragment = (UploadTakeawayLogoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_1);
    }

    /**
     * 下一步
     */
    private void next() {
        // The checks run in order and stop at the first failure with a toast. Text is trimmed
        // first, so blank input fails.
        String contacter = mContacterEditText.getText().toString().trim();
        if (StringUtil.isEmpty(contacter)) {
            ToastUtil.show("请填写联系人姓名");
            return;
        }
        String contacterPhone = mPhoneEditText.getText().toString().trim();
        if (StringUtil.isEmpty(contacterPhone)) {
            ToastUtil.show("请填写联系人电话");
            return;
        }
        // The label is set to 已设置 only by onLocation or by a complete onStoreData, so comparing it
        // tells whether a location was picked.
        String address = mLocationTextView.getText().toString();
        // The address check reads the label text, and also requires coordinates when mLocationInfo is set.
        if (!StringUtil.equals(address, "已设置") || (mLocationInfo != null && mLocationInfo.locationBean == null)) {
            ToastUtil.show("请填写门店地址");
            return;
        }
        // 检测logo上传
        if (!mUploadTakeawayLogoFragment.checkUpload()) {
            // checkUpload returning false just stops here; this method shows no message of its own
            // for the logo.
            return;
        }

        Map params = new HashMap<>();
        params.put("contacter", contacter);
        params.put("contacter_phone", contacterPhone);
        // The logo keys are joined with commas and left out of the request when empty.
        String logo = mUploadTakeawayLogoFragment.getObjectKeys(",");
        if (!StringUtil.isEmpty(logo)) {
            params.put("logo", logo);
        }

        // The location fields are sent only when mLocationInfo exists. The address check above
        // already required its locationBean, so the coordinates can be read here and turned into
        // strings.
        if (mLocationInfo != null) {
            params.put("areaid",mLocationInfo.cityInfo.areaid);//区
            params.put("cityid",mLocationInfo.cityInfo.cityid);//市
            params.put("provid",mLocationInfo.cityInfo.provid);//省
            params.put("pca",mLocationInfo.cityInfo.selectName);//地址
            params.put("detail_addr", mLocationInfo.detailAddress);
            params.put("latitude", mLocationInfo.locationBean.latitude + "");
            params.put("longitude", mLocationInfo.locationBean.longitude + "");
        }
        // Sends 0 in add-info or upgrade mode and 1 when opening a new store, the same split that
        // picks the step count in initViews.
        params.put("isOpenStore", (OpenTakeawayUtil.isAddInfo() || OpenTakeawayUtil.isUpgrade()) ? "0" : "1");
        params.put("userid", OpenTakeawayUtil.getUserId());
        // The store id is the one OpenTakeawayUtil saved from an earlier step's response.
        params.put("storeid", OpenTakeawayUtil.getStoreId());

        // The request is asynchronous. onBefore shows the loading dialog, and both callbacks hide
        // it unless the activity is finishing.
        OpenTakeawayApi.supplyStoreInfoData(params, new BaseMetaCallBack<SupplyStoreInfoDataResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(SupplyStoreInfoDataResponse response, int id) {
                if (isFinishing())
                    return;
                showLoadingDialog(false);
                if (response.body != null && !StringUtil.isEmpty(response.body.storeid)) {
                    // Records step 3 and saves the store id from the response before opening step
                    // four. A reply without an id shows an error and stays here.
                    OpenTakeawayUtil.setCompleteStep(3);
                    OpenTakeawayUtil.setStoreId(response.body.storeid);
                    startActivity(new Intent(OpenTakeawayStoreThreeActivity.this, OpenTakeawayStoreFourActivity.class));
                } else {
                    ToastUtil.show("服务器返回数据错误");
                }
            }

            @Override
            public void onError(int errorCode, String msg, int id) {
                if (isFinishing())
                    return;
                showLoadingDialog(false);
                // The server message is shown when there is one; otherwise a generic network error
                // is shown.
                if (StringUtil.isEmpty(msg)) {
                    ToastUtil.show("网络错误");
                } else {
                    ToastUtil.show(msg);
                }
            }
        }, null);
    }
}
