package com.normelin.royal.okhttpengine;

public interface IHttpRequestSuccess {
    /**
     * In HttpRequestUtil this receives the full raw body, and only after meta.code equals 200.
     */
    void onResponse(String response);

    /**
     * In HttpRequestUtil this receives meta.code and meta.desc when the code is not 200.
     */
    void onError(int code, String msg);
}
