/*
 * Models a takeaway store's goods grouped by class. body is a list of ClassGoodsBean entries, each
 * holding a classid and its Goods. Each Goods holds its Spec price variants and an optional
 * SaleInfo with a time-limited discount. Fields are private and read through getters; only the
 * goods name, the spec inventory and the sale limit have setters, so those three can be changed on
 * the parsed objects.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 外卖店铺某分类下的商品
 */
public class GetTkotGoodsByClassResponse extends BaseMetaResponse {

    private List<ClassGoodsBean> body;

    public List<ClassGoodsBean> getBody() {
        return body;
    }

    /**
     * Groups goods under one classid. goodsList is never defaulted, so it stays null unless it is
     * set.
     */
    public static class ClassGoodsBean {
        private int classid;
        private List<Goods> goodsList;

        public int getClassid() {
            return classid;
        }

        public List<Goods> getGoodsList() {
            return goodsList;
        }
    }

    /**
     * One goods item. Callers must null-check getGoodsTimeLimitSaleInfo before reading the
     * discount or the limit.
     */
    public static class Goods {
        private int goodsid;
        private String goodsName;
        private String goodsDesc;
        private String mainPic;
        private int goodstagid;//商品标签
        private int monthSlaesAmount;//月售
        private int likeAmount;//点赞数
        private int isFreeGoods;//1 零元赠品
        private String freeGoodsDesc;
        private List<Spec> speciList;
        private SaleInfo goodsTimeLimitSaleInfo;//限时折扣，没有时为null

        public int getGoodsid() {
            return goodsid;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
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

        public int getIsFreeGoods() {
            return isFreeGoods;
        }

        public String getFreeGoodsDesc() {
            return freeGoodsDesc;
        }

        public List<Spec> getSpeciList() {
            return speciList;
        }

        public SaleInfo getGoodsTimeLimitSaleInfo() {
            return goodsTimeLimitSaleInfo;
        }
    }

    /**
     * One purchasable spec of a goods item. Three prices sit side by side (unitPrice, offlinePrice
     * and discountPrice), and the isDiscountPriceUsable flag tells whether discountPrice may be
     * used.
     */
    public static class Spec {
        private int goodsspeciid;
        private String speciName;
        private int inventory;//库存
        private double coupons;//代金券额度
        private double mealBoxFare;//餐盒费
        private double unitPrice;//我连优惠价
        private double offlinePrice;//门市价
        private double discountPrice;//折扣价
        private int isDefaultSpeci;//是否默认规格
        private boolean isDiscountPriceUsable;//折扣价是否可用

        public int getGoodsspeciid() {
            return goodsspeciid;
        }

        public String getSpeciName() {
            return speciName;
        }

        public int getInventory() {
            return inventory;
        }

        /**
         * This is the only setter on Spec. The new stock lives in this object only, and nothing
         * here sends it anywhere.
         */
        public void setInventory(int inventory) {
            this.inventory = inventory;
        }

        public double getCoupons() {
            return coupons;
        }

        public double getMealBoxFare() {
            return mealBoxFare;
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

        public int getIsDefaultSpeci() {
            return isDefaultSpeci;
        }

        public boolean isDiscountPriceUsable() {
            return isDiscountPriceUsable;
        }
    }

    public static class SaleInfo {
        /**
         * On a 100 scale, 85 means paying 85 percent, so a 20.00 spec costs 17.00.
         */
        private double discount;//折扣，85表示8.5折
        /**
         * Any limit check must treat 0 as no cap, not as a cap of zero items.
         */
        private int limitNum;//限购份数，0不限

        public double getDiscount() {
            return discount;
        }

        public int getLimitNum() {
            return limitNum;
        }

        public void setLimitNum(int limitNum) {
            this.limitNum = limitNum;
        }
    }
}
