/*
 * Response to adding an item to the cart; its body returns a single count.
 */
package com.alrevex.bean.shopcart;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class AddShopCartResponse extends BaseMetaResponse {

    public AddShopCartBody body;

    public static class AddShopCartBody implements Serializable {

        public int count;
    }
}
