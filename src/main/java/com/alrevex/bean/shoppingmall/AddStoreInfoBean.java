/*
 * Response whose body is the single StoreInfoBean found for an account.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

/**
 * 按账号查询要添加的店铺
 */
public class AddStoreInfoBean extends BaseMetaResponse {

    public StoreInfoBean body;
}
