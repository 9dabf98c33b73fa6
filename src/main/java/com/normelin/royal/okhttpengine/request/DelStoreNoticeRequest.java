package com.normelin.royal.okhttpengine.request;

/**
 * Deletes a store notice.
 */
public class DelStoreNoticeRequest extends BaseRequest {
    public int storeid;
    public int snoticeid;
}
