/*
 * Response with a list of goods: getBody() gives the BodyBean, whose goods list holds one
 * GoodsBean per item with its store type, id, name, image, price and visit time. Every field is
 * only read here.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class RecentStoreRecordBean extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {

        private ArrayList<GoodsBean> goods;

        public ArrayList<GoodsBean> getGoods() {
            return goods;
        }

        public static class GoodsBean implements Serializable {

            private String storeType; // 0 普通
            private int good_id;
            private String goods_name;
            private String goods_img;
            /**
             * Kept as text. To compute with it, parse it first, for example with
             * StringUtil.parseDoubleValue, which gives 0 for unreadable text.
             */
            private String price;
            private String visit_time;

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_img() {
                return goods_img;
            }

            public String getPrice() {
                return price;
            }

            public String getVisit_time() {
                return visit_time;
            }

            public String getStoreType() {
                return storeType;
            }

            public int getGood_id() {
                return good_id;
            }
        }
    }
}
