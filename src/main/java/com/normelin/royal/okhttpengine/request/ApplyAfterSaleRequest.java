/*
 * Holds the fields of an after-sale application, sent together with the version, device type and
 * key inherited from BaseRequest.
 */
package com.normelin.royal.okhttpengine.request;

/**
 * An after-sale application of an order's goods.
 */
public class ApplyAfterSaleRequest extends BaseRequest {
    public int type;
    public String orderid;
    public String userid;
    public String storeid;
    public String ogid;
    public String reason_id;
    public String sorder_no;
    public float apply_amount;
    public String description;
    public String imgs;
}
