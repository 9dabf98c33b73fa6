package com.normelin.royal.okhttpengine;

import okhttp3.Request;

/**
 * A request of HttpRequestUtil that failed before an answer came (network, timeout).
 */
public interface IHttpRequestError {
    void onError(Request request, Exception e);
}
