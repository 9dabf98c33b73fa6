/*
 * Pairs meta with a body for the home top section that groups four lists: promotion ads,
 * recommended goods, new goods and promotion groups. NewGood and PromotionAds are nested here,
 * recommended goods reuse Goods, and promotion groups reuse NewPromotionGoods.
 */
package com.normelin.royal.bean.home_index;

import com.alrevex.bean.Meta;
import java.io.Serializable;
import java.util.List;

public class IndexBannerBean implements Serializable {
    private Meta meta;
    private Body body;

    public Meta getMeta() {
        return meta;
    }

    public Body getBody() {
        return body;
    }

    public static class Body implements Serializable {
        /**
         * Any of these four lists stays null when it is absent, so check each one before reading
         * its size or items.
         */
        private List<PromotionAds> promotionAds;
        private List<Goods> goodsRecommend;
        private List<NewGood> newGoods;
        private List<NewPromotionGoods> promotionGoods;

        public List<PromotionAds> getPromotionAds() {
            return promotionAds;
        }

        public List<Goods> getGoodsRecommend() {
            return goodsRecommend;
        }

        public List<NewGood> getNewGoods() {
            return newGoods;
        }

        public List<NewPromotionGoods> getPromotionGoods() {
            return promotionGoods;
        }
    }

    /**
     * NewGood names its image and minimum price in camel case (goodsImg, minPrice), while Goods
     * uses goods_img and min_price, so the two types are not interchangeable.
     */
    public static class NewGood implements Serializable {
        private String gid;
        private String goodsname;
        private String goodsImg;
        private String price;
        private String minPrice;
        private String activityStatus;

        public String getGid() {
            return gid;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public String getPrice() {
            return price;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public String getActivityStatus() {
            return activityStatus;
        }
    }

    public static class PromotionAds implements Serializable {
        private String prom_img;
        /**
         * promUrl is kept as plain text, and nothing here checks its form.
         */
        private String promUrl;

        public String getProm_img() {
            return prom_img;
        }

        public String getPromUrl() {
            return promUrl;
        }
    }
}
