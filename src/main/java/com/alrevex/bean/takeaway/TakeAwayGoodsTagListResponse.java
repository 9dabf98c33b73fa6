/*
 * Response carrying the available goods tags as a list body beside the inherited meta fields.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 外卖商品标签列表
 */
public class TakeAwayGoodsTagListResponse extends BaseMetaResponse {

    private List<TakeAwayGoodsTagBean> body;

    public List<TakeAwayGoodsTagBean> getBody() {
        return body;
    }
}
