/*
 * Lets the user correct a position by panning a map: whenever the camera stops, its centre is
 * reverse-geocoded into a list of nearby points of interest, and the first one is marked selected.
 * Tapping a row moves that selection. The top-bar save button reads the selected entry's
 * coordinates. When the "need_result" extra is true, it posts them over EventBus and closes.
 * Otherwise it sends them to the server: through the factory check request when a factory id was
 * passed, and through the store latitude/longitude endpoint when none was. poiList, selectPosition
 * and the adapter are shared by the geocode callback, the row clicks and save, so selectPosition
 * must stay a valid index into poiList.
 */
package com.normelin.royal.activity.gps;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.normelin.models.beans.takeaways.LocationBean;
import com.normelin.models.requests.factories.FactoryLocationCheckRequest;
import com.normelin.royal.bean.PoiBean;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.map.BaseMapActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.zalvalin.activity.Home;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.caches.FactoryCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class HandCheckPositionActivity extends BaseMapActivity {
    private final String TAG = HandCheckPositionActivity.class.getCanonicalName();
    /**
     * Last camera target handed to searchPosition; it is only written when a camera move finishes.
     */
    private LatLng positionLatLng;
    /**
     * Same list instance the adapter renders; it is cleared and refilled in place so the adapter
     * sees every change after notifyDataSetChanged.
     */
    private List<PoiBean> poiList;
    private StorePositionPoiAdapter adapter;
    private ListView lv_nearPio;
    /**
     * Index of the entry whose selected flag is 1; reset to 0 each time a geocode result refills
     * the list.
     */
    private int selectPosition = 0;
    private LoadingDialog loadingDialog;
    /**
     * Taken from the "need_result" extra; when true, save hands the coordinates back over EventBus
     * instead of calling the server.
     */
    private boolean mNeedResult = false;

    private BaseMapFragment bMapFrm;
    private String factoryId;

    private String factoryAddress;
    private TextView tv_head_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_position);
        mNeedResult = getIntent().getBooleanExtra("need_result", false);
        initView();
        initData();
    }


    private void initView() {
        setTitle("手动校准位置");
        topBar.getTv_right().setText("保存");
        topBar.getTv_right().setVisibility(View.VISIBLE);
        topBar.setRightTxtVListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //如果接口还没返回数据
                if (poiList == null || poiList.size() <= 0) {
                    return;
                }
                // Safe to index here only because the guard above rejects an empty list and each
                // refill resets selectPosition to 0.
                double longitude = poiList.get(selectPosition).getLongitude();
                double latitude = poiList.get(selectPosition).getLatitude();
                if (mNeedResult) {
                    // LocationBean is built latitude first, then longitude; subscribers listen on
                    // the "tags_takeaway_gps_select" tag.
                    EventBus.getDefault().post(new LocationBean(latitude, longitude), "tags_takeaway_gps_select");
                    finish();
                } else {
                    // save takes longitude first and latitude second, the reverse of the
                    // LocationBean order above.
                    save(longitude, latitude);
                }
            }
        });
        loadingDialog = new LoadingDialog(this, null);
    }

    private void initData() {

        factoryId = getIntent().getStringExtra("factoryid");
        factoryAddress = getIntent().getStringExtra("factoryaddress");
        tv_head_tip = (TextView) findViewById(R.id.tv_head_tip);

        // A non-empty factory id switches the header tip to say that only the navigation
        // coordinates change, not the entered address.
        if (!TextUtils.isEmpty(factoryId)) {
            tv_head_tip.setText("当前操作只校准工厂导航经纬度，不会更改您填写的工厂地址。");
        }

        bMapFrm = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id.frm_basemap);
        bMapFrm.initLocation();
        poiList = new ArrayList<PoiBean>();
        adapter = new StorePositionPoiAdapter(this, poiList);
        lv_nearPio = (ListView) findViewById(R.id.lv_nearPio);
        lv_nearPio.setAdapter(adapter);
        lv_nearPio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Re-tapping the current row does nothing; otherwise the old flag is cleared
                // before the new one is set, so exactly one row shows the check mark.
                if (position != selectPosition) {
                    poiList.get(selectPosition).setWheatherSelected(0);
                    poiList.get(position).setWheatherSelected(1);
                    selectPosition = position;
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Only onCameraChangeFinish acts, so each completed pan triggers one new geocode query
        // while intermediate moves are ignored.
        bMapFrm.getaMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

            @Override
            public void onCameraChangeFinish(CameraPosition arg0) {
                positionLatLng = arg0.target;
                searchPosition(positionLatLng);
            }

            @Override
            public void onCameraChange(CameraPosition arg0) {

            }
        });
    }

    private void save(double langtitude, double latitude) {
        loadingDialog.show();
        // If either coordinate is exactly 0, both are replaced with Home's values; for example (0,
        // 31.2) is sent as Home.longitude and Home.latitude.
        if ((langtitude == 0 || latitude == 0)) {
            langtitude = Home.longitude;
            latitude = Home.latitude;
        }

        // A factory id selects the factory request path; without one, the store endpoint below is
        // used with Home.storid.
        if (!TextUtils.isEmpty(factoryId)) {

            FactoryLocationCheckRequest.request(factoryId, latitude + "", langtitude + "", new FactoryLocationCheckRequest.Callback() {
                @Override
                public void onError(String msg) {
                    // Callbacks can arrive after the screen closes, so the dialog and toast are
                    // skipped once the activity is finishing.
                    if (isFinishing()) return;
                    loadingDialog.dismiss();
                    ToastUtil.show(msg);
                }

                @Override
                public void onSuccess() {
                    // The cache flag is set before the finishing check, so it is updated even if
                    // the activity is already closing.
                    FactoryCache.setIs_verify("2");
                    if (isFinishing()) return;
                    loadingDialog.dismiss();
                    finish();
                }
            });

        } else {


            final String url = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/latitudeAndLongitudeCheck";
            final Map params = new HashMap<>();
            params.put("storeid", Home.storid);
            params.put("longitude", langtitude + "");
            params.put("latitude", latitude + "");
            params.put("ver", Constants_Register.VersionCode + "");
            params.put("dvt", "2");
            Util.generateKey(params);
            OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    loadingDialog.dismiss();
                    AppTools.showToast(HandCheckPositionActivity.this, HandCheckPositionActivity.this.getString(R.string.connect_to_the_network_error));
                }

                // The dialog is dismissed before parsing, so a malformed body only logs the
                // exception and leaves the screen open with no message.
                @Override
                public void onResponse(String response) {
                    loadingDialog.dismiss();
                    Gson gson = new Gson();
                    try {
                        JSONObject object = new JSONObject(response);
                        String meta = object.optString("meta");
                        ResponMetaBean metaBean = gson.fromJson(meta,
                                ResponMetaBean.class);
                        if (metaBean != null) {
                            // Only code 200 closes the screen, but the server's desc text is
                            // toasted for any parsed meta, success or not.
                            if (metaBean.getCode() == 200) {
                                HandCheckPositionActivity.this.finish();
                            }
                            AppTools.showToast(HandCheckPositionActivity.this, metaBean.getDesc());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, params);
        }


    }

    /**
     * Builds a fresh GeocodeSearch per camera stop; if construction throws AMapException, no query
     * runs and the current list stays as it is.
     */
    private void searchPosition(LatLng latlng) {
        GeocodeSearch geocoderSearch = null;
        try {
            geocoderSearch = new GeocodeSearch(
                    this);
        } catch (AMapException e) {
            e.printStackTrace();
            return;
        }
        LatLonPoint latLonPoint = new LatLonPoint(latlng.latitude, latlng.longitude);
        // Searches within 500 metres of the point, using AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500,
                GeocodeSearch.AMAP);
        // The "all" extension asks for the POI list along with the address; without it getPois
        // would have nothing to fill the list from.
        query.setExtensions("all");
        geocoderSearch.getFromLocationAsyn(query);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // A null result leaves the previous list and selection untouched.
                if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
                    return;
                }
                List<PoiItem> list_poi = regeocodeResult.getRegeocodeAddress().getPois();
                // From here the list is rebuilt; if the result carries no POIs, it stays empty and
                // the save button does nothing until a later search fills it.
                poiList.clear();
                // the first entry of the new list is the selected one
                selectPosition = 0;
                if (list_poi != null) {
                    int size = list_poi.size();
                    for (int i = 0; i < size; i++) {
                        PoiBean bean = new PoiBean();
                        String poi_address = list_poi.get(i).getSnippet();
                        String poi_name = list_poi.get(i).getTitle();
                        double latitude = list_poi.get(i).getLatLonPoint().getLatitude();
                        double longitude = list_poi.get(i).getLatLonPoint().getLongitude();
                        bean.setAddress(poi_address);
                        bean.setName(poi_name);
                        bean.setLatitude(latitude);
                        bean.setLongitude(longitude);
                        // Marks only the first POI as selected, matching selectPosition = 0 above.
                        if (i == 0) {
                            bean.setWheatherSelected(1);
                        } else {
                            bean.setWheatherSelected(0);
                        }
                        poiList.add(bean);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

            }
        });
    }
}
