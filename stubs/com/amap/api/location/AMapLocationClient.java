/*
 * Stand-in for the AMap SDK (map/location/search service that can't be had here).
 * AMapLocationClient: there is no location service here, so the position comes from Java system
 * properties. Each startLocation() delivers one AMapLocation to the listeners, on the main thread:
 *
 *   amap.location.latitude   latitude in degrees (required for a location)
 *   amap.location.longitude  longitude in degrees (required for a location)
 *   amap.location.address    full address          (optional, as are the ones below; unset = "")
 *   amap.location.province   province
 *   amap.location.city       city
 *   amap.location.cityCode   city code
 *   amap.location.district   district
 *   amap.location.street     street
 *   amap.location.poiName    name of the place
 *
 * With latitude and longitude set (and numeric) the location has error code 0. Otherwise it has
 * error code 12 (ERROR_CODE_FAILURE_LOCATION_PERMISSION) and no position, so callers take their
 * failure path. Example: -Damap.location.latitude=39.9087 -Damap.location.longitude=116.3975
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {

    private static final String PROPERTY_PREFIX = "amap.location.";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = readLocation();
            for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(listeners)) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) throws Exception {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stopLocation() {
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private AMapLocation readLocation() {
        AMapLocation location = new AMapLocation("lbs");
        String latitude = System.getProperty(PROPERTY_PREFIX + "latitude");
        String longitude = System.getProperty(PROPERTY_PREFIX + "longitude");
        try {
            location.setLatitude(Double.parseDouble(latitude.trim()));
            location.setLongitude(Double.parseDouble(longitude.trim()));
        } catch (RuntimeException e) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            location.setErrorInfo("缺少定位权限 (no position: set the system properties "
                    + PROPERTY_PREFIX + "latitude and " + PROPERTY_PREFIX + "longitude)");
            return location;
        }
        location.setTime(System.currentTimeMillis());
        if (option.isNeedAddress()) {
            location.setAddress(System.getProperty(PROPERTY_PREFIX + "address", ""));
            location.setProvince(System.getProperty(PROPERTY_PREFIX + "province", ""));
            location.setCity(System.getProperty(PROPERTY_PREFIX + "city", ""));
            location.setCityCode(System.getProperty(PROPERTY_PREFIX + "cityCode", ""));
            location.setDistrict(System.getProperty(PROPERTY_PREFIX + "district", ""));
            location.setStreet(System.getProperty(PROPERTY_PREFIX + "street", ""));
            location.setPoiName(System.getProperty(PROPERTY_PREFIX + "poiName", ""));
        }
        return location;
    }
}
