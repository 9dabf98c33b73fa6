/*
 * Carries the hot-sale recommendation list for its "more" page; each body entry pairs a store with
 * one goods item, its distance and a recommendation reason.
 */
package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 热销推荐（更多）
 */
public class HotSaleRecommendResponse extends BaseMetaResponse {

    private List<HotSaleRecommendBody> body;

    public List<HotSaleRecommendBody> getBody() {
        return body;
    }

    public static class HotSaleRecommendBody {
        public String storeid;
        public String storename;
        public double distance;//米
        public String goodsid;
        public String goods_name;
        public String main_pic;
        /**
         * Sales, likes and price arrive as strings, so callers must parse them before doing
         * arithmetic.
         */
        public String month_slaes_amount;
        public String like_amount;
        public String unit_price;
        public String hotrecommend_reasons;//推荐理由
    }
}
