package com.normelin.royal.okhttpengine.response;

import com.alrevex.response.BaseMetaResponse;
import com.normelin.royal.register.StoreProgressBean;

/**
 * The review progress of a store's opening application.
 */
public class StoreProgressResponse extends BaseMetaResponse {
    public StoreProgressBean body;
}
