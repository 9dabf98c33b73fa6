/*
 * On success the implementer gets the response body as a list of category beans; on failure it
 * gets only the error message.
 */
package com.normelin.royal.goods;

import com.alrevex.bean.goods.GetCustomCategoryResponse;

import java.util.List;

/**
 * IndexGoodsAllCategoryHelper 的结果回调。
 */
public interface IndexGoodsAllCategoryInterface {
    void loadDataSuccess(List<GetCustomCategoryResponse.BodyBean> list);

    void loadDataFailure(String msg);
}
