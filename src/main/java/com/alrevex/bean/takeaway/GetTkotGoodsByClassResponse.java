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

    public void setBody(List<ClassGoodsBean> body) {
        this.body = body;
    }

    public static class ClassGoodsBean {
        private int classid;
        private List<Goods> goodsList;

        public int getClassid() {
            return classid;
        }

        public void setClassid(int classid) {
            this.classid = classid;
        }

        public List<Goods> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<Goods> goodsList) {
            this.goodsList = goodsList;
        }
    }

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

        public void setGoodsid(int goodsid) {
            this.goodsid = goodsid;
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

        public void setGoodsDesc(String goodsDesc) {
            this.goodsDesc = goodsDesc;
        }

        public String getMainPic() {
            return mainPic;
        }

        public void setMainPic(String mainPic) {
            this.mainPic = mainPic;
        }

        public int getGoodstagid() {
            return goodstagid;
        }

        public void setGoodstagid(int goodstagid) {
            this.goodstagid = goodstagid;
        }

        public int getMonthSlaesAmount() {
            return monthSlaesAmount;
        }

        public void setMonthSlaesAmount(int monthSlaesAmount) {
            this.monthSlaesAmount = monthSlaesAmount;
        }

        public int getLikeAmount() {
            return likeAmount;
        }

        public void setLikeAmount(int likeAmount) {
            this.likeAmount = likeAmount;
        }

        public int getIsFreeGoods() {
            return isFreeGoods;
        }

        public void setIsFreeGoods(int isFreeGoods) {
            this.isFreeGoods = isFreeGoods;
        }

        public String getFreeGoodsDesc() {
            return freeGoodsDesc;
        }

        public void setFreeGoodsDesc(String freeGoodsDesc) {
            this.freeGoodsDesc = freeGoodsDesc;
        }

        public List<Spec> getSpeciList() {
            return speciList;
        }

        public void setSpeciList(List<Spec> speciList) {
            this.speciList = speciList;
        }

        public SaleInfo getGoodsTimeLimitSaleInfo() {
            return goodsTimeLimitSaleInfo;
        }

        public void setGoodsTimeLimitSaleInfo(SaleInfo goodsTimeLimitSaleInfo) {
            this.goodsTimeLimitSaleInfo = goodsTimeLimitSaleInfo;
        }
    }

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

        public void setGoodsspeciid(int goodsspeciid) {
            this.goodsspeciid = goodsspeciid;
        }

        public String getSpeciName() {
            return speciName;
        }

        public void setSpeciName(String speciName) {
            this.speciName = speciName;
        }

        public int getInventory() {
            return inventory;
        }

        public void setInventory(int inventory) {
            this.inventory = inventory;
        }

        public double getCoupons() {
            return coupons;
        }

        public void setCoupons(double coupons) {
            this.coupons = coupons;
        }

        public double getMealBoxFare() {
            return mealBoxFare;
        }

        public void setMealBoxFare(double mealBoxFare) {
            this.mealBoxFare = mealBoxFare;
        }

        public double getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }

        public double getOfflinePrice() {
            return offlinePrice;
        }

        public void setOfflinePrice(double offlinePrice) {
            this.offlinePrice = offlinePrice;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        public int getIsDefaultSpeci() {
            return isDefaultSpeci;
        }

        public void setIsDefaultSpeci(int isDefaultSpeci) {
            this.isDefaultSpeci = isDefaultSpeci;
        }

        public boolean isDiscountPriceUsable() {
            return isDiscountPriceUsable;
        }

        public void setIsDiscountPriceUsable(boolean isDiscountPriceUsable) {
            this.isDiscountPriceUsable = isDiscountPriceUsable;
        }
    }

    public static class SaleInfo {
        private double discount;//折扣，85表示8.5折
        private int limitNum;//限购份数，0不限

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public int getLimitNum() {
            return limitNum;
        }

        public void setLimitNum(int limitNum) {
            this.limitNum = limitNum;
        }
    }
}
