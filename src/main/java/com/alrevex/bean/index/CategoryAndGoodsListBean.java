/*
 * The response body is a list of categories, each with a name and its goods list. GoodList items
 * also carry a category name and an int that have setters but no getters, so nothing here reads
 * them back after they are set on an item.
 */
package com.alrevex.bean.index;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class CategoryAndGoodsListBean extends BaseMetaResponse {

    private List<Body> body;

    public List<Body> getBody() {
        return body;
    }

    public static class Body implements Serializable {

        private String categoryname;
        private List<GoodList> goodslList;

        public String getCategoryname() {
            return categoryname;
        }

        public List<GoodList> getGoodslList() {
            return goodslList;
        }
    }

    public static class GoodList implements Serializable {

        private String gid;
        private String goodsname;
        private String goods_img;
        /**
         * The minimum price is a String, so parse it before comparing or sorting by price.
         */
        private String min_price;
        private String categoryName; // 本地
        /**
         * Unset reads as 0.
         */
        private int categoryRandom; // 本地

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

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setCategoryRandom(int categoryRandom) {
            this.categoryRandom = categoryRandom;
        }
    }
}
