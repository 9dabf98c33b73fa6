/*
 * Carries the store list returned after filtering; each entry has display data, delivery options,
 * distance and promotions, plus one local flag for the UI.
 */
package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖筛选后的店铺列表
 */
public class SearchstorelistResponse extends BaseMetaResponse {

    public List<SearchstorelistResponseBody> body;

    public static class SearchstorelistResponseBody {
        public String storeid;
        public String storename;
        public String logo;
        /**
         * Score is a float, while order amounts, fees and send time stay strings that need
         * parsing.
         */
        public float score;
        public boolean send_wolian;//我连专送
        public boolean send_ddzt;//到店自提
        public String month_order_amount;
        public String min_order_price;
        public String send_fare;
        public String avg_send_cost_time;
        public double distance;//米
        /**
         * The promotions for the row; the local expand flag below holds whether the list is shown
         * expanded.
         */
        public ArrayList<SearchstorelistResponseBodyPromotionlist> promotionlist;

        /** 本地：活动列表是否展开 */
        public boolean salesIsExpande;
    }

    /**
     * Same shape as the quality-pick PromotionBean but a separate type, so the two cannot be used
     * in place of each other.
     */
    public static class SearchstorelistResponseBodyPromotionlist {
        public String iconUrl;
        public String rule;
    }
}
