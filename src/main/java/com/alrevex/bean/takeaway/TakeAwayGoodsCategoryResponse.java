/*
 * Response carrying the store's goods categories as a list body on top of the inherited meta
 * fields.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 外卖店铺商品分类列表
 */
public class TakeAwayGoodsCategoryResponse extends BaseMetaResponse {

    private List<TakeAwayGoodsCategoryBean> body;

    public List<TakeAwayGoodsCategoryBean> getBody() {
        return body;
    }
}
