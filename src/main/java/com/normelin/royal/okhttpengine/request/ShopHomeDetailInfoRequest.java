package com.normelin.royal.okhttpengine.request;

/**
 * A store's detail page, as seen by userid.
 */
public class ShopHomeDetailInfoRequest extends BaseRequest {
    public int storeid;
    public int userid;
}
