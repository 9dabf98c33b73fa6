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

    public void setBody(List<BodyBean> body) {
        this.body = body;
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

        public void setGoodsid(String goodsid) {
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

        public List<SpeciListBean> getSpeciList() {
            return speciList;
        }

        public void setSpeciList(List<SpeciListBean> speciList) {
            this.speciList = speciList;
        }

        public GoodsTimeLimitSaleInfoBean getGoodsTimeLimitSaleInfo() {
            return goodsTimeLimitSaleInfo;
        }

        public void setGoodsTimeLimitSaleInfo(GoodsTimeLimitSaleInfoBean goodsTimeLimitSaleInfo) {
            this.goodsTimeLimitSaleInfo = goodsTimeLimitSaleInfo;
        }
    }

    public static class SpeciListBean {
        private String coupons;//代金券额度
        private double unitPrice;//我连优惠价
        private double offlinePrice;//门市价
        private double discountPrice;//折扣价
        private boolean isDiscountPriceUsable;//折扣价是否可用

        public String getCoupons() {
            return coupons;
        }

        public void setCoupons(String coupons) {
            this.coupons = coupons;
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

        public boolean isIsDiscountPriceUsable() {
            return isDiscountPriceUsable;
        }

        public void setIsDiscountPriceUsable(boolean isDiscountPriceUsable) {
            this.isDiscountPriceUsable = isDiscountPriceUsable;
        }
    }

    public static class GoodsTimeLimitSaleInfoBean {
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
