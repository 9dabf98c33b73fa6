/*
 * Models in-store goods search results: body lists goods, each with its spec prices and an
 * optional time-limited discount. The shapes parallel GetTkotGoodsByClassResponse but the types
 * differ. Here goodsid and coupons are Strings, while there they are an int and a double. Specs
 * here also carry no id, stock or meal-box fee, so the two models cannot be used interchangeably.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 店内搜索外卖商品
 */
public class SearchGoodsInStoreResponse extends BaseMetaResponse {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String goodsid;
        private String goodsName;
        private String goodsDesc;
        private String mainPic;
        private int goodstagid;//商品标签
        private int monthSlaesAmount;//月售
        private int likeAmount;//点赞数
        private List<SpeciListBean> speciList;
        private GoodsTimeLimitSaleInfoBean goodsTimeLimitSaleInfo;//限时折扣，没有时为null

        public String getGoodsid() {
            return goodsid;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public String getMainPic() {
            return mainPic;
        }

        public int getGoodstagid() {
            return goodstagid;
        }

        public int getMonthSlaesAmount() {
            return monthSlaesAmount;
        }

        public int getLikeAmount() {
            return likeAmount;
        }

        public List<SpeciListBean> getSpeciList() {
            return speciList;
        }

        public GoodsTimeLimitSaleInfoBean getGoodsTimeLimitSaleInfo() {
            return goodsTimeLimitSaleInfo;
        }
    }

    public static class SpeciListBean {
        /**
         * Held as a String, unlike the other prices, so parse it before doing any arithmetic.
         */
        private String coupons;//代金券额度
        private double unitPrice;//我连优惠价
        private double offlinePrice;//门市价
        private double discountPrice;//折扣价
        private boolean isDiscountPriceUsable;//折扣价是否可用

        public String getCoupons() {
            return coupons;
        }

        public double getUnitPrice() {
            return unitPrice;
        }

        public double getOfflinePrice() {
            return offlinePrice;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        /**
         * The getter name doubles the is prefix because the field itself is named
         * isDiscountPriceUsable.
         */
        public boolean isIsDiscountPriceUsable() {
            return isDiscountPriceUsable;
        }
    }

    public static class GoodsTimeLimitSaleInfoBean {
        /**
         * As in the store goods list, 85 means paying 85 percent, so a 10.00 price becomes 8.50.
         */
        private double discount;//折扣，85表示8.5折
        private int limitNum;//限购份数，0不限

        public double getDiscount() {
            return discount;
        }

        public int getLimitNum() {
            return limitNum;
        }
    }
}
