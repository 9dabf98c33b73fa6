package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

/**
 * 收藏店铺返回bean
 */
public class DoCollectResultResponse extends BaseMetaResponse {
}
