/*
 * Response whose body is the new goods detail bean.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

public class GoodsDetailResponse extends BaseMetaResponse {

    public NewGoodsDetailBean body;
}
