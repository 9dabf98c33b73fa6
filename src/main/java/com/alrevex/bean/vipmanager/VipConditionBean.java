/*
 * Groups query conditions for member screens. A deal filter, made of a time span, a price range
 * and a deal-count range, is paired either with a member filter in VipUserEventBean or with a
 * potential-user filter in VipPotentialUserEventBean. Every class only stores its constructor
 * arguments without any checks, so a min above its max, or a null part, passes through unchanged.
 */
package com.alrevex.bean.vipmanager;

public class VipConditionBean {
    // 总 bean
    public static class VipUserEventBean {
        /**
         * The deal part has the same VipDealQueryBean type as in the potential-user pairing, so
         * one deal filter object fits either pairing.
         */
        public VipDealQueryBean dealQueryBean;
        public VipUserQueryBean userQueryBean;

        public VipUserEventBean(VipDealQueryBean dealQueryBean, VipUserQueryBean userQueryBean) {
            this.dealQueryBean = dealQueryBean;
            this.userQueryBean = userQueryBean;
        }
    }
    
    public static class VipPotentialUserEventBean {
        public VipDealQueryBean dealQueryBean;
        public VipUserPotentialQueryBean userPotentialQueryBean;
        
        public VipPotentialUserEventBean(VipDealQueryBean dealQueryBean, VipUserPotentialQueryBean userPotentialQueryBean) {
            this.dealQueryBean = dealQueryBean;
            this.userPotentialQueryBean = userPotentialQueryBean;
        }
    }


    // 交易客户 bean
    public static class VipDealQueryBean {
        public long mStartTime;
        public long mEndTime;
        public double minPrice;
        public double maxPrice;
        public int minDealTimes;
        public int maxDealTimes;

        /**
         * Constructor parameters map one to one onto fields, with startTime and endTime going into
         * the m-prefixed fields.
         */
        public VipDealQueryBean(long startTime, long endTime, double minPrice, double maxPrice, int minDealTimes, int maxDealTimes) {
            mStartTime = startTime;
            mEndTime = endTime;
            this.minPrice = minPrice;
            this.maxPrice = maxPrice;
            this.minDealTimes = minDealTimes;
            this.maxDealTimes = maxDealTimes;
        }
    }

    // 会员用户 bean
    public static class VipUserQueryBean {
        public int sex;
        public int cityId;
        public int lableid;
        public int memberRankId;

        /**
         * The argument order is sex, cityId, lableid, memberRankId, and swapping any two of these
         * ints still compiles silently.
         */
        public VipUserQueryBean(int sex, int cityId , int lableid, int memberRankId) {
            this.sex = sex;
            this.cityId = cityId;
            this.lableid = lableid;
            this.memberRankId = memberRankId;
        }
    }

    // 潜在用户 bean
    public static class VipUserPotentialQueryBean {
        public int sex;
        public int int_invitTime;
        public int cityId;

        public VipUserPotentialQueryBean(int sex, int int_invitTime, int cityId) {
            this.sex = sex;
            this.int_invitTime = int_invitTime;
            this.cityId = cityId;
        }
    }


}
