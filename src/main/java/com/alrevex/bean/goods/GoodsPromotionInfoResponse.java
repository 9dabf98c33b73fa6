/*
 * Response whose body is the list of promotions for goods.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

public class GoodsPromotionInfoResponse extends BaseMetaResponse {

    public ArrayList<GoodsPromotionInfoBean> body;
}
