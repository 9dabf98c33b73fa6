/*
 * Checks a store's or factory's saved coordinates against the phone's GPS. The typed address is
 * first geocoded through a web geocoding request, and only after that reply is the device location
 * requested. The location event then places both points on the map, fits the camera to them, and
 * compares their distance with a fixed threshold to choose between a mismatch dialog and a success
 * dialog. The chosen coordinates are then posted by save(). A factory id in the intent switches
 * the texts, the address source and the save endpoint. The geocoded point, the GPS point and
 * several dialogs are shared fields across the network callbacks, the event handlers and the click
 * handlers.
 */
package com.normelin.royal.activity.gps;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.normelin.models.beans.takeaways.LocationBean;
import com.normelin.models.managers.NavigationManager;
import com.normelin.models.requests.factories.FactoryLocationCheckRequest;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.map.BaseMapActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.shopdetail.personal.ShopDetailChangeAddrActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.Gps;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.zalvalin.activity.Home;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.core.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class GPSCheckPositionActivity extends BaseMapActivity implements View.OnClickListener {
    private final String TAG = GPSCheckPositionActivity.class.getCanonicalName();
    private ImageView iv_back;
    private Button btn_againLocation;
    private TextView tv_showState, tv_userAfter, tv_userGps;
    private LoadingDialog loadingDialog;

    private BaseMapFragment bMapFrm;
    /**
     * geoLatLng comes from the geocoding reply and gpsLatLng from the location event; each stays
     * null until its step succeeds, and the click handlers check for that before saving.
     */
    private LatLng geoLatLng, gpsLatLng;
    private String factoryId, factoryAddress;
    LinearLayout layout_afterGps;
    Dialog checkGpsFailDialog, checkGpsOkDialog;
    Dialog HandCheckDialog;
    private String gpsDetailAddress = "";
    /**
     * Threshold in the unit returned by Gps.Distance, which the mismatch text divides by 1000 to
     * show kilometres; 620 exceeds it and gives the mismatch dialog, 480 does not and gives the
     * success dialog.
     */
    private int INT_DISTANCE = 500;

    /**
     * detailAddress is the text sent to the geocoder and shown as the address marker title; pca is
     * prefixed to the detail or factory address.
     */
    private String pca = "", detail_addr = "", detailAddress = "";

    private boolean isOpenGps = false;
    /**
     * Makes onLocationSuccess handle only one location event per attempt; the retry button clears
     * it.
     */
    private boolean isLocationSuccess = false;

    /**
     * Counts location failures; the manual-calibration dialog is tied to this reaching exactly 3.
     */
    private int failCount = 0;

    private boolean mNeedResult;  // 是否需要将定位数据返回刷新

    private Dialog exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_position);
        pca = getIntent().getStringExtra("pca");
        detail_addr = getIntent().getStringExtra("detail_addr");
        factoryId = getIntent().getStringExtra("factoryid");
        factoryAddress = getIntent().getStringExtra("factoryaddress");
        mNeedResult = getIntent().getBooleanExtra("need_result", false);
        // Without a factory id the store address is pca + detail_addr; with one, the factory
        // address is used and pca is prefixed only when AppTools.isEmpty(pca) is false.
        if(TextUtils.isEmpty(factoryId)) {
            detailAddress = pca + detail_addr;
        } else {
            if (AppTools.isEmpty(pca)) {
                detailAddress = factoryAddress;
            } else {
                detailAddress = pca + factoryAddress;
            }
        }
        // initView must run first because initData reads bMapFrm and tv_showState, which initView
        // looks up.
        initView();
        initData();

    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_againLocation = (Button) findViewById(R.id.btn_againLocation);
        bMapFrm = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id.frm_basemap);

        tv_showState = (TextView) findViewById(R.id.tv_showState);
        tv_userAfter = (TextView) findViewById(R.id.tv_userAfter);
        tv_userGps = (TextView) findViewById(R.id.tv_userGps);
        layout_afterGps = (LinearLayout) findViewById(R.id.layout_afterGps);

        iv_back.setOnClickListener(this);
        btn_againLocation.setOnClickListener(this);
        tv_userAfter.setOnClickListener(this);
        tv_userGps.setOnClickListener(this);
        // The choice row stays hidden until a comparison has been made in onLocationSuccess.
        layout_afterGps.setVisibility(View.GONE);
    }

    private void initData() {
        loadingDialog = new LoadingDialog(this, "定位中...");
        // aMap is the inherited map field used by addMark and moveCamara, so it is taken from the
        // fragment before any marker is drawn.
        aMap = bMapFrm.getaMap();
        bMapFrm.initLocation();
        isOpenGps = AppTools.isOPenGPS(this);
        // With GPS off, only the open-GPS prompt appears and no geocoding or location request
        // starts; the retry button checks again.
        if (!isOpenGps) {
            DialogUtil.showOpenGps(this, false);
        } else {

            if (null != loadingDialog) {
                loadingDialog.show();
                tv_showState.setText("定位中...");
            }
            // The location request is not made here: searchPosition calls positionListener once
            // the address reply has been parsed.
            searchPosition();
        }
    }

    private void positionListener() {
        if (null != loadingDialog) {
            loadingDialog.show();
            tv_showState.setText("定位中...");
        }

        // The result arrives later as an EventBus event tagged either "tag_location_changes" or
        // "tag_location_fail".
        NavigationManager.requestLocation(this);
    }

    @Subscriber(tag = "tag_location_changes")
    public void onLocationSuccess(String addr) {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        // Repeated location events after the first success are ignored until a retry clears the
        // flag, which stops dialogs from stacking.
        if (isLocationSuccess) {
            return;
        }
        isLocationSuccess = true;
        tv_showState.setText("定位成功");

        gpsDetailAddress = Home.locationAddress;
        if (null != bMapFrm.getaMap()) {
            // Clearing the map first stops a retry from leaving old markers beside the new ones.
            bMapFrm.getaMap().clear();
        }
        gpsLatLng = new LatLng(Home.latitude, Home.longitude);
        addMark("GPS位置", gpsLatLng, R.drawable.position_map);
        // Without a geocoded point only the GPS marker is drawn: no distance check, no dialog, and
        // the choice row stays hidden.
        if (geoLatLng != null) {
            addMark(detailAddress, geoLatLng, R.drawable.position_map_blue);
            moveCamara(Home.latitude, Home.longitude, geoLatLng.latitude, geoLatLng.longitude);
            //计算GPS定位的当前位置与填写地址的距离
            final double distance = Gps.Distance(Home.latitude, Home.longitude, geoLatLng.latitude, geoLatLng.longitude);
            tv_showState.setVisibility(View.GONE);
            layout_afterGps.setVisibility(View.VISIBLE);
            // Example: GPS and address 1,250 apart gives 1.25 before formatting, and the tip asks
            // the user to confirm the address; any distance up to and including 500 takes the
            // success branch.
            if (distance > INT_DISTANCE) {
                String distanceTip;
                // The only difference between the two texts is the store or factory label in front
                // of the address.
                if(TextUtils.isEmpty(factoryId)) {
                    distanceTip = "    你填写的地址与GPS获取的位置相差" + AppTools.doubleFormatMoney2(distance / 1000) + "公里，请确认填写的地址是否有误？" + "\n店铺地址:" + detailAddress;
                } else {
                    distanceTip = "    你填写的地址与GPS获取的位置相差" + AppTools.doubleFormatMoney2(distance / 1000) + "公里，请确认填写的地址是否有误？" + "\n工厂地址:" + detailAddress;
                }
                // The dialog is built again on each mismatch so its text shows the current
                // distance.
                if (null != checkGpsFailDialog) {
                    checkGpsFailDialog.dismiss();
                    checkGpsFailDialog = null;
                }
                if (null == checkGpsFailDialog) {
                    TextView textView = new TextView(this);
                    textView.setTextColor(getResources().getColor(R.color.dialog_bg_black));
                    textView.setTextSize(16);
                    textView.setPadding(UIUtil.dip2px(15), UIUtil.dip2px(10), UIUtil.dip2px(15), UIUtil.dip2px(10));
                    textView.setText(distanceTip);
                    checkGpsFailDialog = DialogUtil.createOkCancleDialog3(
                            textView, this,
                            "",
                            "确认无误",
                            mNeedResult ? "返回修改" : "修改地址",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    checkGpsFailDialog.dismiss();
                                    if(!mNeedResult) {
                                        goChangeAddress();
                                    }
                                    finish();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    checkGpsFailDialog.dismiss();
                                    if (mNeedResult && geoLatLng != null) {
                                        EventBus.getDefault().post(new LocationBean(geoLatLng.latitude,
                                                geoLatLng.longitude), "tags_takeaway_gps_select");
                                        finish();
                                    }
                                }
                            }
                    );
                }
                checkGpsFailDialog.show();
            } else {
                // The success message is built from the dialog_tv layout and used as the dialog's
                // content view, with the store or factory wording.
                View titleView = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
                TextView tv_tishi = (TextView) titleView.findViewById(R.id.tv_tishi);
                if(TextUtils.isEmpty(factoryId)) {
                    tv_tishi.setText("你填写的地址与GPS获取的位置基本吻合，店铺经纬度校准成功。");
                } else {
                    tv_tishi.setText("你填写的地址与GPS获取的位置基本吻合，工厂经纬度校准成功。");
                }
                if (null != checkGpsOkDialog) {
                    checkGpsOkDialog.dismiss();
                    checkGpsOkDialog = null;
                }
                if (null == checkGpsOkDialog) {
                    // checkGpsOkDialog is also built by searchPosition and showGeocodeErrorDialog.
                    // Any dialog left from those paths is dropped above so the success content is
                    // shown here.
                    checkGpsOkDialog = DialogUtil.createOkCancleDialog1(titleView,
                            this, false, "提示", "确定",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    checkGpsOkDialog.dismiss();
                                    // On success the GPS point, not the geocoded point, is saved.
                                    save(gpsLatLng.longitude, gpsLatLng.latitude);
                                }
                            });
                    // Not cancelable, so the user has to press the button, and that press saves.
                    checkGpsOkDialog.setCancelable(false);
                }
                checkGpsOkDialog.show();
                // The manual choice links are hidden because the success dialog already saves the
                // GPS point.
                tv_userAfter.setVisibility(View.GONE);
                tv_userGps.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 修改地址
     */
    private void goChangeAddress() {
        // With a factory id the editor is opened directly with the factory extras; for a store the
        // jump goes through ActivityJumpManager and happens only when a user store bean exists,
        // otherwise nothing opens.
        if (!TextUtils.isEmpty(factoryId)) {
            Intent intent = new Intent(this, ShopDetailChangeAddrActivity.class);
            intent.putExtra("factoryid", factoryId);
            intent.putExtra("detail_addr", factoryAddress);
            intent.putExtra("pca", pca);
            startActivity(intent);
        } else {
            if (RoyalApplication.getInstance().getUserStoreBean() != null) {
                ActivityJumpManager.toShopDetailChangeAddrActivity(this, Home.storid,
                        pca, detail_addr,
                        RoyalApplication.getInstance().getUserStoreBean().getAreaid());
            }
        }
    }

    @Subscriber(tag = "tag_location_fail")
    public void onLocationFail(String msg) {
        // Every failure event increases the count, but the dialog appears only when it equals 3;
        // later failures leave it alone until the cancel button resets the count.
        failCount++;
        if (failCount == 3) {
            if (null == HandCheckDialog) {
                HandCheckDialog = DialogUtil.createOkCancleDialog3(null, this,
                        "GPS定位失败。\n" +
                                "建议您到空旷的地方使用GPS，并尽可能在静止状态下完成定位。你也可以使用手动定位方式完成校准，是否进行手动校校准？",
                        "取消", "手动校准",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HandCheckDialog.dismiss();
                                // Resetting the count means three more failures are needed before
                                // the dialog appears again.
                                failCount = 0;
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Manual calibration passes only the factory extras on and closes
                                // this screen, so the GPS check does not continue in the
                                // background.
                                HandCheckDialog.dismiss();
                                Intent intent = new Intent(GPSCheckPositionActivity.this,
                                        HandCheckPositionActivity.class)
                                        .putExtra("factoryid", factoryId)
                                        .putExtra("factoryaddress", factoryAddress);
                                startActivity(intent);
                                GPSCheckPositionActivity.this.finish();
                            }
                        });
            }
            HandCheckDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                exteGpsCheckAddress();
                break;
            // Retry hides the result row, checks GPS again, and restarts the whole chain from
            // geocoding, not just the location request.
            case R.id.btn_againLocation: {
                tv_showState.setVisibility(View.VISIBLE);
                layout_afterGps.setVisibility(View.GONE);
                isOpenGps = AppTools.isOPenGPS(this);
                if (!isOpenGps) {
                    DialogUtil.showOpenGps(this, false);
                } else {
                    // Cleared before the new request so the coming location event is handled and
                    // not ignored.
                    isLocationSuccess = false;
                    searchPosition();

                    if (null != loadingDialog) {
                        loadingDialog.setLoadtext("定位中...");
                        loadingDialog.show();
                        tv_showState.setText("定位中...");
                    }
                }
            }
            break;
            case R.id.tv_userAfter:
                //用户校准的值
                if (geoLatLng != null) {
                    save(geoLatLng.longitude, geoLatLng.latitude);
                } else {
                    AppTools.showToast(getApplicationContext(), "地址在地图上获取不了，请重新填写！");
                }

                break;
            case R.id.tv_userGps:
                //用户校准的值
                if (gpsLatLng == null) {
                    AppTools.showToast(getApplicationContext(), "请重新再定位一次！");
                } else {
                    save(gpsLatLng.longitude, gpsLatLng.latitude);
                }

                break;
        }
    }

    /**
     * Posts the chosen coordinates and, when the server accepts them, marks the store or factory
     * as verified and closes the screen. Note the argument order: longitude comes first, the
     * reverse of LatLng.
     */
    private void save(double longitude, double latitude) {
        loadingDialog.setLoadtext("加载中...");
        loadingDialog.show();
        // A zero in either coordinate replaces both with Home's last position, e.g. (0, 31.2)
        // becomes (Home.longitude, Home.latitude).
        if (longitude == 0 || latitude == 0) {
            longitude = Home.longitude;
            latitude = Home.latitude;
        }
        // The factory path uses FactoryLocationCheckRequest and returns early; the store path
        // below posts to the shop endpoint.
        if (!TextUtils.isEmpty(factoryId)) {
            FactoryLocationCheckRequest.request(factoryId, latitude + "", longitude + "", new FactoryLocationCheckRequest.Callback() {
                @Override
                public void onError(String errorMsg) {
                    // A finishing activity skips the dialog and toast work in a late callback; the
                    // same guard is used in the store callbacks below.
                    if (GPSCheckPositionActivity.this.isFinishing()) {
                        return;
                    }
                    loadingDialog.dismiss();
                    ToastUtil.show(errorMsg);
                }

                @Override
                public void onSuccess() {
                    if (GPSCheckPositionActivity.this.isFinishing()) {
                        return;
                    }
                    // Sets the factory's cached verify state to "2", the same value that
                    // sendVerifySuccess writes on the store path.
                    FactoryCache.setIs_verify("2");
                    loadingDialog.dismiss();
                    finish();
                }
            });
            return;
        }
        String url = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/latitudeAndLongitudeCheck";
        Map<String, String> params = new HashMap<String, String>();
        // The store is identified by Home.storid; version and device-type fields are added to
        // every request.
        params.put("storeid", Home.storid);
        params.put("longitude", "" + longitude);
        params.put("latitude", "" + latitude);
        params.put("ver", "" + Constants_Register.VersionCode);
        params.put("dvt", "2");

        // Util.generateKey receives the finished map before it is posted.
        Util.generateKey(params);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onResponse(String response) {
                if (GPSCheckPositionActivity.this.isFinishing()) {
                    return;
                }
                loadingDialog.dismiss();
                Gson gson = new Gson();
                try {
                    // Only the "meta" object is read; its code decides the result and its desc is
                    // shown to the user.
                    JSONObject object = new JSONObject(response);
                    ResponMetaBean meBean = gson.fromJson(object.optString("meta"),
                            ResponMetaBean.class);
                    if (meBean != null) {
                        // Code 200 records the verified state and closes; the desc toast follows
                        // whatever the code is, while a missing meta shows nothing.
                        if (meBean.getCode() == 200) {
                            sendVerifySuccess();
                            finish();
                        }
                        AppTools.showToast(GPSCheckPositionActivity.this, meBean.getDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON is reported as a network error.
                    AppTools.showToast(GPSCheckPositionActivity.this, getString(R.string.connect_to_the_network_error));
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                if (GPSCheckPositionActivity.this.isFinishing()) {
                    return;
                }
                loadingDialog.dismiss();
                AppTools.showToast(GPSCheckPositionActivity.this, getString(R.string.connect_to_the_network_error));
            }
        }, params);

    }

    /**
     * 搜索地址
     */

    private void searchPosition() {
        // Geocodes detailAddress and, when exactly one match comes back, stores it as geoLatLng
        // and goes on to the location request; other outcomes end in an error dialog or toast.
        try {
            String ak = "YOUR_AMAP_WEB_API_KEY";
            // The address has to be URL-encoded because it is placed in the query string.
            String encodedAddress = URLEncoder.encode(detailAddress, "UTF-8");
            String url = "http://restapi.amap.com/v3/geocode/geo?key=" + ak + "&s=rsv3&platform=JS&logversion=2.0&sdkversion=1.3&address=" + encodedAddress;

            Log.d(TAG, "====url:===address" + encodedAddress);
            // Both callbacks dismiss the loading dialog first, since it was shown before this
            // request began.
            OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    if (null != loadingDialog) {
                        loadingDialog.dismiss();
                    }
                    AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
                }

                @Override
                public void onResponse(String response) {
                    if (null != loadingDialog) {
                        loadingDialog.dismiss();
                    }
                    Log.d(TAG, "高德地理编码API响应: " + response);

                    try {
                        JSONObject object = new JSONObject(response);
                        // 检查API状态
                        String status = object.optString("status");
                        // Any status other than "1" is treated as a service error, with infocode
                        // added to the dialog text; parsing stops here.
                        if (!"1".equals(status)) {
                            String infocode = object.optString("infocode");
                            String info = object.optString("info");
                            String errorMsg = "高德API错误：" + info + "(" + infocode + ")";
                            Log.e(TAG, errorMsg);

                            // 显示错误提示，让用户选择修改地址
                            showGeocodeErrorDialog("地图服务暂时不可用（错误码：" + infocode + "）");
                            return;
                        }

                        int count = object.optInt("count");
                        // Only a single match is accepted; zero or several matches both take the
                        // address-not-resolvable branch below.
                        if (count == 1) {
                            JSONArray geocodes = object.optJSONArray("geocodes");
                            if (geocodes == null || geocodes.length() == 0) {
                                showGeocodeErrorDialog("地图服务返回数据格式异常");
                            } else {
                                JSONObject firstGeocode = geocodes.getJSONObject(0);
                                String location = firstGeocode.optString("location");
                                // location is "lng,lat", e.g. "116.48,39.99" gives lng 116.48 and
                                // lat 39.99, which are swapped into LatLng(lat, lng).
                                String[] split = location.split(",");
                                // A malformed location returns before positionListener, so no
                                // location request is made for this attempt.
                                if (split.length != 2) {
                                    AppTools.showToast(getApplicationContext(), "地址获取失败，请重试！");
                                    return;
                                }
                                double lng = Double.parseDouble(split[0]);
                                double lat = Double.parseDouble(split[1]);
                                geoLatLng = new LatLng(lat, lng);
                            }
                            // This runs after both inner branches, including the empty-geocodes
                            // branch, which leaves geoLatLng as it was.
                            positionListener();
                        } else {
                            // count != 1，地址无法解析
                            if (null == checkGpsOkDialog) {
                                // Reuses checkGpsOkDialog, so it is built only when no dialog has
                                // been stored in that field yet; the first handler opens the
                                // address editor and closes, the second only dismisses.
                                checkGpsOkDialog = DialogUtil.createOkCancleDialog3(null,
                                        GPSCheckPositionActivity.this, "无法获取所填地址经纬度，请检查填写地址是否正确，如确认填写地址无误，请联系云帆客服进行处理。", "查看地址", "确定",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                checkGpsOkDialog.dismiss();
                                                goChangeAddress();
                                                GPSCheckPositionActivity.this.finish();
                                            }
                                        },
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                checkGpsOkDialog.dismiss();
                                            }
                                        });
                            }
                            checkGpsOkDialog.show();
                        }

                    } catch (JSONException e) {
                        // A parse failure logs the reply and the address that was searched, then
                        // offers the same edit-or-close choice.
                        e.printStackTrace();
                        // JSON解析失败
                        Log.e(TAG, "高德地理编码API异常，响应内容：" + response);
                        Log.e(TAG, "请求地址：" + detailAddress);
                        e.printStackTrace();
                        showGeocodeErrorDialog("地图数据解析失败，请稍后重试");
                    }
                }
            });

        } catch (UnsupportedEncodingException e) {
            // Encoding failure stops geocoding before any request is made.
            Log.e(TAG, "地址编码失败：" + detailAddress);
            showGeocodeErrorDialog("地址包含特殊字符，请修改后重试");
        }

    }


    /**
     * 显示地理编码错误提示
     */
    private void showGeocodeErrorDialog(String errorMsg) {
        // Runs on the UI thread so callers from network callbacks or the encoding catch can all
        // use it.
        runOnUiThread(() -> {
            // Every geocoding error gets the same support hint added after its specific text.
            String fullMsg = errorMsg + "\n如确认填写地址无误，请联系云帆客服进行处理。";
            // Shares the checkGpsOkDialog field with searchPosition, so the message is set only if
            // no dialog is stored there yet.
            if (null == checkGpsOkDialog) {
                checkGpsOkDialog = DialogUtil.createOkCancleDialog3(null,
                        GPSCheckPositionActivity.this, fullMsg, "查看地址", "确定",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                checkGpsOkDialog.dismiss();
                                goChangeAddress();
                                GPSCheckPositionActivity.this.finish();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                checkGpsOkDialog.dismiss();
                            }
                        });
            }
            checkGpsOkDialog.show();
        });
    }

    /**
     * Renders the item_position_mark layout with the given title and icon into a bitmap and uses
     * that as the marker icon.
     */
    private void addMark(String title, LatLng latLng, int resId) {

        View view = View.inflate(this, R.layout.item_position_mark, null);
        TextView tv_positionName = (TextView) view.findViewById(R.id.tv_positionName);
        ImageView iv_position = (ImageView) view.findViewById(R.id.iv_position);
        tv_positionName.setText(title);
        iv_position.setImageResource(resId);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(view));
        // The anchor is the middle of the bitmap, so the icon is centred on the coordinate.
        aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(bitmapDescriptor)
                .position(latLng));
    }

    /**
     * Fits the camera to the box spanned by the GPS point (glat, glon) and the address point
     * (dlat, dlon).
     */
    private void moveCamara(double glat, double glon, double dlat, double dlon) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        List<Double> lngs = new ArrayList<>();
        List<Double> lats = new ArrayList<>();
        lngs.add(glon);
        lngs.add(dlon);
        lats.add(glat);
        lats.add(dlat);
        // The corners are built from per-axis minima and maxima; e.g. (30.20, 120.10) and (30.25,
        // 120.05) give a south-west corner of (30.20, 120.05) and a north-east corner of (30.25,
        // 120.10).
        builder.include(new LatLng(Collections.min(lats),
                Collections.min(lngs)));
        builder.include(new LatLng(Collections.max(lats),
                Collections.max(lngs)));

        // The 10 passed here is padding around the box, so both markers stay inside the view.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));

    }

    private Bitmap convertViewToBitmap(View view) {
        // The view is never attached to a window, so it is measured with UNSPECIFIED specs and
        // laid out at its natural size before it is drawn.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The bitmap is the view's drawing cache, filled by buildDrawingCache from the layout
        // above.
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    private void exteGpsCheckAddress() {
        // Built once and reused; its store or factory wording is fixed by factoryId when it is
        // first built.
        if (exitDialog == null) {
            exitDialog = DialogUtil.createOkCancleDialog3(null, this,
                    TextUtils.isEmpty(factoryId) ? "退出店铺经纬度校准，系统将无法校准您店铺的经纬度，会严重影响用户使用地图导航或搜索您店铺的准确度。" :
                            "退出工厂经纬度校准，系统将无法校准您工厂的经纬度，会严重影响用户使用地图导航或搜索您工厂的准确度。", "取消",
                    "确认退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (exitDialog != null) {
                                exitDialog.dismiss();
                            }
                            GPSCheckPositionActivity.this.finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (exitDialog != null) {
                                exitDialog.dismiss();
                            }
                        }
                    });
        }
        exitDialog.show();
    }

    private void sendVerifySuccess() {
        // The store path sets is_verify to 2 on the application's in-memory UserStoreBean; the
        // factory path writes "2" to FactoryCache, as the factory branch of save() also does.
        if(StringUtil.isEmpty(factoryId)) {
            UserStoreBean userStoreBean = RoyalApplication.getInstance().getUserStoreBean();
            if (TextUtils.isEmpty(factoryId)) {
                userStoreBean.setIs_verify(2);
            }
        } else {
            FactoryCache.setIs_verify("2");
        }

    }

}
