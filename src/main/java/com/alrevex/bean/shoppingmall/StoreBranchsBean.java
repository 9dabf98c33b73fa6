/*
 * Response with one page of a head store's branches as StoreInfoBean items, plus an isLastPage
 * flag.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 总店的分店列表
 */
public class StoreBranchsBean extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public boolean isLastPage;
        public List<StoreInfoBean> stores;
    }
}
