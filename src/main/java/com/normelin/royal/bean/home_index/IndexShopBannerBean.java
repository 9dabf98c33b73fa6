package com.normelin.royal.bean.home_index;

import java.io.Serializable;
import java.util.List;

/**
 * The banner row of the store home: whether promoted goods follow, and the promotion ads to show.
 */
public class IndexShopBannerBean implements Serializable {
    private boolean hasPromoteGood;
    private boolean hasNewGoods;
    private List<IndexBannerBean.PromotionAds> promotionAdsList;

    public IndexShopBannerBean(boolean hasPromoteGood, boolean hasNewGoods, List<IndexBannerBean.PromotionAds> promotionAdsList) {
        this.hasPromoteGood = hasPromoteGood;
        this.hasNewGoods = hasNewGoods;
        this.promotionAdsList = promotionAdsList;
    }

    public List<IndexBannerBean.PromotionAds> getPromotionAdsList() {
        return promotionAdsList;
    }
}
