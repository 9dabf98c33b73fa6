/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), written for this project: the library is not
 * served by any registry. It runs real requests through okhttp3; see OkHttpUtils.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Request callback. parseNetworkResponse runs on the okhttp worker thread; the other methods on
 * the main thread, except onBefore, which runs where execute was called.
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
