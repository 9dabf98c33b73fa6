package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

/**
 * 取消收藏店铺返回bean
 */
public class CancelCollectResultResponse extends BaseMetaResponse {
}
