/*
 * Reads store goods lists using parameter maps built by the caller, and saves which goods are
 * linked to a custom category. The two list reads pass the map straight to getResquest without a
 * tag. The save checks classId, posts the added and removed ids together with a tag, and returns
 * 6000021 without posting when classId is empty.
 */
package com.alrevex.api.goods;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.cityexpress.EmptyBodyResponse;
import com.alrevex.bean.goods.GoodManagerBean;
import com.alrevex.bean.goods.SelectCategoryGoodsResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品管理接口。返回 -1 表示请求已发出，其它值为参数校验码，此时不发请求、不回调。
 */
public class GoodsApi extends BaseApiImp {

    /**
     * 商品管理列表，参数由调用方组装
     */
    public static int getManageStoreGoodsList(Map<String, String> params, BaseMetaCallBack<GoodManagerBean> callBack) {
        // The caller's map is passed on as given, so null values are filtered only if the caller
        // built it as a HashMapNotNull.
        getResquest(UrlContainer.getManagerStoreGoodsList(), params, callBack);
        return -1;
    }

    /**
     * 选择关联到分类的门店商品列表，参数由调用方组装
     */
    public static int getStoreGoodsList(Map<String, String> params, BaseMetaCallBack<SelectCategoryGoodsResponse> callBack) {
        getResquest(UrlContainer.getStoreGoodsList(), params, callBack);
        return -1;
    }

    /**
     * 保存分类下的商品
     *
     * @param goodsIds       新关联的商品id，逗号分隔
     * @param deleteGoodsIds 取消关联的商品id，逗号分隔
     */
    public static int saveCategoryGoods(String classId, String goodsIds, String deleteGoodsIds, BaseMetaCallBack<EmptyBodyResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(classId)) {
            return 6000021;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("class_id", classId);
        // Added and removed ids go in one request, so linking and unlinking for the category take
        // a single call. Either list may be null and is then left out.
        params.put("goods_ids", goodsIds);
        params.put("delete_goods_ids", deleteGoodsIds);
        postResquest(UrlContainer.saveCustomCategoryGoods(), params, callBack, tag);
        return -1;
    }
}
