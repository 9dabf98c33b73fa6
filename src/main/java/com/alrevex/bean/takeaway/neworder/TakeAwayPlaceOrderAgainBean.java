/*
 * Response carrying the goods of a previous order as StoreGoodsBean items, for placing the order
 * again.
 */
package com.alrevex.bean.takeaway.neworder;

import com.alrevex.bean.takeaway.body.StoreGoodsBean;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

/**
 * 再来一单：上一单的商品
 */
public class TakeAwayPlaceOrderAgainBean extends BaseMetaResponse {

    public ArrayList<StoreGoodsBean> body;
}
