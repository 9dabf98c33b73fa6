/*
 * Describes the goods that can be picked for a promotion: the answer body holds a list of goods,
 * and each good has its SKU specs. GoodsBean and SkuSpecicss implement Parcelable so they can be
 * passed between Android components, while the outer beans are Serializable. Each Parcelable
 * writes its fields in a fixed order, and its Parcel constructor, reached through the static
 * CREATOR, reads them back in that same order.
 */
package com.alrevex.bean.promotion;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class PromotionActiveGoodResponse extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {

        /**
         * Stays null unless filled from outside, so check it before iterating.
         */
        private List<GoodsBean> goods;

        public List<GoodsBean> getGoods() {
            return goods;
        }
    }

    /**
     * One goods entry; a Parcel is read by position, so the field order in writeToParcel and in
     * the Parcel constructor must stay identical.
     */
    public static class GoodsBean implements Parcelable {

        private String skuName;
        private String skuImg;
        private String price;
        /**
         * Crosses a Parcel as a single byte: 1 for true and 0 for false.
         */
        private boolean includePromotion;
        private List<SkuSpecicss> skuSpecicss;
        private String goodsid;
        private String skuid;
        /**
         * Public and settable but has no getter; it is written to the Parcel with the other
         * fields, so its value survives a round trip.
         */
        public boolean showEdit; // 本地：是否选中


        /**
         * A no-arg constructor that leaves every field null or false, for building instances
         * without a Parcel.
         */
        public GoodsBean() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel wrote them; a field added to only
         * one of the two methods would shift every later value into the wrong field.
         */
        protected GoodsBean(Parcel in) {
            skuName = in.readString();
            skuImg = in.readString();
            price = in.readString();
            // Any nonzero byte reads as true, and writeToParcel writes only 1 or 0, so a true
            // written as 1 comes back as true.
            includePromotion = in.readByte() != 0;
            // Rebuilds the list through SkuSpecicss.CREATOR; a null list written by writeTypedList
            // comes back as null, not as an empty list.
            skuSpecicss = in.createTypedArrayList(SkuSpecicss.CREATOR);
            goodsid = in.readString();
            skuid = in.readString();
            showEdit = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(skuName);
            dest.writeString(skuImg);
            dest.writeString(price);
            dest.writeByte((byte) (includePromotion ? 1 : 0));
            // Writes each spec through its own writeToParcel, so SkuSpecicss must also keep its
            // read and write order in step.
            dest.writeTypedList(skuSpecicss);
            dest.writeString(goodsid);
            dest.writeString(skuid);
            dest.writeByte((byte) (showEdit ? 1 : 0));
        }

        @Override
        public int describeContents() {
            // Returns zero because no file descriptors are written.
            return 0;
        }

        /**
         * Android finds this field by name when unparceling, so it must stay public, static, final
         * and named CREATOR.
         */
        public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
            @Override
            public GoodsBean createFromParcel(Parcel in) {
                return new GoodsBean(in);
            }

            @Override
            public GoodsBean[] newArray(int size) {
                // Returns an array of nulls of the requested length, as Creator requires.
                return new GoodsBean[size];
            }
        };

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getSkuImg() {
            return skuImg;
        }

        public void setSkuImg(String skuImg) {
            this.skuImg = skuImg;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public boolean isIncludePromotion() {
            return includePromotion;
        }

        public void setIncludePromotion(boolean includePromotion) {
            this.includePromotion = includePromotion;
        }

        public List<SkuSpecicss> getSkuSpecicss() {
            return skuSpecicss;
        }

        public void setSkuSpecicss(List<SkuSpecicss> skuSpecicss) {
            this.skuSpecicss = skuSpecicss;
        }

        public String getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
        }

        public String getSkuid() {
            return skuid;
        }

        public void setSkuid(String skuid) {
            this.skuid = skuid;
        }

        public void setShowEdit(boolean showEdit) {
            this.showEdit = showEdit;
        }
    }

    /**
     * One SKU variant; its prices, coupon, minimum price and stock are all strings, so callers
     * must parse them before any arithmetic.
     */
    public static class SkuSpecicss implements Parcelable {

        private String skuId;
        private String skuName;
        private String price;
        private String discountPrice;
        private String cashCoupon;
        private String minPrice;
        private String stock;


        public SkuSpecicss() {
        }

        /**
         * Reads the seven strings in the same order that writeToParcel writes them.
         */
        protected SkuSpecicss(Parcel in) {
            skuId = in.readString();
            skuName = in.readString();
            price = in.readString();
            discountPrice = in.readString();
            cashCoupon = in.readString();
            minPrice = in.readString();
            stock = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(skuId);
            dest.writeString(skuName);
            dest.writeString(price);
            dest.writeString(discountPrice);
            dest.writeString(cashCoupon);
            dest.writeString(minPrice);
            dest.writeString(stock);
        }

        @Override
        public int describeContents() {
            // Returns zero because no file descriptors are written.
            return 0;
        }

        /**
         * Used by Android, and by GoodsBean's createTypedArrayList when it rebuilds the spec list.
         */
        public static final Creator<SkuSpecicss> CREATOR = new Creator<SkuSpecicss>() {
            @Override
            public SkuSpecicss createFromParcel(Parcel in) {
                return new SkuSpecicss(in);
            }

            @Override
            public SkuSpecicss[] newArray(int size) {
                return new SkuSpecicss[size];
            }
        };

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getCashCoupon() {
            return cashCoupon;
        }

        public void setCashCoupon(String cashCoupon) {
            this.cashCoupon = cashCoupon;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(String minPrice) {
            this.minPrice = minPrice;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }
    }
}
