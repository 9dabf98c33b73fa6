/*
 * Groups the value types used when creating a promotion: per-SKU price settings, a discount mode
 * and value, and a cash coupon value and cap, all as strings. SkusAdvn is Parcelable, so it can be
 * put into an Intent or Bundle. The outer class, Discount and Cashcoupon are Serializable.
 * SkusAdvn has setters for all six fields but a getter only for stock, while Discount and
 * Cashcoupon have getters only.
 */
package com.alrevex.bean.promotion;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CreatePromotionParams implements Serializable {

    public static class SkusAdvn implements Parcelable {

        private String goodsid;
        private String skuid;
        private String discountPrice;
        private String cashcoupon;
        private String minPrice;
        private String stock;


        /**
         * The empty constructor lets a caller build an instance and fill it through the setters.
         */
        public SkusAdvn() {
        }

        /**
         * Reads the six strings in the same order that writeToParcel writes them. Changing one
         * order without the other shifts values into the wrong fields.
         */
        protected SkusAdvn(Parcel in) {
            goodsid = in.readString();
            skuid = in.readString();
            discountPrice = in.readString();
            cashcoupon = in.readString();
            minPrice = in.readString();
            stock = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is goodsid, skuid, discountPrice, cashcoupon, minPrice, stock,
            // matching the Parcel constructor.
            dest.writeString(goodsid);
            dest.writeString(skuid);
            dest.writeString(discountPrice);
            dest.writeString(cashcoupon);
            dest.writeString(minPrice);
            dest.writeString(stock);
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds only strings and no file descriptors.
            return 0;
        }

        /**
         * Android finds this factory by the name CREATOR on a public static final field when it
         * rebuilds SkusAdvn from a Parcel.
         */
        public static final Creator<SkusAdvn> CREATOR = new Creator<SkusAdvn>() {
            @Override
            public SkusAdvn createFromParcel(Parcel in) {
                return new SkusAdvn(in);
            }

            @Override
            public SkusAdvn[] newArray(int size) {
                // Returns an array of nulls of the given size, which Parcel then fills when
                // reading arrays of this type.
                return new SkusAdvn[size];
            }
        };

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
        }

        public void setSkuid(String skuid) {
            this.skuid = skuid;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public void setCashcoupon(String cashcoupon) {
            this.cashcoupon = cashcoupon;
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

    /**
     * Discount has no setters or constructor arguments here, so both values stay null unless
     * filled another way.
     */
    public static class Discount implements Serializable {

        private String discountMode;
        private String discountValue;

        public String getDiscountMode() {
            return discountMode;
        }

        public String getDiscountValue() {
            return discountValue;
        }
    }

    /**
     * The cash coupon value and its maximum are strings, so parse them before comparing them or
     * doing arithmetic.
     */
    public static class Cashcoupon implements Serializable {

        private String cashcouponValue;
        private String cashcouponMax;

        public String getCashcouponValue() {
            return cashcouponValue;
        }

        public String getCashcouponMax() {
            return cashcouponMax;
        }
    }
}
