/*
 * Runs periodic device location through AMapLocClient and passes each fix to the rest of the app.
 * startOpenLocation tears down any earlier client, starts a new one at the given interval and
 * installs a listener. On success the listener writes address, coordinates and the matched region
 * ids into static fields on Home, posts an event and a broadcast, and switches to the foreground
 * interval. On failure it posts a failure event and restarts with a short interval for the first
 * three failures. destroy releases the client.
 */
package com.normelin.models.managers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.normelin.models.storages.dbs.AreaDBUtil;
import com.normelin.royal.chat.news.ChatService;
import com.normelin.royal.map.AMapLocClient;
import com.normelin.royal.map.bean.SelectCityInfo;
import com.normelin.royal.util.LocationCheck;
import com.zalvalin.activity.Home;
import com.alrevex.bean.areas.AreaItem;
import com.alrevex.core.utils.StringUtil;

import org.simple.eventbus.EventBus;

public class NavigationManager {

    public static int LOCATION_INIERVAL_DELIVER = 60;//配送状态GPS间隔（秒）

    public static int LOCATION_INTERVAL_APP_FOREGROUND = 3 * 60;//程序前台时GPS上报时间间隔（秒）

    public static int LOCATION_INTERVAL_APP_BACKGROUND = 10 * 60;//程序后台（离开程序）时GPS上报时间间隔（秒）

    public static int LOCATION_INTERVAL_AFTER_FAIL = 10;//定位失败后间隔（秒）

    private AMapLocClient aMapClient;

    /**
     * Counts failed fixes; nothing in this class resets it, so after three failures every later
     * failure uses the foreground interval.
     */
    private int retryTimes = 0;

    private boolean isLocationing = false;

    private Context context;

    public NavigationManager(Context context) {
        this.context = context;
    }

    public void startOpenLocation(int locationInterVal) {
        // Calling destroy first keeps one client per manager, even when start is called
        // repeatedly.
        destroy();

        aMapClient = new AMapLocClient();
        aMapClient.location(context, locationInterVal);
        aMapClient.getmLocationClient().setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                isLocationing = false;
                if (aMapLocation != null) {
                    //errCode 是错误码，errInfo是错误信息，详见错误码表。
                    if (0 == aMapLocation.getErrorCode()) {
                        if (!TextUtils.isEmpty(aMapLocation.getDistrict())) {
                            Home.nowLocationName = aMapLocation.getDistrict();
                        }
                        Home.locationAddress = aMapLocation.getAddress();
                        Home.latitude = aMapLocation.getLatitude();
                        Home.longitude = aMapLocation.getLongitude();
                        // The city name is mapped to a city id, then the district name and that id
                        // select the area row. Home's region ids change only when that row has a
                        // province id.
                        String city = AreaDBUtil.getCityId(aMapLocation.getCity());
                        AreaItem areaItem = AreaDBUtil.getAreaByNameAndCityId(aMapLocation.getDistrict(), city);
                        if (areaItem != null && !StringUtil.isEmpty(areaItem.provinceId)) {
                            Home.provid = (areaItem.provinceId);
                            Home.cityId = areaItem.cityId;
                            Home.areaid = areaItem.areaId;
                            Home.city = aMapLocation.getCity();
                            Home.province = aMapLocation.getProvince();
                            Home.area = aMapLocation.getDistrict();
                            // The located district is added to Home.selectCityList only while the
                            // list is empty, so an existing selection is kept.
                            if (Home.selectCityList.size() == 0) {
                                SelectCityInfo info = new SelectCityInfo();
                                info.provid = areaItem.provinceId;
                                info.cityid = areaItem.cityId;
                                info.areaid = areaItem.areaId;
                                info.selectName = aMapLocation.getDistrict();
                                Home.selectCityList.add(info);
                            }
                        }

                        // The payload joins city and district with a comma: city A and district B
                        // give "A,B".
                        EventBus.getDefault().post(aMapLocation.getCity() + "," + aMapLocation.getDistrict(), "tag_location_changes");

                        Intent intent = new Intent("com.alrevex.merchant.GPS_UPDATE");
                        context.sendBroadcast(intent);

                        LocationCheck.alignmentProvinceIdAndCityIDAndAreaId(context, aMapLocation);
                        //location success,set interval forground service
                        if (aMapClient != null) {
                            aMapClient.setLocationInterval(LOCATION_INTERVAL_APP_FOREGROUND);
                        }
                    } else {
                        // aMapClient is checked because destroy may have cleared it before this
                        // callback runs.
                        if (aMapClient != null) {
                            EventBus.getDefault().post("", "tag_location_fail");
                            // Failures with retryTimes at 0, 1 and 2 each retry after 10 seconds;
                            // from the fourth failure on, the interval is 180 seconds.
                            if (retryTimes < 3) {
                                retryTimes++;
                                aMapClient.reStartLocation(LOCATION_INTERVAL_AFTER_FAIL);
                            } else {
                                aMapClient.reStartLocation(LOCATION_INTERVAL_APP_FOREGROUND);
                            }
                        }
                    }
                }
            }
        });
    }

    public void destroy() {
        if (aMapClient != null) {
            aMapClient.stopLocation();
            aMapClient.destroyLocation();
            aMapClient = null;
        }
    }

    /**
     * Static and separate from any instance: it asks ChatService to locate with a request-location
     * action, does nothing for a null context, and prints any failure to start.
     */
    public static void requestLocation(Context context) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, ChatService.class);
            intent.setAction("com.royal.action.REQUEST_LOCATION");
            ChatService.startService(context, intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
