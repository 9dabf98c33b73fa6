/*
 * Holds one specification combination as four Strings, an id, a display name, a price and a stock,
 * each with its own getter and setter. Every field is a String, so the whole bean goes through
 * Java serialization unchanged.
 */
package com.alrevex.bean.goods;

import java.io.Serializable;

public class SpecificationCombinationBean implements Serializable {

    private String combinationId;
    private String combinationPrice;
    /**
     * Stock and price are text, so callers parse them before doing arithmetic; both stay null
     * until set.
     */
    private String combinationStock;
    private String combinationName;

    public String getCombinationId() {
        return combinationId;
    }

    public void setCombinationId(String combinationId) {
        this.combinationId = combinationId;
    }

    public String getCombinationPrice() {
        return combinationPrice;
    }

    public void setCombinationPrice(String combinationPrice) {
        this.combinationPrice = combinationPrice;
    }

    public String getCombinationStock() {
        return combinationStock;
    }

    public void setCombinationStock(String combinationStock) {
        this.combinationStock = combinationStock;
    }

    public String getCombinationName() {
        return combinationName;
    }

    public void setCombinationName(String combinationName) {
        this.combinationName = combinationName;
    }
}
