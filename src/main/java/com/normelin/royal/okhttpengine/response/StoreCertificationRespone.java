package com.normelin.royal.okhttpengine.response;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

/**
 * The certification data already on file for a store (improveStoreInfoDisplay), shown for
 * completing in ShopDetailRepairActivity.
 */
public class StoreCertificationRespone extends BaseMetaResponse {

    public Body body;

    public static class Body implements Serializable {
        public String storeid;
        public String merchant_name;
        public String person_business_txt;
        public String business_name;
        public String idname_txt;
        public String storename;
        public String contacter;
        public String contacter_phone;
        public String businessimg;
        public String manager;
        public String managerback;
    }
}
