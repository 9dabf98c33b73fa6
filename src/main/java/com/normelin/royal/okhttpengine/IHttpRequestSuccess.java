package com.normelin.royal.okhttpengine;

public interface IHttpRequestSuccess {
    /**
     * In HttpRequestUtil this receives the full raw body, and only after meta.code equals 200.
     */
    void onResponse(String response);

    void onError(int code, String msg);
}
