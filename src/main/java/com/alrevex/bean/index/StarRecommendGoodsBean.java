/*
 * Response whose body lists recommended goods, each with an id, a name, an image and a minimum
 * price as Strings; only getters exist.
 */
package com.alrevex.bean.index;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class StarRecommendGoodsBean extends BaseMetaResponse {

    /**
     * Null until assigned, so check it before iterating.
     */
    private List<Body> body;

    public List<Body> getBody() {
        return body;
    }

    public static class Body implements Serializable {

        private String gid;
        private String goodsname;
        private String goods_img;
        private String min_price;

        public String getGid() {
            return gid;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public String getMin_price() {
            return min_price;
        }
    }
}
