package com.normelin.royal.okhttpengine.response;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

/**
 * Answer to an after-sale application: its number.
 */
public class ApplyAfterSaleResponse extends BaseMetaResponse {

    public Body body;

    public static class Body implements Serializable {
        public String sorder_no;
    }
}
