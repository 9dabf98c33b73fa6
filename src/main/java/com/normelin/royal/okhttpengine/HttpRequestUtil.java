/*
 * Sends a request object to a URL as a JSON POST through OkHttpClientManager and reads the JSON
 * reply's "meta" block, optionally showing a loading dialog while the call runs. The public
 * overloads all funnel into the seven-argument postAsyn, which shows the dialog, and then into the
 * private postAsyn, which serializes the request with Gson and posts it. The callback dismisses
 * the dialog on either outcome. A meta.code of 200 goes to success.onResponse; any other code is
 * shown as a toast and passed to success.onError. When meta has no code, no callback runs.
 */
package com.normelin.royal.okhttpengine;

import android.content.Context;

import com.google.gson.Gson;
import com.normelin.royal.okhttpengine.request.BaseRequest;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.orhanobut.logger.Logger;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestUtil {
    public static void postAsyn(Context context, String url, final BaseRequest request, final IHttpRequestSuccess success) {
        // Always builds a fresh LoadingDialog and passes no error callback, so transport failures
        // are only logged.
        postAsyn(context, url, request, null, success, true, new LoadingDialog(context, null));
    }

    public static void postAsyn(Context context, String url, final BaseRequest request, final IHttpRequestSuccess success, boolean isLoadDialog) {
        // A dialog is built only when isLoadDialog is true; otherwise null is passed, and the
        // later null checks skip show and dismiss.
        postAsyn(context, url, request, null, success, isLoadDialog, isLoadDialog ? new LoadingDialog(context, null) : null);
    }

    public static void postAsyn(final Context context
            , String url
            , final BaseRequest request
            , final IHttpRequestError error
            , final IHttpRequestSuccess success
            , final boolean isLoadDialog
            , final LoadingDialog dlg) {
        // A null context returns before any dialog is shown or any request is sent, so neither
        // callback ever fires.
        if (null == context) return;
        if (isLoadDialog && null != dlg) dlg.show();
        postAsyn(url, request, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request okHttpRequest, Exception e) {
                if (isLoadDialog && null != dlg) {
                    dlg.dismiss();
                }
                if (null != error) {
                    error.onError(okHttpRequest, e);
                } else {
                    String message = e.getMessage();
                    // The log tag is the okhttp Request's simple class name, or "HttpRequestUtil"
                    // when the request is null.
                    Logger.t(null != okHttpRequest ? okHttpRequest.getClass().getSimpleName() : "HttpRequestUtil").w(message);
                }
            }

            @Override
            public void onResponse(String response) {
                if (isLoadDialog && null != dlg) {
                    dlg.dismiss();
                }
                String simpleName = request.getClass().getSimpleName();
                Logger.t(simpleName).d("response:" + response);
                try {
                    // The body must be a JSON object holding a "meta" object; otherwise the
                    // JSONException goes to the error callback, if any, and neither the success
                    // callback nor a toast happens.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject metaObject = jsonObject.getJSONObject("meta");
                    // isNull is true both for a missing "code" key and for a JSON null; in that
                    // case neither the success nor the error path runs.
                    if (!metaObject.isNull("code")) {
                        if (metaObject.getInt("code") == 200) {
                            if (null != success)
                                success.onResponse(response);
                        } else {
                            String message = metaObject.getString("desc");
                            AppTools.showToast(context, message);
                            Logger.t(simpleName).d("massage:" + message);
                            if (null != success)
                                success.onError(metaObject.getInt("code"), message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (null != error) {
                        // The request is null here because the failure came from parsing the body,
                        // not from the transport.
                        error.onError(null, e);
                    }
                }
            }
        });
    }

    private static void postAsyn(String url, final BaseRequest request, OkHttpClientManager.ResultCallback callback) {
        // With a null request nothing is posted, so no callback from the public overloads runs.
        if (request == null) {
            return;
        }
        Gson gson = new Gson();
        String param = gson.toJson(request);
        // The returned instance is not used; the post itself goes through the static method below.
        OkHttpClientManager.getInstance();
        OkHttpClientManager.postAsyn(url, callback, param);
    }

}
