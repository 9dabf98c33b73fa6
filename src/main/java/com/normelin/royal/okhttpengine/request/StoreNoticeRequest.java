package com.normelin.royal.okhttpengine.request;

/**
 * The notices of a store.
 */
public class StoreNoticeRequest extends BaseRequest {
    public int storeid;
}
