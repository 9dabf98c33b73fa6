/*
 * Stand-in for the AMap SDK (map/location/search service that can't be had here).
 * GeocodeSearch: the (reverse) geocoding service can't be reached here, so each request is
 * answered on the main thread with an empty result and the code
 * AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

public class GeocodeSearch {

    /** Coordinates of the AMap system. */
    public static final String AMAP = "autonavi";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress()),
                            AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
