/*
 * Summary head of a store's review page: the overall, store and rider scores, the counts of
 * unanswered reviews and unanswered bad reviews, and the popular tags.
 */
package com.alrevex.bean.takeaway;

import java.util.List;

/**
 * 店铺评分及热门评价标签
 */
public class TakeAwayEvaluateHeadBean {
    private float comprehensiveScore;//综合评分
    private float storeScore;//10分制
    private float riderScore;//10分制
    private int unansweredNums;//未回复数
    private int unansweredBadCommentsNums;//未回复差评数
    /**
     * Each popular tag comes as a StorePopularTagBean with its id, name and count.
     */
    private List<StorePopularTagBean> storePopularTagVOList;

    public float getComprehensiveScore() {
        return comprehensiveScore;
    }

    public float getStoreScore() {
        return storeScore;
    }

    public float getRiderScore() {
        return riderScore;
    }

    public int getUnansweredNums() {
        return unansweredNums;
    }

    public int getUnansweredBadCommentsNums() {
        return unansweredBadCommentsNums;
    }

    public List<StorePopularTagBean> getStorePopularTagVOList() {
        return storePopularTagVOList;
    }
}
