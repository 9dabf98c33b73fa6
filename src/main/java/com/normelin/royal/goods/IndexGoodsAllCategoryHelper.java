/*
 * requestData passes this helper as the last argument, and destroyHelper cancels with the same
 * object. destroyHelper then sets the interface to null, so late callbacks are dropped.
 */
package com.normelin.royal.goods;

import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.GetCustomCategoryResponse;

/**
 * 店铺首页的全部分类：请求店铺的店内分类，结果交给界面。
 */
public class IndexGoodsAllCategoryHelper {

    private IndexGoodsAllCategoryInterface mInterface;

    public IndexGoodsAllCategoryHelper(IndexGoodsAllCategoryInterface aInterface) {
        mInterface = aInterface;
    }

    public void requestData(String storeId) {
        // The goods id argument is an empty string, so this request names no goods.
        ApiManager.getCustomCategory(storeId, "", new BaseMetaCallBack<GetCustomCategoryResponse>() {
            @Override
            public void onSuccess(GetCustomCategoryResponse response, int id) {
                if (mInterface != null) {
                    mInterface.loadDataSuccess(response.body);
                }
            }

            @Override
            public void onError(int code, String message, int id) {
                if (mInterface != null) {
                    mInterface.loadDataFailure(message);
                }
            }
        }, this);
    }

    public void destroyHelper() {
        ApiManager.cancel(this);
        mInterface = null;
    }
}
