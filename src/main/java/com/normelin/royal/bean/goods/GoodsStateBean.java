/*
 * Pairs a numeric state id with its display name. Unlike most beans here, both fields have
 * setters, so it can be built in code, and stateId is 0 until it is set.
 */
package com.normelin.royal.bean.goods;

import java.io.Serializable;

public class GoodsStateBean implements Serializable {
    private int stateId;
    private String stateName;

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}
