/*
 * Reports the delivery fees advanced for a store: a running total, a separate total under
 * wolianAmount, and whether the cap has been reached. haveAdvanceMoney derives the outstanding-fee
 * check from these values.
 */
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

    public static class BodyBean {
        private double advanceCount;//平台垫付配送费累计
        private double wolianAmount;//我连专送垫付累计
        private boolean upperLimit;//是否已达垫付上限

        public double getAdvanceCount() {
            return advanceCount;
        }

        public double getWolianAmount() {
            return wolianAmount;
        }

        public boolean isUpperLimit() {
            return upperLimit;
        }

        /**
         * 有未补足的垫付配送费
         */
        public boolean haveAdvanceMoney() {
            // Only advanceCount is checked: 0 or less gives false and 0.01 gives true.
            // wolianAmount and upperLimit do not affect the result.
            return advanceCount > 0;
        }
    }
}
