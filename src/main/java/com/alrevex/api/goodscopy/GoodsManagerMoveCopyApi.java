/*
 * Sends the requests behind copying and moving goods between stores. These cover listing and
 * searching the other store's goods, listing this store's goods, listing branches, and copying or
 * moving the chosen ids. Each store is sent as an id plus an int type, where 1 means takeaway and
 * 0 means retail. Every call posts through postResquest with the caller's tag. Only the copy and
 * the main-to-branch transfer validate input: they return 6000014 for empty goods ids without
 * posting.
 */
package com.alrevex.api.goodscopy;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.goodscopy.BranchGoodsListResponse;
import com.alrevex.bean.goodscopy.BranchStoreListReponse;
import com.alrevex.bean.shoppingmall.MoveCopyResponse;
import com.alrevex.bean.shoppingmall.StoreCopyMoveResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;

import java.util.HashMap;

/**
 * 总店与分店之间复制、移动商品的接口。店铺类型：1 外卖，0 零售。
 * 返回 -1 表示请求已发出，其它值为参数校验码，此时不发请求、不回调。
 */
public class GoodsManagerMoveCopyApi extends BaseApiImp {

    /**
     * 对方店铺的商品列表
     */
    public static int goodsList(String sortType, int page, int myStoreType, String myStoreid, int relStoreType, String relStoreid, Object tag,
                                BaseMetaCallBack<BranchGoodsListResponse> callBack) {
        HashMap<String, String> params = new HashMapNotNull<>();
        // sortType is passed as text without any check, and a null value is left out of the form.
        params.put("sortType", sortType);
        params.put("page", String.valueOf(page));
        // Both store types are ints sent as text; for example, a retail store looking at a
        // takeaway store sends myStoreType "0" and relStoreType "1".
        params.put("myStoreType", String.valueOf(myStoreType));
        params.put("myStoreid", myStoreid);
        params.put("relStoreType", String.valueOf(relStoreType));
        params.put("relStoreid", relStoreid);
        postResquest(UrlContainer.goodsList(), params, callBack, tag);
        return -1;
    }

    /**
     * 按名称搜索对方店铺的商品
     */
    public static int searchGoodsList(String goodsName, int myStoreType, String myStoreid, int relStoreType, String relStoreid, Object tag,
                                      BaseMetaCallBack<BranchGoodsListResponse> callBack) {
        HashMap<String, String> params = new HashMapNotNull<>();
        // Unlike goodsList, no page is sent, so the search covers only what the server returns for
        // a single request.
        params.put("goodsName", goodsName);
        params.put("myStoreType", String.valueOf(myStoreType));
        params.put("myStoreid", myStoreid);
        params.put("relStoreType", String.valueOf(relStoreType));
        params.put("relStoreid", relStoreid);
        postResquest(UrlContainer.searchGoodsList(), params, callBack, tag);
        return -1;
    }

    /**
     * 把商品复制到另一家店
     *
     * @param goodsIds 逗号分隔的商品id
     */
    public static int copyGoods(String goodsIds, int fromStoreType, String fromStoreid, int toStoreType, String toStoreid, Object tag,
                                BaseMetaCallBack<StoreCopyMoveResponse> callBack) {
        // Only the id list is checked; the store ids and types are sent as given even when they
        // are empty.
        if (StringUtil.isEmpty(goodsIds)) {
            return 6000014;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        // goodsIds is sent as is, such as "11,12,13", with no splitting or trimming.
        params.put("goodsIds", goodsIds);
        params.put("fromStoreType", String.valueOf(fromStoreType));
        params.put("fromStoreid", fromStoreid);
        params.put("toStoreType", String.valueOf(toStoreType));
        params.put("toStoreid", toStoreid);
        postResquest(UrlContainer.copyGoods(), params, callBack, tag);
        return -1;
    }

    /**
     * 本店商品列表（选择要复制或移动的商品）
     */
    public static int getMyGoodsList(int category, int page, int pageSize, int isupdownshelf, String storeid, Object tag,
                                     BaseMetaCallBack<BranchGoodsListResponse> callBack) {
        HashMap<String, String> params = new HashMapNotNull<>();
        // All four ints are sent as decimal text; category, pageSize and isupdownshelf are not
        // range-checked.
        params.put("category", String.valueOf(category));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("isupdownshelf", String.valueOf(isupdownshelf));
        params.put("storeid", storeid);
        postResquest(UrlContainer.getMyGoodsList(), params, callBack, tag);
        return -1;
    }

    /**
     * 总店的分店列表
     */
    public static int getBranchStoreList(int deliverType, String storeid, Object tag, BaseMetaCallBack<BranchStoreListReponse> callBack) {
        HashMap<String, String> params = new HashMapNotNull<>();
        // deliverType is sent as decimal text, and storeid is the main store whose branches are
        // listed.
        params.put("deliverType", String.valueOf(deliverType));
        params.put("storeid", storeid);
        postResquest(UrlContainer.getBranchStoreList(), params, callBack, tag);
        return -1;
    }

    /**
     * 总店把商品复制或移动到分店
     *
     * @param isCopy true 复制，false 移动
     * @param stores 逗号分隔的分店id
     * @param gids   逗号分隔的商品id
     */
    public static int mainMoveAndCopyToBranchCopy(boolean isCopy, String stores, String gids, String storeid, int deliverType, Object tag,
                                                  BaseMetaCallBack<MoveCopyResponse> callBack) {
        // stores is not checked, so an empty branch list still reaches the server once gids is
        // present.
        if (StringUtil.isEmpty(gids)) {
            return 6000014;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("stores", stores);
        params.put("gids", gids);
        params.put("storeid", storeid);
        params.put("deliverType", String.valueOf(deliverType));
        // isCopy only picks the endpoint; the form is identical, so copy and move differ solely by
        // URL.
        postResquest(isCopy ? UrlContainer.mainToBranchCopy() : UrlContainer.mainToBranchMoveGoods(), params, callBack, tag);
        return -1;
    }
}
