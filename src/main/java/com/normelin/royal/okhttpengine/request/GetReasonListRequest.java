package com.normelin.royal.okhttpengine.request;

/**
 * The refund reasons of a refund type (1 refund only, 2 return and refund).
 */
public class GetReasonListRequest extends BaseRequest {
    public int type;
}
