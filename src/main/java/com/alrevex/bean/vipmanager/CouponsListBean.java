/*
 * Lists a store's coupons split into discount coupons and cash coupons, each a Serializable bean
 * read through getters. Both kinds share a face amount, a reach amount, a validity window, publish
 * and received counts and an effective flag. Discount coupons add a scope type, a restrict count
 * and a promotion-join flag. The only writable field on either kind is the local isdel flag, which
 * setIsdel toggles while the list is being edited.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class CouponsListBean extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    /**
     * Serializable together with both nested coupon types, so the body and its lists serialize as
     * one object.
     */
    public static class BodyBean implements Serializable {

        private List<DiscouponBean> discCouponList;
        private List<CashcouponBean> cashCouponList;

        public List<DiscouponBean> getDiscCouponList() {
            return discCouponList;
        }

        public List<CashcouponBean> getCashCouponList() {
            return cashCouponList;
        }

        public static class DiscouponBean implements Serializable {

            /**
             * Discount coupons use discCouponid and cash coupons use cashCouponid, so code that
             * handles both must read the right getter.
             */
            private int discCouponid;
            private int type; // 1 店铺 0 商品
            private int isEffected; // 1 生效
            /**
             * Amounts are doubles, while ids, flags and counts are ints.
             */
            private double faceAmount;
            private double reachAmount;
            private int restrictNum;
            private int isJoinPromotion;
            /**
             * Start and end of the validity window as long timestamps.
             */
            private long effectStartTime;
            private long effectEndTime;
            /**
             * Kept as separate ints; nothing here checks recivedNum against publishNum.
             */
            private int publishNum;
            private int recivedNum;
            /**
             * Not server data; it starts false on construction and only setIsdel changes it.
             */
            private boolean isdel; // 本地：编辑状态

            public int getDiscCouponid() {
                return discCouponid;
            }

            public int getType() {
                return type;
            }

            public int getIsEffected() {
                return isEffected;
            }

            public double getFaceAmount() {
                return faceAmount;
            }

            public double getReachAmount() {
                return reachAmount;
            }

            public int getRestrictNum() {
                return restrictNum;
            }

            public int getIsJoinPromotion() {
                return isJoinPromotion;
            }

            public long getEffectStartTime() {
                return effectStartTime;
            }

            public long getEffectEndTime() {
                return effectEndTime;
            }

            public int getPublishNum() {
                return publishNum;
            }

            public int getRecivedNum() {
                return recivedNum;
            }

            /**
             * Returns the local edit flag last set by setIsdel.
             */
            public boolean isdel() {
                return isdel;
            }

            /**
             * Stores edit state on the bean itself, so replacing the list with new instances
             * resets every item to false.
             */
            public void setIsdel(boolean isdel) {
                this.isdel = isdel;
            }
        }

        /**
         * Same shape as DiscouponBean without type, restrictNum and isJoinPromotion. The two share
         * no base class, so a change to a common field must be made in both.
         */
        public static class CashcouponBean implements Serializable {

            private int cashCouponid;
            private int isEffected; // 1 生效
            private double faceAmount;
            private double reachAmount;
            private long effectStartTime;
            private long effectEndTime;
            private int publishNum;
            private int recivedNum;
            /**
             * Local edit flag as on DiscouponBean; it starts false on construction.
             */
            private boolean isdel; // 本地：编辑状态

            public int getCashCouponid() {
                return cashCouponid;
            }

            public int getIsEffected() {
                return isEffected;
            }

            public double getFaceAmount() {
                return faceAmount;
            }

            public double getReachAmount() {
                return reachAmount;
            }

            public long getEffectStartTime() {
                return effectStartTime;
            }

            public long getEffectEndTime() {
                return effectEndTime;
            }

            public int getPublishNum() {
                return publishNum;
            }

            public int getRecivedNum() {
                return recivedNum;
            }

            public boolean isdel() {
                return isdel;
            }

            public void setIsdel(boolean isdel) {
                this.isdel = isdel;
            }
        }
    }
}
