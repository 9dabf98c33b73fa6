/*
 * Fetches one page of a store's goods in a custom category and hands the result to a
 * CustomCategoryGoodsInterface. Each request is an asynchronous POST of form parameters through
 * OkHttpClientManager. The reply's meta code decides between loadDataSuccess and loadDataFailure,
 * and transport errors also go to loadDataFailure.
 */
package com.normelin.royal.goods;

import android.text.TextUtils;

import com.normelin.royal.bean.goods.CustomCategoryGoodsBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class CustomCategoryGoodsHelper {

    /**
     * Receiver of results; each callback checks it for null before use.
     */
    private CustomCategoryGoodsInterface mGoodsInterface;

    public CustomCategoryGoodsHelper(CustomCategoryGoodsInterface clientInterface) {
        mGoodsInterface = clientInterface;
    }

    public void requestGoodsData(String storeId, String classId, int currPage) {
        String url = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/getStoreClassGoodsList";
        Map<String, String> params = new HashMap<>();
        params.put("user_id", AppTools.getLoginId());
        params.put("store_id", storeId);
        // A null or empty class id is sent as "0".
        params.put("class_id", TextUtils.isEmpty(classId) ? "0" : classId);
        params.put("page", String.valueOf(currPage));
        // Pages are fixed at 10 rows.
        params.put("page_size", String.valueOf(10));
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<CustomCategoryGoodsBean>() {

            @Override
            public void onError(Request request, Exception e) {
                if (mGoodsInterface != null) {
                    mGoodsInterface.loadDataFailure("加载失败");
                }
            }

            @Override
            public void onResponse(CustomCategoryGoodsBean response) {
                if (response != null) {
                    // Only meta code 200 counts as success; other codes pass on the server's
                    // description, and a null response reports the fixed message.
                    if (response.getMeta().getCode() == 200) {
                        if (mGoodsInterface != null) {
                            mGoodsInterface.loadDataSuccess(response.getBody());
                        }
                    } else {
                        if (mGoodsInterface != null) {
                            mGoodsInterface.loadDataFailure(response.getMeta().getDesc());
                        }
                    }
                } else {
                    if (mGoodsInterface != null) {
                        mGoodsInterface.loadDataFailure("加载失败");
                    }
                }
            }
        }, params);
    }
}
