/*
 * On success the implementer receives the body list of GetStoreCustomCategoryResponse; on failure
 * it receives only the error message.
 */
package com.normelin.royal.goods;

import com.alrevex.bean.goods.GetStoreCustomCategoryResponse;

import java.util.List;

/**
 * GoodsReleaseCompileCategoryChooseHelper 的结果回调。
 */
public interface GoodsReleaseCompileCategoryChooseInterface {
    void loadDataSuccess(List<GetStoreCustomCategoryResponse.ListBean> aList);

    void loadDataFailure(String aMessage);
}
