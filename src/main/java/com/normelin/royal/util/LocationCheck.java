/*
 * Resolves a location fix into province, city and area ids and writes them both to Home's static
 * fields and to RoyalApplication. alignmentProvinceIdAndCityIDAndAreaId first looks the names up
 * through ProviceCityServiceImpl. If any id is still empty or "0", it asks the server's fuzzy area
 * query, or reverse geocodes when the fix has no province, and then reloads local data. Otherwise
 * it sets the display names, uploads the location, posts the update event and saves the
 * coordinates. Home's fields are written from the caller's thread, from plain background threads
 * and from the RxJava io scheduler.
 */
package com.normelin.royal.util;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.map.bean.SelectCityInfo;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.normelin.royal.task.LoadInitDataTask;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.zalvalin.activity.Home;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.RoyalHomeGlobalSharedPrefer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class LocationCheck {
    /**
     * 校准省份ID 城市ID 区域ID
     */
    public static void alignmentProvinceIdAndCityIDAndAreaId(Context context, AMapLocation aMapLocation) {
        try {
            ProviceCityServiceImpl texTilityTownService = new ProviceCityServiceImpl();
            // The city id found from the city name is passed into the district lookup below.
            String cityid = texTilityTownService.getCityId(aMapLocation.getCity());
            //先取出name
            String[] returnProvinceAndCityIDAndAreaId = texTilityTownService
                    .getProvinceIAndCityIdAndAreaId(aMapLocation.getDistrict(), cityid);
            // Only an answer with at least three entries overwrites the ids. A shorter array
            // leaves whatever Home held before, and the emptiness check below then judges those
            // older values.
            if (returnProvinceAndCityIDAndAreaId.length >= 3) {
                Home.provid = returnProvinceAndCityIDAndAreaId[0];
                Home.cityId = returnProvinceAndCityIDAndAreaId[1];
                Home.areaid = returnProvinceAndCityIDAndAreaId[2];

                RoyalApplication.getInstance().setProvinceId(returnProvinceAndCityIDAndAreaId[0]);
                RoyalApplication.getInstance().setCityId(returnProvinceAndCityIDAndAreaId[1]);
                RoyalApplication.getInstance().setAreaId(returnProvinceAndCityIDAndAreaId[2]);
            }
            // An id counts as unresolved when it is empty or equals "0"; any one of the three
            // sends the code down the fallback path.
            if (TextUtils.isEmpty(Home.cityId) || TextUtils.isEmpty(Home.provid) || TextUtils.isEmpty(Home.areaid) || "0".equals(Home.cityId) || "0".equals(Home.provid)
                    || "0".equals(Home.areaid)) {
                if (aMapLocation != null && !TextUtils.isEmpty(aMapLocation.getProvince())) {
                    //先转换城市
                    ChangeArea changeArea = new ChangeArea(aMapLocation.getCity(), aMapLocation.getDistrict(), aMapLocation.getStreet()).invoke();
                    // The server expects "province-city-area". For example, province P with an
                    // empty city, district D and street T becomes city D and area T after
                    // ChangeArea, so the query is "P-D-T". The request runs on its own thread, so
                    // setCountry on the next line usually finishes before the reply is handled.
                    getProvinceAndCityAndArea(aMapLocation.getProvince() + "-" + changeArea.getCity() + "-"
                            + changeArea.getArea(), aMapLocation.getAddress());
                    setCountry(changeArea.getCity(), changeArea.getArea(), aMapLocation.getStreet());
                } else {
                    // Without a province name, the coordinates are reverse geocoded instead. That
                    // callback later calls setCountry and the same server query itself.
                    geoCode(context, new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                }


                // The reload starts right after either asynchronous request begins. Its lookup and
                // the server reply can therefore finish in either order, and each writes only the
                // ids it finds.
                LoadProvinceCity();
            } else {

                //先转换城市
                ChangeArea changeArea = new ChangeArea(aMapLocation.getCity(), aMapLocation.getDistrict(), aMapLocation.getStreet()).invoke();
                // On this path the ids already resolved locally, so only the display names still
                // need setting.
                setCountry(changeArea.getCity(), changeArea.getArea(), aMapLocation.getStreet());

                // The upload sends Home.longitude and Home.latitude, not the coordinates of this
                // fix.
                uploadLocation(aMapLocation.getAddress());
                // 通知首页更新
                EventBus.getDefault().post("", "tag_location_update_provid_cityid_areaid");

                // The district name is used as the entry's label, and it is added only when the
                // list is still empty.
                initHotSaleLoaction(aMapLocation.getDistrict());//热销商品更换区域

                // The coordinates are stored only on this branch, so they record the last fix
                // whose ids resolved locally.
                RoyalHomeGlobalSharedPrefer.getInstance().setString("last_correct_latitude",
                        String.valueOf(aMapLocation.getLatitude()));
                RoyalHomeGlobalSharedPrefer.getInstance().setString("last_correct_longtitude",
                        String.valueOf(aMapLocation.getLongitude()));

            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, and ids assigned before it stay in place.
            e.printStackTrace();
        }
    }


    /**
     * Seeds Home.selectCityList with the current ids, but only while it is empty. The first
     * resolved location therefore stays the sole entry, and later calls change nothing. It is also
     * called from a background thread in the server query.
     */
    private static void initHotSaleLoaction(String districtLocation) {
        if (Home.selectCityList.size() == 0) {
            SelectCityInfo selectCityInfo = new SelectCityInfo();
            selectCityInfo.provid = Home.provid;
            selectCityInfo.cityid = Home.cityId;
            selectCityInfo.areaid = Home.areaid;
            selectCityInfo.selectName = districtLocation;
            Home.selectCityList.add(selectCityInfo);
        }
    }


    /**
     * 设置所在地区
     */
    private static void setCountry(String city, String district, String town) {
        // The name prefers the district over the city, and both are skipped when empty. If both
        // are empty, the previous Home.nowLocationName stays. The town may then replace it in
        // nowLocationNameInsteadofTown. For example, with city C, district D and town "X镇", the
        // name becomes D and the town name becomes "X镇". If findFromTown("X镇") returns true, the
        // town name reverts to D. A town without 乡 or 镇 is used only when findFromUpTown returns
        // true. The empty catch can leave these fields partly updated.
        try {
            if (!TextUtils.isEmpty(city)) {
                Home.nowLocationName = city;
            }
            if (!TextUtils.isEmpty(district)) {
                Home.nowLocationName = district;
            }

            Home.nowLocationNameInsteadofTown = Home.nowLocationName;

            if (!TextUtils.isEmpty(town) && (town.contains("乡") || town.contains("镇"))) {
                Home.nowLocationNameInsteadofTown = town;
            }

            ProviceCityServiceImpl texTilityTownService = new ProviceCityServiceImpl();
            if (!TextUtils.isEmpty(town) && (town.contains("乡") || town.contains("镇"))) {
                if (texTilityTownService.findFromTown(town)) {
                    Home.nowLocationNameInsteadofTown = Home.nowLocationName;
                }
            } else {
                if (texTilityTownService.findFromUpTown(town)) {
                    Home.nowLocationNameInsteadofTown = town;
                }
            }

        } catch (Exception e) {
        }
    }


    /**
     * 重新加载省市区数据
     */
    private static void LoadProvinceCity() {
        // The listener fires once LoadInitDataTask has finished loading. The lookup then runs
        // again on the io scheduler against the freshly loaded data.
        LoadInitDataTask task = new LoadInitDataTask();
        task.setLoadCityInfoFinishListener(new LoadInitDataTask.LoadCityInfoFinishListener() {

            @Override
            public void loadInfoFinishCallBack() {

                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {

                        ProviceCityServiceImpl texTilityTownService = new ProviceCityServiceImpl();
                        // The lookup uses Home.city and Home.nowLocationName. This class never
                        // writes Home.city, while setCountry writes nowLocationName.
                        String cityid = texTilityTownService.getCityId(Home.city);
                        String[] returnProvinceAndCityIDAndAreaId = texTilityTownService
                                .getProvinceIAndCityIdAndAreaId(Home.nowLocationName, cityid);
                        if (returnProvinceAndCityIDAndAreaId.length >= 3) {
                            // Each id is overwritten only when its new value is non-empty and not
                            // "0", so a partial answer keeps the earlier values for the rest.
                            if (!TextUtils.isEmpty(returnProvinceAndCityIDAndAreaId[0]) && !"0".equals(returnProvinceAndCityIDAndAreaId[0])) {
                                Home.provid = returnProvinceAndCityIDAndAreaId[0];
                                RoyalApplication.getInstance().setProvinceId(returnProvinceAndCityIDAndAreaId[0]);
                            }
                            if (!TextUtils.isEmpty(returnProvinceAndCityIDAndAreaId[1]) && !"0".equals(returnProvinceAndCityIDAndAreaId[1])) {
                                Home.cityId = returnProvinceAndCityIDAndAreaId[1];
                                RoyalApplication.getInstance().setCityId(returnProvinceAndCityIDAndAreaId[1]);
                            }
                            if (!TextUtils.isEmpty(returnProvinceAndCityIDAndAreaId[2]) && !"0".equals(returnProvinceAndCityIDAndAreaId[2])) {
                                Home.areaid = returnProvinceAndCityIDAndAreaId[2];
                                RoyalApplication.getInstance().setAreaId(returnProvinceAndCityIDAndAreaId[2]);
                            }
                        }
                        // The emitted string is ignored by the subscriber; the emission only ends
                        // the stream after the side effects above.
                        e.onNext("--get local provinceid cityid areaid success--");
                        e.onComplete();


                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                            }
                        });

            }
        });
        // The task runs on SettingUtil.FULL_TASK_EXECUTOR, and the lookup in its callback is only
        // scheduled after it finishes.
        task.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
    }

    /**
     * @param city    省-市-区 形式的地区名
     * @param address 高德地图的完整地址
     */
    private static void getProvinceAndCityAndArea(final String city, final String address) {
        // Uses a blocking GET on a new thread, with the name appended to the query as given.
        // getString throws when any of the four keys is missing, so such a reply applies no ids
        // and skips the event and the upload. Non-empty ids overwrite Home and RoyalApplication.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String baseUrl = UrlContainer.getServerUrl() + "oneCity.php?action=fuzzy_query_area&area="
                            + city + "&ver=" + Constants_Register.VersionCode + "&dvt=2&version=2";

                    String response = OkHttpClientManager.getAsString(baseUrl);
                    JSONObject obj = new JSONObject(response);
                    String provid = obj.getString("provid");
                    String cityid = obj.getString("cityid");
                    String areaid = obj.getString("areaid");
                    String areastr = obj.getString("area");
                    if (!TextUtils.isEmpty(provid)) {
                        Home.provid = provid;
                        RoyalApplication.getInstance().setProvinceId(provid);
                    }
                    if (!TextUtils.isEmpty(cityid)) {
                        Home.cityId = cityid;
                        RoyalApplication.getInstance().setCityId(cityid);
                    }
                    if (!TextUtils.isEmpty(areaid)) {
                        Home.areaid = areaid;
                        RoyalApplication.getInstance().setAreaId(areaid);
                    }
                    if (!TextUtils.isEmpty(areastr)) {
                        // The map key is Home.nowLocationName at the moment the reply is handled,
                        // which depends on setCountry having run by then.
                        Home.whiteAreaMap.put(Home.nowLocationName, areastr);
                    }

                    // This is called even when areastr is empty, which can then seed the list with
                    // an empty label.
                    initHotSaleLoaction(areastr);
                    EventBus.getDefault().post("", "tag_location_update_provid_cityid_areaid");
                    uploadLocation(address);
                } catch (Exception e) {

                }
            }
        }).start();
    }

    /**
     * @param city 省-市-区 形式的地区名
     */
    public static void getProvinceAndCityAndArea(final String city, final OnProvinceUpgrade onProvinceUpgrade) {
        // Refreshes whiteAreaMap and hands the answer's ids to the callback. The callback runs on
        // this background thread, and it does not run if the request or parsing fails.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String baseUrl = UrlContainer.getServerUrl() + "oneCity.php?action=fuzzy_query_area&area="
                            + city + "&ver=" + Constants_Register.VersionCode + "&dvt=2&version=2";

                    String response = OkHttpClientManager.getAsString(baseUrl);
                    JSONObject obj = new JSONObject(response);
                    // Only "area" uses getString, so a missing area aborts the call. The ids use
                    // optString and come through as empty strings when absent.
                    String areastr = obj.getString("area");
                    if (!TextUtils.isEmpty(areastr)) {
                        Home.whiteAreaMap.put(Home.nowLocationName, areastr);
                    }

                    if (onProvinceUpgrade != null) {
                        onProvinceUpgrade.onProvinceChange(obj.optString("provid"), obj.optString("cityid"), obj.optString("areaid"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds the form for the location upload. The form is posted only for a logged-in user or for
     * a custom account with a store user id; otherwise nothing is sent. The address is added only
     * in the second case. Replies and errors are both ignored.
     */
    private static void uploadLocation(String address) {
        Map map = new HashMap();
        map.put("longitude", String.valueOf(Home.longitude));
        map.put("latitude", String.valueOf(Home.latitude));
        if (!AppTools.isEmptyString(Home.provid))
            map.put("provid", Home.provid);
        if (!AppTools.isEmptyString(Home.cityId))
            map.put("cityid", Home.cityId);
        if (!AppTools.isEmptyString(Home.areaid))
            map.put("areaid", Home.areaid);
        map.put("ver", "" + Constants_Register.VersionCode);
        map.put("dvt", "2");
        if (RoyalApplication.getInstance().getUserInfoBean() != null && !AppTools.isEmptyString(RoyalApplication.getInstance().getUserInfoBean().getUserid())) {// 用户
            map.put("user_id", RoyalApplication.getInstance().getUserInfoBean().getUserid());

            // generateKey runs after every field is in the map and before the post, so any field
            // added later would not be covered by it.
            Util.generateKey(map);
            OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Person/Index/setLocation",
                    new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                        }
                    }, map);

        } else if (RoyalApplication.getInstance().getCustomBean() != null && !AppTools.isEmptyString(RoyalApplication.getInstance().getCustomBean().getCustom_id())
                && RoyalApplication.getInstance().getCustomBean().getUserStoreBean() != null && !AppTools.isEmptyString(RoyalApplication.getInstance().getCustomBean()
                .getUserStoreBean().getUserid())) {// 用户
            map.put("user_id", RoyalApplication.getInstance().getCustomBean().getUserStoreBean().getUserid());
            map.put("custom_id", RoyalApplication.getInstance().getCustomBean().getCustom_id());

            if (address != null && !AppTools.isEmptyString(address)) {
                map.put("address", address);
            }

            Util.generateKey(map);
            OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Person/Index/setLocation",
                    new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                        }
                    }, map);
        }
    }


    /*
        * 根据坐标逆地理编码
        * */
    public static void geoCode(Context context, LatLonPoint point) {
        // A failure to create GeocodeSearch ends the method with no result and no callback.
        GeocodeSearch geocoderSearch = null;
        try {
            geocoderSearch = new GeocodeSearch(context.getApplicationContext());
        } catch (AMapException e) {
            e.printStackTrace();
            return;
        }
        // The query asks for a 200-metre radius, with the point in AMap's own coordinate system.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(point, 200, "autonavi");
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // 1000 is AMap's success code; any other code is dropped silently.
                if (i == 1000) {
                    String province = regeocodeResult.getRegeocodeAddress().getProvince();
                    String city = regeocodeResult.getRegeocodeAddress().getCity();
                    String district = regeocodeResult.getRegeocodeAddress().getDistrict();
                    String township = regeocodeResult.getRegeocodeAddress().getTownship();
                    //先转换城市
                    ChangeArea changeArea = new ChangeArea(city, district, township).invoke();
                    city = changeArea.getCity();
                    district = changeArea.getArea();
                    try {
                        // The original township is passed on even when ChangeArea has already
                        // moved it into the district.
                        setCountry(city, district, township);

                        getProvinceAndCityAndArea(province + "-" + city + "-" + district,
                                regeocodeResult.getRegeocodeAddress().getFormatAddress());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        geocoderSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * 省份变化
     */
    public interface OnProvinceUpgrade {
        void onProvinceChange(String provid, String cityid, String areaid);
    }

    /**
     * Fills missing administrative levels by shifting names up one level. The constructor stores
     * the names unchanged, so invoke must run before the getters.
     */
    private static class ChangeArea {
        private String city;
        private String area;
        private String township;

        public ChangeArea(String city, String area, String township) {
            this.city = city;
            this.area = area;
            this.township = township;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        /**
         * The cases are: an empty city with district D and township T gives city D and area T.
         * Both city and district empty gives city T. City C with an empty district gives area T.
         * In every other case the names stay as given.
         */
        public ChangeArea invoke() {
            if (TextUtils.isEmpty(city)) {
                if (!TextUtils.isEmpty(area)) {
                    city = area;
                    if (!TextUtils.isEmpty(township)) {
                        area = township;
                    }
                } else {
                    if (!TextUtils.isEmpty(township)) {
                        city = township;
                    }
                }
            } else {
                if (TextUtils.isEmpty(area)) {
                    if (!TextUtils.isEmpty(township)) {
                        area = township;
                    }
                }
            }
            return this;
        }
    }
}
