/*
 * Posts a factory's latitude and longitude, with the app version and device type "2", signed by
 * Util.generateKey. The reply is then reduced to a success call or an error message for the
 * callback.
 */
package com.normelin.models.requests.factories;

import com.google.gson.Gson;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.Constants_Register;
import com.alrevex.core.host.UrlContainer;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/**
 * Saves the checked position of a factory, the factory counterpart of the store's
 * Shop/Index/latitudeAndLongitudeCheck. Meta code 200 is success; anything else reports the
 * server's message.
 */
public class FactoryLocationCheckRequest {

    /**
     * callback must not be null, because every outcome calls it without a check.
     */
    public static void request(String factoryId, String latitude, String longitude, final Callback callback) {
        String url = UrlContainer.getServerUrl() + "v2/index.php/Factory/Index/latitudeAndLongitudeCheck";
        Map<String, String> params = new HashMap<>();
        params.put("factory_id", factoryId);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        // Runs after every parameter is put, on the same map that is then sent.
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A transport failure gives a fixed message; the exception itself is not passed
                // on.
                callback.onError("网络错误");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // meta is read as a string and parsed again by Gson; a missing meta gives an
                    // empty string and, from Gson, a null bean.
                    ResponMetaBean meta = new Gson().fromJson(object.optString("meta"), ResponMetaBean.class);
                    // getCode is a boxed value, hence the null check before the comparison with
                    // 200.
                    if (meta != null && meta.getCode() != null && meta.getCode() == 200) {
                        callback.onSuccess();
                    } else {
                        // The server's desc is shown when present; otherwise a fixed failure text
                        // is used.
                        callback.onError(meta != null && meta.getDesc() != null ? meta.getDesc() : "校正失败");
                    }
                } catch (Exception e) {
                    // Replies that are not JSON, and any other parse error, end in the same fixed
                    // failure text.
                    callback.onError("校正失败");
                }
            }
        }, params);
    }

    public interface Callback {
        void onSuccess();

        void onError(String errorMsg);
    }
}
