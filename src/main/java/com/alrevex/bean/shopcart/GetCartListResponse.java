/*
 * Response with the cart contents: goods grouped by store, plus invalid goods kept as a flat list
 * of items.
 */
package com.alrevex.bean.shopcart;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class GetCartListResponse extends BaseMetaResponse {

    public GetCartListBody body;

    public static class GetCartListBody implements Serializable {

        public List<ShopChatGroup> goodsList;
        public List<ShopChatChild> ivldGoodsList; // 失效商品
    }
}
