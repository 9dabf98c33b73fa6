/*
 * Response with a head or branch store's profile, its figures for sales, income, members and goods
 * on sale, its location, pictures, a nested store_list entry and sales per category.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 总店/分店详情及分类销量
 */
public class StoreBranchDetailBean extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public String storeid;
        /**
         * An int here, while StoreListBean.userid below is a string.
         */
        public int userid;
        public int store_type;//0 普通店铺
        public String storename;
        public String logo;
        public String merchant_name;//商家名称
        public String contacter;
        public String contacter_phone;
        public String address;
        public String information;//店铺介绍
        public int authorized;//2 已认证
        public float hprate;//好评率（10分制）
        public int salesCount;//销量
        public String currentAmount;//本月收入
        public int memberCount;//会员数
        public int saleNum;//在售商品数量
        /**
         * Coordinates are doubles here, while StoreMarketIndexBean keeps them as strings.
         */
        public double longitude;
        public double latitude;
        public boolean lastPage;
        public StoreListBean store_list;
        public List<ShopPicBean> shopPic;//商家图片
        public List<StoreClassIndexsBean> storeClassIndexs;

        public static class StoreListBean {
            public String userid;
            public String name;
        }

        public static class ShopPicBean {
            public String storeimg;
            public String storetumb;
        }

        /**
         * One category with its sales count, keyed by store_id and class_id.
         */
        public static class StoreClassIndexsBean {
            public int store_id;
            public int class_id;
            public String class_name;
            public int sales;
        }
    }
}
