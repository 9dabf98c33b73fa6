package com.normelin.royal.okhttpengine.request;

/**
 * The certification data on file for a store.
 */
public class StoreCertificationRequest extends BaseRequest {
    public int storeid;
}
