/*
 * Describes the detail of one promotion: its rule, the SKUs with their promotion prices, name,
 * time range, type, push target, user tag, and the goods and user lists. Rule reuses the Discount
 * and Cashcoupon nested types of CreatePromotionParams, so the shape of those types decides how
 * this part of the answer is read. Every field has only a getter, so this class never changes its
 * values.
 */
package com.alrevex.bean.promotion;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class PromotionSaleResponse extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {

        /**
         * Stays null unless filled from outside, so calling getRule().getDiscount() without a
         * check can throw.
         */
        private Rule rule;
        private List<SkusAdvn> skusAdvn;
        private String promotionName;
        /**
         * Start and end are plain longs, and nothing here checks their order.
         */
        private long promotionStartTime;
        private long promotionEndTime;
        private String promotionType;
        private String pushMessageObj;
        private String userTag;
        /**
         * goods and singleUserDefs are lists of plain strings, not beans, and nothing here links
         * them to skusAdvn.
         */
        private List<String> goods;
        private List<String> singleUserDefs;

        public Rule getRule() {
            return rule;
        }

        public List<SkusAdvn> getSkusAdvn() {
            return skusAdvn;
        }

        public String getPromotionName() {
            return promotionName;
        }

        public long getPromotionStartTime() {
            return promotionStartTime;
        }

        public long getPromotionEndTime() {
            return promotionEndTime;
        }

        public String getPromotionType() {
            return promotionType;
        }

        public String getPushMessageObj() {
            return pushMessageObj;
        }

        public String getUserTag() {
            return userTag;
        }

        public List<String> getGoods() {
            return goods;
        }

        public List<String> getSingleUserDefs() {
            return singleUserDefs;
        }
    }

    public static class Rule implements Serializable {

        private String promotionTag;
        /**
         * Typed with the nested classes of CreatePromotionParams, so any change to those classes
         * also changes this rule.
         */
        private CreatePromotionParams.Discount discount;
        private CreatePromotionParams.Cashcoupon cashcoupon;
        /**
         * wholeStock is a string while apieceLimit is an int, so the stock must be parsed before
         * it can be compared with the limit.
         */
        private String wholeStock;
        /**
         * Stays 0 unless filled from outside.
         */
        private int apieceLimit;

        public String getPromotionTag() {
            return promotionTag;
        }

        public CreatePromotionParams.Discount getDiscount() {
            return discount;
        }

        public CreatePromotionParams.Cashcoupon getCashcoupon() {
            return cashcoupon;
        }

        public String getWholeStock() {
            return wholeStock;
        }

        public int getApieceLimit() {
            return apieceLimit;
        }
    }

    /**
     * One SKU row with the original price, discounted price, coupon and minimum price as strings,
     * plus a hasAdvn flag.
     */
    public static class SkusAdvn implements Serializable {

        private String goodsid;
        private String goodsName;
        private String skuid;
        private String skuName;
        private String skuImg;
        private String price;
        private String discountPrice;
        private String cashcoupon;
        private String minPrice;
        private String stock;
        /**
         * Defaults to false, so a row filled without this flag reads as false.
         */
        private boolean hasAdvn;

        public String getGoodsid() {
            return goodsid;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getSkuid() {
            return skuid;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getSkuImg() {
            return skuImg;
        }

        public String getPrice() {
            return price;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public String getCashcoupon() {
            return cashcoupon;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public String getStock() {
            return stock;
        }

        public boolean isHasAdvn() {
            return hasAdvn;
        }
    }
}
