/*
 * Carries the quality-pick store list for its "more" page; each entry describes a store with its
 * order thresholds, score, reason, a few sample goods and its promotions.
 */
package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 品质优选（更多）
 */
public class QualityRecommendResponse extends BaseMetaResponse {

    private List<QualityRecommendBody> body;

    public List<QualityRecommendBody> getBody() {
        return body;
    }

    public static class QualityRecommendBody {
        public String storeid;
        public String storename;
        public String logo;
        public double distance;//米
        /**
         * Minimum order, delivery fee and score are strings, so parse them before comparing or
         * summing.
         */
        public String min_order_price;
        public String send_fare;
        public String store_score;
        public String qualitypreferred_reason;//优选理由
        public List<QualityRecommendStoreGoodBean> storeGoods;
        public List<PromotionBean> promotionlist;
    }

    /**
     * A promotion badge made of an icon image address and its rule text.
     */
    public static class PromotionBean {
        public String iconUrl;
        public String rule;
    }
}
