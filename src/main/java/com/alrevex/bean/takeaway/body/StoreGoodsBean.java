/*
 * A store goods item that can be written into and rebuilt from an Android Parcel, together with
 * its specifications and optional time-limited sale info, which are Parcelable too. Server fields
 * come with the item, while categoryId and categoryName are set locally and buyNum, invalid and
 * sellOut are public state for reordering and display; all of them travel through the Parcel. The
 * Parcel constructor and writeToParcel must read and write the same fields in the same order,
 * since a Parcel is a flat stream with no field names.
 */
package com.alrevex.bean.takeaway.body;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 外卖店铺的一个商品；categoryId/categoryName由分类展开时填入
 */
public class StoreGoodsBean implements Parcelable {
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
    private GoodsTimeLimitSaleInfo goodsTimeLimitSaleInfo;//限时折扣，没有时为null
    private int categoryId;//本地：所属分类
    private String categoryName;
    public int buyNum;//再次购买的份数
    public boolean invalid;//已失效
    public boolean sellOut;//已售罄

    /**
     * Builds an item without a Parcel; every field keeps its default of 0, null or false.
     */
    public StoreGoodsBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding a field means adding it
     * at the same position in both methods, or every later value is read from the wrong offset.
     */
    protected StoreGoodsBean(Parcel in) {
        goodsid = in.readInt();
        goodsName = in.readString();
        goodsDesc = in.readString();
        mainPic = in.readString();
        goodstagid = in.readInt();
        monthSlaesAmount = in.readInt();
        likeAmount = in.readInt();
        isFreeGoods = in.readInt();
        freeGoodsDesc = in.readString();
        // Rebuilds the specification list through Spec.CREATOR, pairing with writeTypedList; a
        // list written as null comes back as null.
        speciList = in.createTypedArrayList(Spec.CREATOR);
        // Uses this class's loader so the Parcel can instantiate it; a null written by
        // writeParcelable reads back as null, fitting its optional role.
        goodsTimeLimitSaleInfo = in.readParcelable(GoodsTimeLimitSaleInfo.class.getClassLoader());
        categoryId = in.readInt();
        categoryName = in.readString();
        buyNum = in.readInt();
        // Booleans travel as one byte each, and any non-zero byte reads back as true.
        invalid = in.readByte() != 0;
        sellOut = in.readByte() != 0;
    }

    /**
     * Writes every field, including the locally set ones, so a rebuilt copy keeps its category,
     * buy count and both flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(goodsid);
        dest.writeString(goodsName);
        dest.writeString(goodsDesc);
        dest.writeString(mainPic);
        dest.writeInt(goodstagid);
        dest.writeInt(monthSlaesAmount);
        dest.writeInt(likeAmount);
        dest.writeInt(isFreeGoods);
        dest.writeString(freeGoodsDesc);
        dest.writeTypedList(speciList);
        // Passes flags on so the nested Parcelable sees the same write context.
        dest.writeParcelable(goodsTimeLimitSaleInfo, flags);
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeInt(buyNum);
        // Example: invalid true writes byte 1, which the constructor turns back into true through
        // the != 0 check.
        dest.writeByte((byte) (invalid ? 1 : 0));
        dest.writeByte((byte) (sellOut ? 1 : 0));
    }

    /**
     * Returns 0, as no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Factory the Android runtime uses to rebuild items from a Parcel and to size arrays; the
     * Parcelable contract requires a static field named CREATOR.
     */
    public static final Creator<StoreGoodsBean> CREATOR = new Creator<StoreGoodsBean>() {
        @Override
        public StoreGoodsBean createFromParcel(Parcel in) {
            return new StoreGoodsBean(in);
        }

        @Override
        public StoreGoodsBean[] newArray(int size) {
            return new StoreGoodsBean[size];
        }
    };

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

    public GoodsTimeLimitSaleInfo getGoodsTimeLimitSaleInfo() {
        return goodsTimeLimitSaleInfo;
    }

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * Nothing in this class fills the category, so it stays 0 and null until a caller sets it.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * One purchasable specification with stock, fees and three prices; Parcelable in the same
     * fixed-order way as the outer class, with defaultBuy the only public, locally set field.
     */
    public static class Spec implements Parcelable {
        private int goodsspeciid;
        private String speciName;
        private int inventory;//库存
        private int stock;//活动库存
        private double coupons;//代金券额度
        private double mealBoxFare;//餐盒费
        private double unitPrice;//我连优惠价
        private double offlinePrice;//门市价
        private double discountPrice;//折扣价
        private int isDefaultSpeci;//是否默认规格
        private boolean isDiscountPriceUsable;//折扣价是否可用
        public boolean defaultBuy;//再次购买时选中的规格

        /**
         * Leaves every number 0 and both flags false.
         */
        public Spec() {
        }

        /**
         * Must match Spec.writeToParcel field for field: int, string, two ints, five doubles, an
         * int, then two flag bytes.
         */
        protected Spec(Parcel in) {
            goodsspeciid = in.readInt();
            speciName = in.readString();
            inventory = in.readInt();
            stock = in.readInt();
            coupons = in.readDouble();
            mealBoxFare = in.readDouble();
            unitPrice = in.readDouble();
            offlinePrice = in.readDouble();
            discountPrice = in.readDouble();
            isDefaultSpeci = in.readInt();
            // One byte per flag, decoded as true for any non-zero value.
            isDiscountPriceUsable = in.readByte() != 0;
            defaultBuy = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(goodsspeciid);
            dest.writeString(speciName);
            dest.writeInt(inventory);
            dest.writeInt(stock);
            dest.writeDouble(coupons);
            dest.writeDouble(mealBoxFare);
            dest.writeDouble(unitPrice);
            dest.writeDouble(offlinePrice);
            dest.writeDouble(discountPrice);
            dest.writeInt(isDefaultSpeci);
            dest.writeByte((byte) (isDiscountPriceUsable ? 1 : 0));
            dest.writeByte((byte) (defaultBuy ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Spec> CREATOR = new Creator<Spec>() {
            @Override
            public Spec createFromParcel(Parcel in) {
                return new Spec(in);
            }

            @Override
            public Spec[] newArray(int size) {
                return new Spec[size];
            }
        };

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
         * Inventory and stock are the only Spec values with setters, so they are the only ones a
         * caller can change after loading.
         */
        public void setInventory(int inventory) {
            this.inventory = inventory;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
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

        public boolean getIsDiscountPriceUsable() {
            return isDiscountPriceUsable;
        }
    }

    /**
     * Time-limited sale data: purchase limit, status text and start time as text; also Parcelable,
     * written and read in the order limitNum, timeLimitStatus, promotionStartTime.
     */
    public static class GoodsTimeLimitSaleInfo implements Parcelable {
        private int limitNum;//限购份数，0不限
        private String timeLimitStatus;//1 抢购中 2 即将开抢
        private String promotionStartTime;//开抢时间（毫秒）

        public GoodsTimeLimitSaleInfo() {
        }

        /**
         * Reads the three fields in write order; status and start time stay strings, so the caller
         * parses the start time before any time arithmetic.
         */
        protected GoodsTimeLimitSaleInfo(Parcel in) {
            limitNum = in.readInt();
            timeLimitStatus = in.readString();
            promotionStartTime = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(limitNum);
            dest.writeString(timeLimitStatus);
            dest.writeString(promotionStartTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GoodsTimeLimitSaleInfo> CREATOR = new Creator<GoodsTimeLimitSaleInfo>() {
            @Override
            public GoodsTimeLimitSaleInfo createFromParcel(Parcel in) {
                return new GoodsTimeLimitSaleInfo(in);
            }

            @Override
            public GoodsTimeLimitSaleInfo[] newArray(int size) {
                return new GoodsTimeLimitSaleInfo[size];
            }
        };

        public int getLimitNum() {
            return limitNum;
        }

        /**
         * The only setter in this class; by the field note, 0 means no purchase limit.
         */
        public void setLimitNum(int limitNum) {
            this.limitNum = limitNum;
        }

        public String getTimeLimitStatus() {
            return timeLimitStatus;
        }

        public String getPromotionStartTime() {
            return promotionStartTime;
        }
    }
}
