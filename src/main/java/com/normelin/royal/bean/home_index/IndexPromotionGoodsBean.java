/*
 * Pairs meta with a body for a store's promotion goods. The body repeats part of the store head
 * (id, name, logo, rating, shopkeeper and col_condition) and holds the promoted items as
 * PromotionGoods.
 */
package com.normelin.royal.bean.home_index;

import com.alrevex.bean.Meta;
import java.io.Serializable;
import java.util.List;

public class IndexPromotionGoodsBean implements Serializable {
    private Meta meta;
    private Body body;

    public Meta getMeta() {
        return meta;
    }

    public Body getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private String storeid;
        private String storename;
        private String logo;
        /**
         * hprate is a primitive double, so it reads 0.0 when missing.
         */
        private double hprate;
        private String shopkeeper;
        private String col_condition;
        /**
         * promotionGoods is null, not empty, when the response has none.
         */
        private List<PromotionGoods> promotionGoods;

        public String getStoreid() {
            return storeid;
        }

        public String getStorename() {
            return storename;
        }

        public String getLogo() {
            return logo;
        }

        public double getHprate() {
            return hprate;
        }

        public String getShopkeeper() {
            return shopkeeper;
        }

        public String getCol_condition() {
            return col_condition;
        }

        public List<PromotionGoods> getPromotionGoods() {
            return promotionGoods;
        }
    }
}
