package com.normelin.royal.tools;

import android.util.Log;

import com.normelin.royal.okhttpengine.OkHttpClientManager;

import org.apache.http.NameValuePair;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * Blocking form POST of name/value pairs (the older screens build their parameters as
 * NameValuePairs). Call from a worker thread.
 */
public class MyHttpClientHelper {

    private static final String TAG = "MyHttpClientHelper";

    /**
     * The answer as text, or null when the request failed.
     */
    public static String doPostSubmit(String url, List<? extends NameValuePair> params) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        if (params != null) {
            for (NameValuePair pair : params) {
                if (pair != null && pair.getName() != null && pair.getValue() != null) {
                    form.put(pair.getName(), pair.getValue());
                }
            }
        }
        Response response = null;
        try {
            response = OkHttpClientManager.post(url, form);
            if (!response.isSuccessful()) {
                Log.w(TAG, url + ": HTTP " + response.code());
                return null;
            }
            return response.body().string();
        } catch (Exception e) {
            Log.w(TAG, url + ": " + e.getMessage());
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
