/*
 * Details of a member gift package: body.giftPackage holds a discount coupon template, a cash
 * coupon template, a discount, points and an is_double flag. Every level is Serializable and
 * read-only through getters, so the whole tree can be serialized as one object.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class GiftPackageDetailBean extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {

        /**
         * Callers reach the package as getBody().getGiftPackage(); either step is null if the
         * response leaves it unset.
         */
        private GiftPackageBean giftPackage;

        public GiftPackageBean getGiftPackage() {
            return giftPackage;
        }

        public static class GiftPackageBean implements Serializable {

            /**
             * Each coupon reference is a template id and name, not an issued coupon; either object
             * stays null when it is not set.
             */
            private Discoupon discoupon;
            private Cashcoupon cashcoupon;
            /**
             * A double, unlike the int points and flag; this code does not fix its scale.
             */
            private double discount;
            private int fonta; // 积分
            /**
             * An int flag whose values are not enumerated in this code.
             */
            private int is_double;

            public Discoupon getDiscoupon() {
                return discoupon;
            }

            public Cashcoupon getCashcoupon() {
                return cashcoupon;
            }

            public double getDiscount() {
                return discount;
            }

            public int getFonta() {
                return fonta;
            }

            public int getIs_double() {
                return is_double;
            }

            public static class Discoupon implements Serializable {

                private int discoupon_templateid;
                private String discoupon_templatename;

                public int getDiscoupon_templateid() {
                    return discoupon_templateid;
                }

                public String getDiscoupon_templatename() {
                    return discoupon_templatename;
                }
            }

            public static class Cashcoupon implements Serializable {

                private int cashcoupon_templateid;
                private String cashcoupon_templatename;

                public int getCashcoupon_templateid() {
                    return cashcoupon_templateid;
                }

                public String getCashcoupon_templatename() {
                    return cashcoupon_templatename;
                }
            }
        }
    }
}
