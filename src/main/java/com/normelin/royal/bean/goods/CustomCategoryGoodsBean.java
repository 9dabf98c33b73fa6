/*
 * Extends BaseMetaResponse with a body that holds one page of goods for a custom category and an
 * is_next flag. Each ListBean carries an id, a name, full and thumbnail image paths and two price
 * texts, all read-only.
 */
package com.normelin.royal.bean.goods;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;
import java.util.List;

public class CustomCategoryGoodsBean extends BaseMetaResponse {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        /**
         * is_next is text, not a boolean, and its values come from the server rather than from
         * this code.
         */
        private String is_next;
        private List<ListBean> list;

        public String getIs_next() {
            return is_next;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private String gid;
            private String goodsname;
            private String goods_img;
            private String goods_thumb;
            /**
             * price and min_price are both strings, so parse them before comparing or adding.
             */
            private String price;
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

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public String getPrice() {
                return price;
            }

            public String getMin_price() {
                return min_price;
            }
        }
    }
}
