package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

/**
 * 店铺同城配送垫付情况
 */
public class StoreCityWideAdvanceResponse extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private double advanceCount;//平台垫付配送费累计
        private double wolianAmount;//我连专送垫付累计
        private boolean upperLimit;//是否已达垫付上限

        public double getAdvanceCount() {
            return advanceCount;
        }

        public void setAdvanceCount(double advanceCount) {
            this.advanceCount = advanceCount;
        }

        public double getWolianAmount() {
            return wolianAmount;
        }

        public void setWolianAmount(double wolianAmount) {
            this.wolianAmount = wolianAmount;
        }

        public boolean isUpperLimit() {
            return upperLimit;
        }

        public void setUpperLimit(boolean upperLimit) {
            this.upperLimit = upperLimit;
        }

        /**
         * 有未补足的垫付配送费
         */
        public boolean haveAdvanceMoney() {
            return advanceCount > 0;
        }
    }
}
