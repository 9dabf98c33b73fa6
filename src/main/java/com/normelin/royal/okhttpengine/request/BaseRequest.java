package com.normelin.royal.okhttpengine.request;

import java.io.Serializable;

/**
 * A JSON request body of HttpRequestUtil (sent as the Gson form of its fields): the app version,
 * the device type ("2" Android) and the request key.
 */
public class BaseRequest implements Serializable {
    public String ver;
    public String dvt;
    public String key;
}
