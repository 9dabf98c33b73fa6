/*
 * Sends the app's HTTP requests through OkHttpUtils after preparing their parameters with
 * ParamHelper. postResquest, postRequestWithTimeOut and getResquest first read the cached appkey
 * from SPUtils. When none is stored they request one through ApiManager.getAppKey, save it, and
 * only then sign and send the original request, so the caller's callback gets either that
 * request's result or the appkey failure. The php and file variants skip this check and sign right
 * away.
 */
package com.alrevex.api;

import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.utils.SPUtils;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.response.GetAppKeyResponse;
import com.alrevex.utils.DeviceUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.Map;

public class BaseApiImp {

    /**
     * Uses the URL itself as the tag.
     */
    protected static void postResquest(final String url, final Map<String, String> map, final BaseMetaCallBack callback) {
        postResquest(url, map, callback, url);
    }

    protected static void postResquest(final String url, final Map<String, String> paramMap, final BaseMetaCallBack callback, final Object obj) {
        // Because the default is an empty string, a missing key and a stored empty value are
        // treated alike and both trigger a fetch.
        String appkey = SPUtils.getInstance().getString("appkey", "");
        // 无appkey则获取一次再次请求
        if (StringUtil.isEmpty(appkey)) {
            // Each call made while no appkey is stored starts its own fetch, tagged "getAppkey",
            // and the original request is sent only from the success handler below.
            ApiManager.getAppKey(DeviceUtils.getIMEI(BaseApplication.getInstance()), new BaseMetaCallBack<GetAppKeyResponse>() {
                @Override
                public void onError(int id, String message, int page) {
                    // A failed fetch is reported to the caller's callback with id, message and
                    // page unchanged, and the original request is never sent.
                    callback.onError(id, message, page);
                }

                @Override
                public void onSuccess(GetAppKeyResponse response, int statusCode) {
                    // A success with no body or an empty appkey becomes error 102, with the HTTP
                    // status code passed as the third argument, and returns before sending.
                    if (response.body != null && !StringUtil.isEmpty(response.body.appkey)) {
                        SPUtils.getInstance().setString("appkey", response.body.appkey);
                    } else {
                        callback.onError(102, "appkey获取失败，请重试！", statusCode);
                        return;
                    }
                    // Signing happens only after the appkey is saved, matching the else branch,
                    // where one was already stored.
                    ParamHelper.generatePostKey(url, paramMap);
                    // A null obj falls back to the URL as the tag, the same tag the three-argument
                    // overload gives.
                    OkHttpUtils.post().url(url).params(paramMap).tag(obj == null ? url : obj).build().execute(callback);
                }
            }, "getAppkey");
        } else {
            ParamHelper.generatePostKey(url, paramMap);
            OkHttpUtils.post().url(url).params(paramMap).tag(obj == null ? url : obj).build().execute(callback);
        }
    }

    /**
     * Same appkey handling as postResquest, but the one timeout value is applied to the built
     * call's connect, read and write timeouts.
     */
    protected static void postRequestWithTimeOut(final long timeout, final String url, final Map<String, String> paramMap, final BaseMetaCallBack callback, final Object obj) {
        String appkey = SPUtils.getInstance().getString("appkey", "");
        if (StringUtil.isEmpty(appkey)) {
            ApiManager.getAppKey(DeviceUtils.getIMEI(BaseApplication.getInstance()), new BaseMetaCallBack<GetAppKeyResponse>() {
                @Override
                public void onError(int id, String message, int page) {
                    callback.onError(id, message, page);
                }

                @Override
                public void onSuccess(GetAppKeyResponse response, int statusCode) {
                    if (response.body != null && !StringUtil.isEmpty(response.body.appkey)) {
                        SPUtils.getInstance().setString("appkey", response.body.appkey);
                    } else {
                        callback.onError(102, "appkey获取失败，请重试！", statusCode);
                        return;
                    }
                    ParamHelper.generatePostKey(url, paramMap);
                    OkHttpUtils.post().url(url).params(paramMap).tag(obj == null ? url : obj).build().connTimeOut(timeout).readTimeOut(timeout).writeTimeOut(timeout).execute(callback);
                }
            }, "getAppkey");
        } else {
            ParamHelper.generatePostKey(url, paramMap);
            OkHttpUtils.post().url(url).params(paramMap).tag(obj == null ? url : obj).build().connTimeOut(timeout).readTimeOut(timeout).writeTimeOut(timeout).execute(callback);
        }
    }

    /**
     * Passes a null tag, which the four-argument overload replaces with the URL.
     */
    protected static void getResquest(final String url, final Map<String, String> map, final BaseMetaCallBack callback) {
        getResquest(url, map, callback, null);
    }

    protected static void getResquest(final String url, final Map<String, String> paramMap, final BaseMetaCallBack callback, final Object obj) {
        String appkey = SPUtils.getInstance().getString("appkey", "");
        if (StringUtil.isEmpty(appkey)) {
            ApiManager.getAppKey(DeviceUtils.getIMEI(BaseApplication.getInstance()), new BaseMetaCallBack<GetAppKeyResponse>() {
                @Override
                public void onError(int id, String message, int page) {
                    callback.onError(id, message, page);
                }

                @Override
                public void onSuccess(GetAppKeyResponse response, int statusCode) {
                    if (response.body != null && !StringUtil.isEmpty(response.body.appkey)) {
                        SPUtils.getInstance().setString("appkey", response.body.appkey);
                    } else {
                        callback.onError(102, "appkey获取失败，请重试！", statusCode);
                        return;
                    }
                    // GET parameters are signed with generateGetKey instead of generatePostKey;
                    // otherwise the flow matches postResquest.
                    ParamHelper.generateGetKey(url, paramMap);
                    OkHttpUtils.get().url(url).params(paramMap).tag(obj == null ? url : obj).build().execute(callback);
                }
            }, "getAppkey");
        } else {
            ParamHelper.generateGetKey(url, paramMap);
            OkHttpUtils.get().url(url).params(paramMap).tag(obj == null ? url : obj).build().execute(callback);
        }
    }

    /**
     * PHP网络请求Post
     * @param url
     * @param map
     * @param callback
     */
    protected static void phpPostResquest(String url, Map<String, String> map, Callback callback) {
        // No appkey check: the map is signed with generateKey and sent with no tag.
        ParamHelper.generateKey(map);
        OkHttpUtils.post().url(url).params(map).build().execute(callback);
    }

    protected static void phpPostResquest(String url, Map<String, String> map, Callback callback, Object obj) {
        ParamHelper.generateKey(map);
        // obj is used as the tag as given, with no fallback to the URL when it is null.
        OkHttpUtils.post().url(url).params(map).tag(obj).build().execute(callback);
    }

    /**
     * PHP网络请求get
     * @param url
     * @param map
     * @param callback
     */
    protected static void phpGetResquest(String url, Map<String, String> map, Callback callback) {
        ParamHelper.generateKey(map);
        OkHttpUtils.get().url(url).params(map).build().execute(callback);
    }

    protected static void phpGetResquest(String url, Map<String, String> map, Callback callback, Object obj) {
        ParamHelper.generateKey(map);
        OkHttpUtils.get().url(url).params(map).tag(obj).build().execute(callback);
    }

    /**
     * 上传文件
     * @param file
     * @param url
     * @param map
     * @param callback
     */
    protected static void filePostResquest(File file, String url, Map<String, String> map, Callback callback) {
        ParamHelper.generatePostKey(url, map);
        // file must not be null, since its name is read; that name serves as both the form field
        // name and the uploaded file name.
        OkHttpUtils.post().addFile(file.getName(), file.getName(), file).url(url).params(map).build().execute(callback);
    }

    protected static void filePostResquest(File file, final String url, final Map<String, String> paramMap, final Callback callback, final Object obj) {
        ParamHelper.generatePostKey(url, paramMap);
        // No appkey check here either, and a null obj falls back to the URL as the tag.
        OkHttpUtils.post().addFile(file.getName(), file.getName(), file).url(url).params(paramMap).tag(obj == null ? url : obj).build().execute(callback);
    }
}
