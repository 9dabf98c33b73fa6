package com.normelin.royal.okhttpengine;

import okhttp3.Request;

/**
 * A request of HttpRequestUtil that failed before an answer came (network, timeout), or whose
 * answer was not a JSON object with a "meta" object (then the request is null).
 */
public interface IHttpRequestError {
    void onError(Request request, Exception e);
}
