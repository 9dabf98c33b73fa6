/*
 * The constructor takes only the pager position. The three tags start as null and can be filled
 * through their setters. A receiver should treat a null tag as not set.
 */
package com.alrevex.bean.index;

/**
 * Asks the home pages to refresh: the pager position and the tag of each page.
 */
public class StarRefreshEvent {

    private int currentPagerPosition;
    private String starTag;
    private String recommendTag;
    private String windowTag;

    public StarRefreshEvent(int currentPagerPosition) {
        this.currentPagerPosition = currentPagerPosition;
    }

    public int getCurrentPagerPosition() {
        return currentPagerPosition;
    }

    public String getStarTag() {
        return starTag;
    }

    public void setStarTag(String starTag) {
        this.starTag = starTag;
    }

    public String getRecommendTag() {
        return recommendTag;
    }

    public void setRecommendTag(String recommendTag) {
        this.recommendTag = recommendTag;
    }

    public String getWindowTag() {
        return windowTag;
    }

    public void setWindowTag(String windowTag) {
        this.windowTag = windowTag;
    }
}
