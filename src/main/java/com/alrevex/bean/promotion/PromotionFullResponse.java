/*
 * Holds a list of promotions, each with an id, name, status and start and end times, plus three
 * totals that are reported separately by status.
 */
package com.alrevex.bean.promotion;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class PromotionFullResponse extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {

        private List<PromotionsBean> promotions;
        /**
         * The three totals are taken as given; nothing here derives them from the promotions list,
         * so they need not match its size.
         */
        private int startTotalNum;
        private int noStartTotalNum;
        private int endTotalNum;

        public List<PromotionsBean> getPromotions() {
            return promotions;
        }

        public int getStartTotalNum() {
            return startTotalNum;
        }

        public int getNoStartTotalNum() {
            return noStartTotalNum;
        }

        public int getEndTotalNum() {
            return endTotalNum;
        }
    }

    public static class PromotionsBean implements Serializable {

        private String promotionId;
        private String promotionName;
        /** "1" not started, "2" running, "3" over. */
        private String status;
        /** Milliseconds. */
        private long startTime;
        /**
         * Read as a long, like startTime; nothing here checks that endTime comes after startTime.
         */
        private long endTime;

        public String getPromotionId() {
            return promotionId;
        }

        public String getPromotionName() {
            return promotionName;
        }

        /**
         * Returns the status string as given, so compare it with equals, not ==.
         */
        public String getStatus() {
            return status;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
