package com.normelin.royal.okhttpengine.response;

import com.alrevex.response.BaseMetaResponse;

/**
 * Answer to publishing or editing a store notice; only meta is read.
 */
public class AddStoreNoticeResponse extends BaseMetaResponse {
}
