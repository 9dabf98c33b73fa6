/*
 * A filter tab pairing a numeric state id with its label; both have setters, so tabs can be built
 * locally rather than only received.
 */
package com.alrevex.bean.takeaway;

/**
 * 评价筛选页签
 */
public class TakeawayEvaluateStatusBean {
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
