package com.normelin.royal.okhttpengine.request;

/**
 * The review progress of a store's opening application.
 */
public class StoreProgressRequest extends BaseRequest {
    public int storeid;
}
