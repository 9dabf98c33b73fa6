/*
 * Response that carries only a cart count in body.count; the count is 0 if it is not filled.
 */
package com.alrevex.bean.shopcart;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class GetShopCartCountResponse extends BaseMetaResponse {

    public GetShopCartCountBody body;

    public static class GetShopCartCountBody implements Serializable {

        public int count;
    }
}
