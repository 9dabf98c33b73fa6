package com.normelin.royal.okhttpengine.request;

/**
 * The after-sale application to edit.
 */
public class GetApplyInfoRequest extends BaseRequest {
    public String sale_order_number;
    public String userid;
}
