/*
 * Holds member-statistics counts and formats three of them for display through getWan, which
 * shortens values above 10000 to tenths of 万.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

import java.text.DecimalFormat;

public class TransTotalPotentialMemberNumBean extends BaseMetaResponse {

    public Body body;

    public static class Body {

        public int transactionNum; //交易客户数

        public int totalMemberNum; //总会员数

        public int potentialMemberNum; //预测潜在客户数

        public int transIncreaseNum; //预测新增交易客户数

        public int increasePotentialMemberNum; // 预测新增会员数

        public int increaseNum; // 预测新增总会员数


        public String getTransactionNum() {
            return  getWan(transactionNum);
        }

        public String getTotalMemberNum() {
            return getWan(totalMemberNum);
        }

        public String getPotentialMemberNum() {
            return getWan(potentialMemberNum);
        }

    }

    /**
     * For example, 12345 becomes 1.2345 and prints as "1.2万". Exactly 10000 is not above the
     * limit, so it stays "10000", and negative values stay plain too.
     */
    public static String getWan(int num){
        if(num > 10000){
            return new DecimalFormat("0.0").format((0.0+num)/10000)+"万";
        }
        return num+"";
    }
}
