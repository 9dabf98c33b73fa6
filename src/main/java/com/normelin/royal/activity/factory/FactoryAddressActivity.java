/*
 * Lets the user build a company address from the current location kept in Home's static fields, or
 * from a region picker dialog, plus a typed detail line, and hands it back to the caller as an
 * AddrInfo. A non-empty "json" extra pre-fills the form. On save, the region and detail texts are
 * joined and sent to the AMap geocoding web service. The first match's coordinates are written
 * into info, or Home's coordinates if there is no single match or the JSON is bad. The result is
 * then returned with code 1 and the activity finishes. The current-position and save paths create
 * the shared info field if it is still null.
 */
package com.normelin.royal.activity.factory;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.google.gson.GsonBuilder;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;
import com.zalvalin.activity.Home;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FactoryAddressActivity extends BaseActivity implements View.OnClickListener {
    private TopView topbar;
    private String[] pcaid = new String[3];
    private EditText et_detailAddress;
    private TextView tv_nowPosition;
    private TextView tv_selectAddress;
    private Button btn_save;
    /**
     * Address being edited and returned. It is parsed from the "json" extra, replaced wholesale by
     * a picker choice, or created on first use by the current-position or save path.
     */
    public AddrInfo info;
    /**
     * Dismissed in both network callbacks.
     */
    private LoadingDialog loadingDialog;
    private AddrSelDialog addrSelDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_address);
        if (getIntent() != null) {
            String json = getIntent().getStringExtra("json");
            if (!AppTools.isEmptyString(json)) {
                // Parsed only when the extra is non-empty, so for a new address info stays null
                // and initData skips pre-filling.
                info = new GsonBuilder().serializeNulls().create().fromJson(json, AddrInfo.class);
            }
        }
        initView();
        initData();
    }

    private void initView() {
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setLeftImgVListener(this);
        topbar.setTitle("企业地址");

        tv_nowPosition = (TextView) findViewById(R.id.tv_nowPosition);
        tv_selectAddress = (TextView) findViewById(R.id.tv_selectAddress);
        btn_save = (Button) findViewById(R.id.btn_save);
        et_detailAddress = (EditText) findViewById(R.id.et_detailAddress);

        tv_nowPosition.setOnClickListener(this);
        tv_selectAddress.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        loadingDialog = new LoadingDialog(this, "定位中...");
    }

    public void selectAddress() {
        addrSelDlg = new AddrSelDialog(FactoryAddressActivity.this,
                R.style.Translucent_NoTitle, new AddrSelDialog.IselAddr() {
            @Override
            public void getAddr(AddrInfo result) {
                // A null choice leaves info and the shown region text as they were.
                if (result == null) {
                    return;
                }
                info = result;

                // An empty addr keeps the previous region text even though info has already been
                // replaced.
                if (!AppTools.isEmptyString(result.addr)) {
                    tv_selectAddress.setText(result.addr);
                }
                // The answer is info, so it carries the region's ids; the current-position path
                // sets info's ids from Home.
                provinceId = result.getProvid() + "";
                cityId = result.getCityid() + "";
                areaId = result.getAreaid() + "";

            }
        });
        addrSelDlg.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the picker window from outliving the activity.
        if (addrSelDlg != null) {
            if (addrSelDlg.isShowing()) {
                addrSelDlg.dismiss();
            }
            addrSelDlg = null;
        }
    }

    private void initData() {
        // The location text is read once from Home at creation and is not refreshed while the
        // screen is open.
        tv_nowPosition.setText(Home.locationAddress);
        if (info != null) {
            setDefault();
        }
    }

    private void setDefault() {
        if (info != null) {
            // leftAdd is the region part and rightAdd the typed detail, the same split that
            // btn_save stores.
            if (!TextUtils.isEmpty(info.leftAdd)) {
                tv_selectAddress.setText(info.leftAdd);
            }

            if (!TextUtils.isEmpty(info.rightAdd)) {
                et_detailAddress.setText(info.rightAdd);
            }
            Editable etext = et_detailAddress.getText();
            // Places the cursor after the pre-filled detail text.
            Selection.setSelection(etext, etext.length());
        }
    }

    private String provinceId;
    private String cityId;
    private String areaId;

    @Override
    public void onClick(View v) {
        // The back arrow is checked by id first because it is not one of the switch cases.
        if (v.getId() == topbar.getIv_left().getId()) {
            finish();
        } else {
            switch (v.getId()) {
                case R.id.tv_nowPosition:
                    String nowPositionAddress = Home.locationAddress;
                    if (!AppTools.isEmptyString(nowPositionAddress)) {
                        seltctAddressShow(nowPositionAddress);
                        if (info == null) {
                            info = new AddrInfo();
                        }
                        // Home's id strings must hold integers, because parseInt throws on
                        // anything else.
                        info.setProvid(Integer.parseInt(Home.provid));
                        info.setCityid(Integer.parseInt(Home.cityId));
                        info.setAreaid(Integer.parseInt(Home.areaid));
                    }
                    break;
                case R.id.tv_selectAddress:
                    selectAddress();
                    break;
                case R.id.btn_save:
                    // Both the region text and the detail text must be non-blank; otherwise a
                    // toast is shown and nothing is saved.
                    if (AppTools.isEmptyString(tv_selectAddress.getText().toString().trim())) {
                        AppTools.showToast(getApplicationContext(), "请填写地址！");
                        return;
                    }
                    if (AppTools.isEmptyString(et_detailAddress.getText().toString().trim())) {
                        AppTools.showToast(this, "请填写详细地址!");
                        return;
                    }
                    // Region and detail are joined with no separator. For example, "广东省深圳市南山区" +
                    // "科技园" becomes "广东省深圳市南山区科技园", and that string is what gets geocoded.
                    String detailAddress = tv_selectAddress.getText().toString().trim()
                            + et_detailAddress.getText().toString().trim();
                    if (info == null) {
                        info = new AddrInfo();
                    }
                    // The stored parts have all whitespace removed, while the geocoded string
                    // keeps inner spaces.
                    if (!AppTools.isEmpty(et_detailAddress.getText().toString().trim().replaceAll("\\s*", ""))) {
                        info.setRightAdd(et_detailAddress.getText().toString().trim().replaceAll("\\s*", ""));
                    }
                    if (!AppTools.isEmpty(tv_selectAddress.getText().toString().trim().replaceAll("\\s*", ""))) {
                        info.setLeftAdd(tv_selectAddress.getText().toString().trim().replaceAll("\\s*", ""));
                    }
                    // Saving and finishing happen later in the network callback, not here.
                    searchPosition(detailAddress);
                    break;
            }
        }
    }

    private String cityName;
    private String areaName;

    /**
     * Splits after the first 区, else the first 县, else the last 市. For "广东省深圳市南山区科技园", 区 is at
     * index 8, so the region is "广东省深圳市南山区" and the detail is "科技园". If none of these appear, the
     * index is -1, the region is empty and the whole string goes to the detail field.
     */
    private void seltctAddressShow(String address) {
        String adList = "";
        adList = address;
        int setEndIndex = 0;
        if (adList.contains("区")) {
            setEndIndex = adList.indexOf("区");
        } else if (adList.contains("县")) {
            setEndIndex = adList.indexOf("县");
        } else {
            setEndIndex = adList.lastIndexOf("市");
        }
        //采用结束字符如 省 市的索引start后面的字符串，它们将前暮字符串截断，可以完成字符串的截取
        String addr = adList.substring(0, setEndIndex + 1);//具体地址
        String address2 = adList.substring(setEndIndex + 1, adList.length());//详细街道和门牌号

        if (!AppTools.isEmptyString(addr)) {
            tv_selectAddress.setText(addr);
            // With 省, the city runs from after 省 through the first 市 and the area is the rest. For
            // "广东省深圳市南山区", 省 is at 2 and 市 at 5, giving "深圳市" and "南山区".
            if (addr.contains("省")) {
                int setStartIndex = addr.indexOf("市");
                int setEndIndex2 = addr.indexOf("省");
                cityName = addr.substring(setEndIndex2 + 1, setStartIndex + 1);
                areaName = addr.substring(setStartIndex + 1, addr.length());

            } else {
                //采用开始字符如 省 市的索引start后面的字符串，
                String add = addr.substring(addr.indexOf("市") + 1, addr.length());
                int setEndIndex2 = add.indexOf("市");
                cityName = add.substring(0, setEndIndex2 + 1);
                areaName = add.substring(setEndIndex2 + 1, add.length());
            }
        }
        if (!AppTools.isEmptyString(address2)) {
            et_detailAddress.setText(address2);
        }
    }

    /**
     * 通过地址搜索经纬度
     *
     * @param addressStr
     */
    private void searchPosition(String addressStr) {
        // Queries AMap's geocode endpoint with the joined address percent-encoded by Uri.encode.
        String url = "http://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_KEY&s=rsv3&platform=JS&logversion=2.0&sdkversion=1.3&address=" + Uri.encode(addressStr);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // On a network error only a toast is shown; the activity stays open and nothing is
                // returned.
                AppTools.showToast(FactoryAddressActivity.this.getApplicationContext(), getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                try {
                    JSONObject searchJson = new JSONObject(response);
                    // Coordinates are taken only when exactly one match comes back; zero or
                    // several matches fall back to Home's location.
                    if (searchJson.optInt("count") == 1) {
                        JSONArray geocodes = searchJson.optJSONArray("geocodes");
                        if (geocodes.length() > 0) {
                            JSONObject geocodeJsonObj = geocodes.getJSONObject(0);
                            String latlng = geocodeJsonObj.optString("location");
                            // location has the form "lng,lat", so index 0 is the longitude. Any
                            // other shape returns early, skipping the save and leaving the
                            // activity open.
                            String[] latlng_array = latlng.split(",");
                            if (latlng_array.length != 2) {
                                AppTools.showToast(getApplicationContext(), "地址获取失败，请重试！");
                                return;
                            }
                            double lng = Double.parseDouble(latlng_array[0]);
                            double lat = Double.parseDouble(latlng_array[1]);
                            LatLng latLng = new LatLng(lat, lng);
                            info.setLatitude(latLng.latitude + "");
                            info.setLongitude(latLng.longitude + "");

                        }
                    } else {
                        // Falls back to Home's coordinates. When both are zero, each is replaced
                        // with -360, a value outside any valid latitude or longitude.
                        info.latitude = Home.latitude + "";
                        info.longitude = Home.longitude + "";
                        if(AppTools.isEmptyString(Home.latitude + "")||Home.latitude ==0 || Home.latitude ==0){
                            if(AppTools.isEmptyString(Home.longitude + "") ||Home.longitude ==0||Home.longitude ==0){
                                info.latitude = -360 + "";
                                info.longitude = -360 + "";
                            }

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparsable response takes the same Home-coordinate fallback as a
                    // non-single match.
                    info.latitude = Home.latitude + "";
                    info.longitude = Home.longitude + "";
                    if(AppTools.isEmptyString(Home.latitude + "")||Home.latitude ==0 || Home.latitude ==0){
                        if(AppTools.isEmptyString(Home.longitude + "") ||Home.longitude ==0||Home.longitude ==0){
                            info.latitude = -360 + "";
                            info.longitude = -360 + "";
                        }

                    }
                }
                // Reached after a match, a non-single match or a parse failure. It is not reached
                // after the early return for a malformed location.
                saveAddressWithPCA(info);
                FactoryAddressActivity.this.finish();

            }
        });
    }

    private void saveAddressWithPCA(AddrInfo info) {
        Intent intent = new Intent();
        // AddrInfo must be Serializable or Parcelable for this putExtra overload to accept it; the
        // caller reads it under "detailAddress" with result code 1.
        intent.putExtra("detailAddress", info);
        setResult(1, intent);
        finish();
    }
}
