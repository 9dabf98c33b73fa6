/*
 * Wraps a single promotion count in a body object on top of BaseMetaResponse.
 */
package com.alrevex.bean.promotion;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class MarketingPromotionCount extends BaseMetaResponse {

    /**
     * Stays null unless filled from outside, so calling getBody().getPromotionCount() without a
     * check can throw.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {

        private int promotionCount;

        public int getPromotionCount() {
            return promotionCount;
        }
    }
}
