/*
 * Wraps the head-store and branch-store endpoints as static calls with no shared state. Each call
 * puts its arguments into a HashMapNotNull, converting int values with String.valueOf, and passes
 * the map and callback to the inherited postResquest at a UrlContainer address. It then returns
 * -1. Five of the calls first test one argument; when that argument is empty they return a numeric
 * code before any map is built, so postResquest is skipped and the callback is never handed on.
 */
package com.alrevex.api.shoppingmall;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.shoppingmall.AddStoreInfoBean;
import com.alrevex.bean.shoppingmall.StoreBranchDetailBean;
import com.alrevex.bean.shoppingmall.StoreBranchTypeBean;
import com.alrevex.bean.shoppingmall.StoreBranchsBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.response.BaseMetaResponse;

import java.util.HashMap;

/**
 * 总店 / 分店相关接口。返回 -1 表示请求已发出，其它值为参数校验码，此时不发请求、不回调。
 */
public class BranchAndHeadShopApi extends BaseApiImp {

    /**
     * 店铺的总分店类型
     */
    public static int getStoreBranchType(String storeid, BaseMetaCallBack<StoreBranchTypeBean> callBack) {
        // Callers should compare the result with -1. A 102 here means no request went out, so the
        // callback will never report back for this call.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        postResquest(UrlContainer.getStoreBranchType(), params, callBack);
        return -1;
    }

    /**
     * 设置总分店类型
     */
    public static int setStoreBranchType(String storeid, String branchType, BaseMetaCallBack<BaseMetaResponse> callBack) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        // branchType is posted unchecked. This method and resetStoreBranchType send identical keys
        // and differ only in the UrlContainer address.
        params.put("branchType", branchType);
        postResquest(UrlContainer.setStoreBranchType(), params, callBack);
        return -1;
    }

    /**
     * 切换回单店模式
     */
    public static int resetStoreBranchType(String storeid, String branchType, BaseMetaCallBack<BaseMetaResponse> callBack) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("branchType", branchType);
        postResquest(UrlContainer.resetStoreBranchType(), params, callBack);
        return -1;
    }

    /**
     * 按手机号或用户名查找要关联的总店或分店
     */
    public static int getBranchStoreInfo(String storeid, String branchType, String name, BaseMetaCallBack<AddStoreInfoBean> callBack) {
        // Only name is required; storeid and branchType are passed through even when empty.
        if (StringUtil.isEmpty(name)) {
            return 6000001;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("branchType", branchType);
        params.put("name", name);
        // Shares UrlContainer.getStoreInfo() with StoreMarketApi.getStoreInfo, which sends an int
        // type where this one sends branchType, so a change to that endpoint affects both lookups.
        postResquest(UrlContainer.getStoreInfo(), params, callBack);
        return -1;
    }

    /**
     * 发送关联申请
     */
    public static int sendStoreBranch(String storeid, String otherStoreid, String branchType, BaseMetaCallBack<BaseMetaResponse> callBack) {
        // Nothing is validated, so this method reaches postResquest and returns -1 for any input,
        // including empty ids.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("otherStoreid", otherStoreid);
        params.put("branchType", branchType);
        postResquest(UrlContainer.sendStoreBranch(), params, callBack);
        return -1;
    }

    /**
     * 总店或分店列表
     */
    public static int getStoreBranchs(String storeid, String branchType, String name, int page, int pageSize, BaseMetaCallBack<StoreBranchsBean> callBack) {
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("branchType", branchType);
        params.put("name", name);
        // There is no range check: page 1 and pageSize 20 are posted as "1" and "20", and 0 or
        // negative values go out as given.
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        postResquest(UrlContainer.getStoreBranchs(), params, callBack);
        return -1;
    }

    /**
     * 总店或分店详情（分类销售）
     */
    public static int getStoreBranchDetail(String otherStoreid, String branchType, int page, int pageSize, int sortType,
                                           BaseMetaCallBack<StoreBranchDetailBean> callBack) {
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("otherStoreid", otherStoreid);
        params.put("branchType", branchType);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        // The sort order is sent under the key "type", not "sortType".
        params.put("type", String.valueOf(sortType));
        postResquest(UrlContainer.getStoreBranchDetail(), params, callBack);
        return -1;
    }

    /**
     * 分店解除与总店的关联
     */
    public static int unbindStoreBranch(String storeid, String otherStoreid, BaseMetaCallBack<BaseMetaResponse> callBack) {
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("otherStoreid", otherStoreid);
        postResquest(UrlContainer.unbindStoreBranch(), params, callBack);
        return -1;
    }

    /**
     * 总店删除分店
     *
     * @param storeids 逗号分隔的分店id
     */
    public static int delStoreBranchs(String storeid, String storeids, BaseMetaCallBack<BaseMetaResponse> callBack) {
        // Only the id list is checked; storeid is not. A value such as "12,15" is posted
        // unchanged, with no splitting or trimming here.
        if (StringUtil.isEmpty(storeids)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("storeids", storeids);
        postResquest(UrlContainer.delStoreBranchs(), params, callBack);
        return -1;
    }
}
