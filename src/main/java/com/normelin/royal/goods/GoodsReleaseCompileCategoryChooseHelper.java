/*
 * requestData passes this helper as the last argument of the request, and destroyHelper cancels
 * with the same object. destroyHelper also sets the interface to null, and both callbacks check
 * for null, so a reply that arrives after destroy is ignored.
 */
package com.normelin.royal.goods;

import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.GetStoreCustomCategoryResponse;

/**
 * 发布/编辑商品时选择店内分类：请求店铺的分类（带上商品 id 时服务器标出该商品已在的分类），结果交给界面。
 */
public class GoodsReleaseCompileCategoryChooseHelper {

    private GoodsReleaseCompileCategoryChooseInterface mInterface;

    public GoodsReleaseCompileCategoryChooseHelper(GoodsReleaseCompileCategoryChooseInterface aInterface) {
        mInterface = aInterface;
    }

    public void requestData(String storeId, String goodsId) {
        ApiManager.getStoreCustomCategory(storeId, goodsId, new BaseMetaCallBack<GetStoreCustomCategoryResponse>() {
            @Override
            public void onSuccess(GetStoreCustomCategoryResponse response, int id) {
                // Only response.body, the category list, reaches the interface.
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
