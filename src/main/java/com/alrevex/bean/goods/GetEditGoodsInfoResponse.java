package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

public class GetEditGoodsInfoResponse extends BaseMetaResponse {

    public GoodsDetailBean goodsDetailBean;
}
