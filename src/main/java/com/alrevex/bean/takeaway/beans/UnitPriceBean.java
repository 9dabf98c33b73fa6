/*
 * Wraps a points pricing response: the body carries the member fund pool total, the total frozen
 * points and the unit price used to convert points, all held as strings.
 */
package com.alrevex.bean.takeaway.beans;

import com.alrevex.response.BaseMetaResponse;

public class UnitPriceBean extends BaseMetaResponse {
    public UnitPriceBody body;

    /**
     * Static nested, so it can be instantiated on its own; the numeric values stay strings and
     * callers must parse them before any arithmetic.
     */
    public static class UnitPriceBody {
        private String id;//id
        private String totalFunds;//会员总账户资金池
        private String totalPoints;//用户总冻结积分
        private String unitPriceOfPoints;//用于积分换算的单价

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTotalFunds() {
            return totalFunds;
        }

        public void setTotalFunds(String totalFunds) {
            this.totalFunds = totalFunds;
        }

        public String getTotalPoints() {
            return totalPoints;
        }

        public void setTotalPoints(String totalPoints) {
            this.totalPoints = totalPoints;
        }

        public String getUnitPriceOfPoints() {
            return unitPriceOfPoints;
        }

        public void setUnitPriceOfPoints(String unitPriceOfPoints) {
            this.unitPriceOfPoints = unitPriceOfPoints;
        }
    }
}
