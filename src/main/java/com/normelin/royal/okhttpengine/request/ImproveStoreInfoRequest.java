package com.normelin.royal.okhttpengine.request;

/**
 * The certification data of a store (ShopDetailRepairActivity); sent as multipart fields with
 * the licence and identity-card photos.
 */
public class ImproveStoreInfoRequest extends BaseRequest {
    public String storeid;
    public String merchant_name;
    public String person_business_txt;
    public String business_name;
    public String idName_txt;
    public String storename;
    public String contacter;
    public String contacter_phone;
    public String businessimg;
    public String manager;
    public String managerback;
}
