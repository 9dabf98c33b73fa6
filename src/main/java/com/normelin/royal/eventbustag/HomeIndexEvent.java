/*
 * Carries a store's two ids plus optional tags for the home pages. Only shopId and shopUserId come
 * from a constructor; the tags stay null and mine stays false until their setters run.
 */
package com.normelin.royal.eventbustag;

/**
 * Tells the pages of the store home which page tag should reload, and for which store.
 */
public class HomeIndexEvent {
    /**
     * The two ids have no setters, so they are fixed once the event is constructed.
     */
    private String shopId;
    private String shopUserId;
    private String shopTag;
    private String newTag;
    private String allTag;
    private String statusTag;
    private boolean mine;

    /**
     * The no-argument constructor leaves both ids null as well.
     */
    public HomeIndexEvent() {
    }

    public HomeIndexEvent(String shopId, String shopUserId) {
        this.shopId = shopId;
        this.shopUserId = shopUserId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopUserId() {
        return shopUserId;
    }

    public String getShopTag() {
        return shopTag;
    }

    public void setShopTag(String shopTag) {
        this.shopTag = shopTag;
    }

    public String getNewTag() {
        return newTag;
    }

    public void setNewTag(String newTag) {
        this.newTag = newTag;
    }

    public String getAllTag() {
        return allTag;
    }

    public void setAllTag(String allTag) {
        this.allTag = allTag;
    }

    public String getStatusTag() {
        return statusTag;
    }

    public void setStatusTag(String statusTag) {
        this.statusTag = statusTag;
    }

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }
}
