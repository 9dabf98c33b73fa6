/*
 * Response listing a user's coupons for an order, each with coupon and user-coupon ids, face and
 * threshold amounts, a type and a validity window.
 */
package com.alrevex.bean.shops;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class OrderUserCouponListBean extends BaseMetaResponse {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {

        private int couponid;
        private int usercouponid;
        /**
         * The amounts are doubles, so a sum such as 0.1 + 0.2 will not be exact.
         */
        private double faceamount;
        private double reachamount;
        private String type;
        /**
         * The window bounds are long numbers; this class does not fix their unit.
         */
        private long effectstarttime;
        private long effectendtime;

        public int getCouponid() {
            return couponid;
        }

        public int getUsercouponid() {
            return usercouponid;
        }

        public double getFaceamount() {
            return faceamount;
        }

        public double getReachamount() {
            return reachamount;
        }

        public String getType() {
            return type;
        }

        public long getEffectstarttime() {
            return effectstarttime;
        }

        public long getEffectendtime() {
            return effectendtime;
        }
    }
}
