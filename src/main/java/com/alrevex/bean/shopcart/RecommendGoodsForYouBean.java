/*
 * Response listing recommended goods, each with an id, name, thumbnail, price and store name.
 */
package com.alrevex.bean.shopcart;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class RecommendGoodsForYouBean extends BaseMetaResponse {

    public List<Body> body;

    public static class Body implements Serializable {

        public String goodsid;
        public String goodsname;
        public String goods_thumb;
        /**
         * The price stays text; parse it before doing arithmetic.
         */
        public String price;
        public String storename;
    }
}
