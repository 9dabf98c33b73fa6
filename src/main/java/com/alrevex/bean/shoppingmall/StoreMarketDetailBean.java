/*
 * Response with a mall store's detail: name, logo, phone, rating, floor, lock state, monthly sales
 * amount, member count and sales per category, with a last-page flag for paging.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 商场内店铺详情及分类销量
 */
public class StoreMarketDetailBean extends BaseMetaResponse {

    public BodyBean body;

    /**
     * Serializable along with its nested class, so the whole body can be serialized.
     */
    public static class BodyBean implements Serializable {
        public int userid;
        public String storename;
        public String logo;
        public String contacter_phone;
        public float hprate;//好评率（10分制）
        public int floorid;
        public String market_floor_name;
        public int look;//2 店铺已锁定
        public String month_sales_amount;
        public int memberCount;
        public boolean isLastPage;
        public List<StoreClassIndexsBean> storeClassIndexs;

        public static class StoreClassIndexsBean implements Serializable {
            public int class_id;
            public String class_name;
            public int sales;
        }
    }
}
