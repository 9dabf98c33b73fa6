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

        public String getPromotionId() {
            return promotionId;
        }
    }
}
