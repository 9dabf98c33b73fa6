/*
 * Promotion data for one goods item. The top level carries type, status, remaining and limit
 * counts, display texts, a start and end time as longs, and a base and discounted price as
 * doubles. priceRuleList repeats price, discount price and stock for each specification by ruleId,
 * so a screen can show either the headline figures or those of the chosen specification.
 */
package com.alrevex.bean.goods;

import java.io.Serializable;
import java.util.List;

public class GoodsPromotionInfoBean implements Serializable {

    private int promotionType; // 3 秒杀
    private int status; // 1 预热 2 进行中
    /**
     * residueNum and limitnum are ints and read 0 when missing, so 0 cannot be told apart from an
     * absent value.
     */
    private int residueNum;
    private int limitnum;
    private String promotionTagDesc;
    private String rule;
    /**
     * The times are raw longs from the response. This class applies no unit conversion or
     * time-zone conversion.
     */
    private long promotionStartTime;
    private long promotionEndTime;
    /**
     * Prices are doubles, so sums or differences of them may carry binary rounding error.
     */
    private double discountPrice;
    private double price;
    private List<PromotionSpec> priceRuleList;

    public int getPromotionType() {
        return promotionType;
    }

    public int getStatus() {
        return status;
    }

    public int getResidueNum() {
        return residueNum;
    }

    public int getLimitnum() {
        return limitnum;
    }

    public String getPromotionTagDesc() {
        return promotionTagDesc;
    }

    public String getRule() {
        return rule;
    }

    public long getPromotionStartTime() {
        return promotionStartTime;
    }

    public long getPromotionEndTime() {
        return promotionEndTime;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public double getPrice() {
        return price;
    }

    public List<PromotionSpec> getPriceRuleList() {
        return priceRuleList;
    }

    /**
     * One entry per specification. ruleId is the key to match against the chosen specification.
     */
    public static class PromotionSpec implements Serializable {

        private String ruleId;
        private double price;
        private double discountPrice;
        private int stock;

        public String getRuleId() {
            return ruleId;
        }

        public double getPrice() {
            return price;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public int getStock() {
            return stock;
        }
    }
}
