/*
 * Response with one page of a mall's stores as StoreInfoBean items, plus an isLastPage flag.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 商场店铺列表
 */
public class StoreMarketsBean extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public boolean isLastPage;
        public List<StoreInfoBean> stores;
    }
}
