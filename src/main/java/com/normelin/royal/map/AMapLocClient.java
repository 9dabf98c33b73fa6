/*
 * Wraps one AMapLocationClient that is used in a set order. location builds and starts it,
 * getmLocationClient lets the caller attach a listener, setLocationInterval and reStartLocation
 * change the period, and stopLocation or destroyLocation end it. The methods after location do
 * nothing, or return null, while no client exists.
 */
package com.normelin.royal.map;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

/**
 * A repeating AMap location client; the listener is set on getmLocationClient().
 */
public class AMapLocClient {

    private static final String TAG = "AMapLocClient";

    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * Creates the client and starts locating every intervalSeconds.
     */
    public void location(Context context, int intervalSeconds) {
        // The client constructor can throw. The error is then logged and the method returns with
        // the fields unchanged, so later calls act on whatever client was there before, or on
        // none.
        try {
            mLocationClient = new AMapLocationClient(context.getApplicationContext());
        } catch (Exception e) {
            Log.w(TAG, "location client: " + e.getMessage());
            return;
        }
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        // Repeating mode: fixes keep coming until stopLocation.
        mLocationOption.setOnceLocation(false);
        // Converts seconds to milliseconds in long arithmetic, e.g. 30 gives 30000 ms.
        mLocationOption.setInterval(intervalSeconds * 1000L);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    public AMapLocationClient getmLocationClient() {
        return mLocationClient;
    }

    /** Goes on locating every intervalSeconds from now on. */
    public void setLocationInterval(int intervalSeconds) {
        if (mLocationClient == null || mLocationOption == null) {
            return;
        }
        mLocationOption.setInterval(intervalSeconds * 1000L);
        mLocationClient.setLocationOption(mLocationOption);
    }

    /** Stops and starts again, locating every intervalSeconds. */
    public void reStartLocation(int intervalSeconds) {
        if (mLocationClient == null) {
            return;
        }
        // Stop, set, start: the new interval is applied while the client is stopped and takes
        // effect when it starts again.
        mLocationClient.stopLocation();
        setLocationInterval(intervalSeconds);
        mLocationClient.startLocation();
    }

    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    public void destroyLocation() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            // Nulling both fields makes every other method a no-op until location builds a new
            // client.
            mLocationClient = null;
            mLocationOption = null;
        }
    }
}
