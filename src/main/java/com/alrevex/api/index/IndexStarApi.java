/*
 * Loads the home screen's data: the display type, promotion banner, star stores, promotion goods,
 * recommended categories and local window, plus a store's categories and township data. The home
 * requests go through getResquest without a tag, while the last two post to the PHP backend
 * through phpPostResquest with a tag. Depending on the call, location is sent either as longitude
 * and latitude or as province, city and area ids. Only getStoreClassList validates input,
 * returning 102 for an empty storeid; every other method always sends and returns -1.
 */
package com.alrevex.api.index;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.TownShipData;
import com.alrevex.bean.index.CategoryAndGoodsListBean;
import com.alrevex.bean.index.HomeLocalWindowBean;
import com.alrevex.bean.index.IndexCategoryBean;
import com.alrevex.bean.index.IndexExcessiveBean;
import com.alrevex.bean.index.StarBannerBean;
import com.alrevex.bean.index.StarRecommendGoodsBean;
import com.alrevex.bean.index.StarStoresListBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;

import java.util.HashMap;

/**
 * 首页（明星店铺、本地橱窗、推荐）相关接口。返回 -1 表示请求已发出，其它值为参数校验码，此时不发请求、不回调。
 */
public class IndexStarApi extends BaseApiImp {

    /**
     * 首页过渡页信息（首页展示方式）
     */
    public static int getExcessiveInfo(String token, String userid, String longitude, String latitude, BaseMetaCallBack<IndexExcessiveBean> callBack) {
        HashMap<String, String> params = new HashMapNotNull<>();
        // token and userid are not checked; when they are null they are left out, and the request
        // goes out without them.
        params.put("token", token);
        params.put("userid", userid);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        // This call is located by coordinates, while the banner, star-store, category and window
        // calls use region ids.
        getResquest(UrlContainer.homeDisplayType(), params, callBack);
        return -1;
    }

    /**
     * 首页促销轮播
     */
    public static int getStarBannerData(String token, String userid, String provid, String cityid, String areaid, BaseMetaCallBack<StarBannerBean> callBack) {
        // Region ids are plain strings; a null one is dropped, so the server sees fewer location
        // fields rather than a "null" value.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("token", token);
        params.put("userid", userid);
        params.put("provid", provid);
        params.put("cityid", cityid);
        params.put("areaid", areaid);
        getResquest(UrlContainer.homePromotion(), params, callBack);
        return -1;
    }

    /**
     * 明星店铺列表
     */
    public static int getStarStoreList(String token, String userid, String provid, String cityid, String areaid, int page,
                                       BaseMetaCallBack<StarStoresListBean> callBack) {
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("token", token);
        params.put("userid", userid);
        params.put("provid", provid);
        params.put("cityid", cityid);
        params.put("areaid", areaid);
        // page is an int here but a String in getHomePromotionExtList; in both cases it reaches
        // the server as text.
        params.put("page", String.valueOf(page));
        getResquest(UrlContainer.homeStarShop(), params, callBack);
        return -1;
    }

    /**
     * 某促销的推荐商品
     */
    public static int getHomePromotionExtList(String token, String userid, String promId, String longitude, String latitude, String page,
                                              BaseMetaCallBack<StarRecommendGoodsBean> callBack) {
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("token", token);
        params.put("userid", userid);
        params.put("promId", promId);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        // page is sent exactly as the caller formats it, with no parsing or check, and a null page
        // is left out.
        params.put("page", page);
        getResquest(UrlContainer.homePromotionExtList(), params, callBack);
        return -1;
    }

    /**
     * 推荐分类及商品
     */
    public static int getCategoryAndGoodsList(String provid, String cityid, String areaid, BaseMetaCallBack<CategoryAndGoodsListBean> callBack) {
        // No token or userid is sent for this call; only the region ids go out.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("provid", provid);
        params.put("cityid", cityid);
        params.put("areaid", areaid);
        getResquest(UrlContainer.categoryAndGoodsList(), params, callBack);
        return -1;
    }

    /**
     * 本地橱窗
     */
    public static int getStarHomeLocalWindowList(String provid, String cityid, String areaid, int page, int pageSize,
                                                 BaseMetaCallBack<HomeLocalWindowBean> callBack) {
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("provid", provid);
        params.put("cityid", cityid);
        params.put("areaid", areaid);
        // page and pageSize are sent as decimal text without range checks.
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        getResquest(UrlContainer.homeLocalWindowList(), params, callBack);
        return -1;
    }

    /**
     * 店铺的商品分类（PHP）
     */
    public static int getStoreClassList(String storeid, BaseMetaCallBack<IndexCategoryBean> callBack, Object tag) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        // Posted to the PHP backend with the tag, unlike the home requests above.
        phpPostResquest(UrlContainer.getStoreClassList(), params, callBack, tag);
        return -1;
    }

    /**
     * 乡镇数据，带上本地数据的更新时间（PHP）
     */
    public static int getTownsShipData(String updateTime, BaseMetaCallBack<TownShipData> callBack, Object tag) {
        HashMap<String, String> params = new HashMapNotNull<>();
        // update_time is passed as given; a null value is left out, so the request then carries no
        // time at all.
        params.put("update_time", updateTime);
        phpPostResquest(UrlContainer.getTownShipUrl(), params, callBack, tag);
        return -1;
    }
}
