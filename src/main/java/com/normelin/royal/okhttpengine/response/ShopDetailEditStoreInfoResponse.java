package com.normelin.royal.okhttpengine.response;

import com.alrevex.response.BaseMetaResponse;

/**
 * Answer to a change of the store's information (editStoreinfo); only meta is read.
 */
public class ShopDetailEditStoreInfoResponse extends BaseMetaResponse {
}
