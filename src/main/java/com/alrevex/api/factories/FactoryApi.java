/*
 * Sends form-encoded POST requests for factory search, factory details, categories and goods.
 * Every method follows the same path: it builds the endpoint URL from the current base host, fills
 * a string map with parameters (many of them only when non-empty), and posts that map through
 * OkHttpUtils, which delivers the typed result to the caller's BaseMetaCallBack. All methods but
 * getFactoryInfo pass the finished map to ParamHelper.generateKey just before sending. The methods
 * are static and keep no state between calls.
 */
package com.alrevex.api.factories;

import android.text.TextUtils;

import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamHelper;
import com.alrevex.bean.factories.AutoPullGoodsResult;
import com.alrevex.bean.factories.CityFactoryGoodsResponse;
import com.alrevex.bean.factories.FactoryCategoryResponse;
import com.alrevex.bean.factories.FactoryChinaInfoResponse;
import com.alrevex.bean.factories.FactoryDetailInfoReponse;
import com.alrevex.bean.factories.FactoryErpGoodsDetailResponse;
import com.alrevex.bean.factories.FactoryGoodsByCategoryResult;
import com.alrevex.bean.factories.FactoryGoodsRequestResult;
import com.alrevex.bean.factories.FactoryIndexTopInfoResponse;
import com.alrevex.bean.factories.FactorySearchIndexResponse;
import com.alrevex.bean.factories.categories.IndustryFactoryResponse;
import com.alrevex.bean.factories.categories.IndustryRecommendCategoryResponse;
import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.AppUtil;
import com.alrevex.utils.Md5Util;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 厂商接口调用 Api
 */
public class FactoryApi {

    /**
     * 注意,这里的 keyword 其实是厂商名称
     * 城市厂商列表
     */
    public static void searchFactory(String industryId, String provId, String cityId, String areaId, String longitude, String latitude, String page, String pageSize, String keyword, BaseMetaCallBack<FactorySearchIndexResponse> baseMetaCallBack) {
        // The base host is read on every call, so a host change applies to the next request.
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Factory/Search/index";
        Map<String, String> requestParams = new HashMap<>();
        // An empty industry id leaves the field out, so the search is not limited to one industry.
        if (!TextUtils.isEmpty(industryId)) {
            requestParams.put("distributor_industry_id", industryId);
        }
        // A region id of "0" is treated like an empty one. For example, provId "0" with cityId
        // "12" sends only cityid=12.
        if (!TextUtils.isEmpty(provId) && !"0".equals(provId))
            requestParams.put("provid", provId);
        if (!TextUtils.isEmpty(cityId) && !"0".equals(cityId))
            requestParams.put("cityid", cityId);
        if (!TextUtils.isEmpty(areaId) && !"0".equals(areaId))
            requestParams.put("areaid", areaId);
        // Coordinates and paging go in unconditionally, even when null or empty. searchGoods
        // instead drops a partial coordinate pair.
        requestParams.put("longitude", longitude);
        requestParams.put("latitude", latitude);
        requestParams.put("page", page);
        requestParams.put("pagesize", pageSize);
        // An empty keyword is left out rather than sent as a blank filter.
        if (!TextUtils.isEmpty(keyword)) {
            requestParams.put("keyword", keyword);
        }

        // Called only after the last put, so the map it receives is complete. Each method in this
        // class keeps this order.
        ParamHelper.generateKey(requestParams);

        // The map entries become form fields, and the parsed response or failure goes to the
        // callback.
        OkHttpUtils.post().url(url)
                .params(requestParams).build()
                .execute(baseMetaCallBack);
    }

    /**
     * 城市商品列表
     */
    public static void searchGoods(String industryId, String provId, String cityId, String areaId, String longitude, String latitude, String page, String keyword, String curAreaId, BaseMetaCallBack<CityFactoryGoodsResponse> baseMetaCallBack) {
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Factory/Search/goods";
        Map<String, String> requestParams = new HashMap<>();
        if (!TextUtils.isEmpty(industryId)) {
            requestParams.put("distributor_industry_id", industryId);
        }
        if (!TextUtils.isEmpty(provId) && !"0".equals(provId))
            requestParams.put("provid", provId);
        if (!TextUtils.isEmpty(cityId) && !"0".equals(cityId))
            requestParams.put("cityid", cityId);
        if (!TextUtils.isEmpty(areaId) && !"0".equals(areaId))
            requestParams.put("areaid", areaId);
        // Coordinates are sent only as a pair. For example, longitude "113.2" with an empty
        // latitude sends neither field.
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            requestParams.put("longitude", longitude);
            requestParams.put("latitude", latitude);
        }
        requestParams.put("page", page);
        // cur_areaid is always sent, even when empty. It is separate from the areaid filter above,
        // which skips "0".
        requestParams.put("cur_areaid", curAreaId);
        if (!TextUtils.isEmpty(keyword)) {
            requestParams.put("keyword", keyword);
        }

        ParamHelper.generateKey(requestParams);

        OkHttpUtils.post().url(url)
                .params(requestParams).build()
                .execute(baseMetaCallBack);
    }

    /**
     * 获取当前厂商比价信息
     */
    public static void getFactoryTopInfo(String factoryId, String provId, String cityId, String areaId, BaseMetaCallBack<FactoryIndexTopInfoResponse> baseMetaCallBack) {
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Factory/Index/FactoryIndexTopInfo";
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("factory_id", factoryId);
        // Unlike the search methods, "0" is not filtered here: provId "0" is sent as provid=0.
        if (!TextUtils.isEmpty(provId)) {
            requestParams.put("provid", provId);
        }
        if (!TextUtils.isEmpty(cityId)) {
            requestParams.put("cityid", cityId);
        }
        if (!TextUtils.isEmpty(areaId)) {
            requestParams.put("areaid", areaId);
        }
        ParamHelper.generateKey(requestParams);

        OkHttpUtils.post().url(url)
                .params(requestParams).build()
                .execute(baseMetaCallBack);
    }

    /**
     * 基于 ERP 的厂商详情页获取详细数据
     */
    public static void getFactoryInfo(String factoryId, BaseMetaCallBack<FactoryDetailInfoReponse> baseMetaCallBack) {
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Factory/Index/getFactoryInfo";
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("factory_id", factoryId);
        // ver is the app version code turned into a decimal string by concatenation, and dvt is
        // always "2".
        requestParams.put("ver", "" + AppUtil.getVersionCode(BaseApplication.getInstance().getApplicationContext()));
        requestParams.put("dvt", "2");
        // This method builds its own key field instead of calling ParamHelper.generateKey. The key
        // is the MD5 of factoryId followed by a fixed suffix. A null factoryId becomes the text
        // "null" in that concatenation.
        requestParams.put("key", Md5Util.getInstance().getMD5String(factoryId + "YOUR_KEY_SALT"));
        OkHttpUtils.post().url(url)
                .params(requestParams).build()
                .execute(baseMetaCallBack);
    }

    /**
     * 获取厂商地理位置与营业执照、和品牌信息
     */
    public static void getChinaFactoryInfo(String factoryId, BaseMetaCallBack<FactoryChinaInfoResponse> baseMetaCallBack) {
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Factory/Index/chinaFactoryInfo";
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("factory_id", factoryId);

        ParamHelper.generateKey(requestParams);

        OkHttpUtils.post().url(url)
                .params(requestParams).build()
                .execute(baseMetaCallBack);
    }

    /**
     * 找商圈的添加代言时,获取商品分类,还有获取进入商品分类里面时的分类获取分类时的接口
     */
    public static void getFactoryCategory(String id, BaseMetaCallBack<FactoryCategoryResponse> baseMetaCallBack) {
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Factory/Index/getFactoryIco";
        Map<String, String> requestParams = new HashMap<>();
        // A null or empty id becomes "0", so the request always carries an id field.
        if (!TextUtils.isEmpty(id)) {
            requestParams.put("id", id);
        } else {
            requestParams.put("id", "0");
        }


        ParamHelper.generateKey(requestParams);

        OkHttpUtils.post().url(url)
                .params(requestParams).build()
                .execute(baseMetaCallBack);
    }

    /**
     * 厂商分类界面厂商业务分类
     */
    public static void getFactoryCategoryNew(BaseMetaCallBack<IndustryFactoryResponse> baseMetaCallBack) {
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Distributor/Distributor/industryList";
        // The method adds no request fields of its own. The empty map goes straight to
        // ParamHelper.generateKey.
        HashMap<String, String> requestParams = new HashMap<>();
        ParamHelper.generateKey(requestParams);
        OkHttpUtils.post().url(url).params(requestParams).build().execute(baseMetaCallBack);
    }

    /**
     * 分销商业务分类界面推存分类
     */
    public static void getRecommendCategory(BaseMetaCallBack<IndustryRecommendCategoryResponse> baseMetaCallBack) {
        // Same shape as getFactoryCategoryNew, but it targets the Distributor recommendIndustry
        // endpoint.
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Distributor/Distributor/recommendIndustry";
        HashMap<String, String> requestParams = new HashMap<>();
        ParamHelper.generateKey(requestParams);
        OkHttpUtils.post().url(url).params(requestParams).build().execute(baseMetaCallBack);
    }


    /**
     * 新版获取单个老商品数据(基于 ERP 寻找代言后的商品详情页)
     */
    public static void getErpGoodsDetail(String goodsId, String userId, String isWifi, BaseMetaCallBack<FactoryErpGoodsDetailResponse> baseMetaCallBack) {
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Factory/Goods/getGoodsDetail";
        Map<String, String> requestParams = new HashMap<>();
        // goodsid is always sent. userid and is_wifi are added only when non-empty.
        requestParams.put("goodsid", goodsId);
        if (!TextUtils.isEmpty(userId))
            requestParams.put("userid", userId);
        if (!TextUtils.isEmpty(isWifi))
            requestParams.put("is_wifi", isWifi);

        ParamHelper.generateKey(requestParams);

        OkHttpUtils.post().url(url)
                .params(requestParams).build()
                .execute(baseMetaCallBack);
    }

    /**
     * 旧版获取厂商下面的所有商品列表(平台商品重构)
     */
    public static void getFactoryGoods(String factoryId, String curAreaId, String keyword, String page, String pageSize, String longitude, String latitude, BaseMetaCallBack<FactoryGoodsRequestResult> baseMetaCallBack) {
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Factory/Index/FactoryGoods";
        Map<String, String> requestParams = new HashMap<>();
        // Only factory_id is sent unconditionally. Keyword, paging, current area and the
        // coordinate pair are each dropped when empty.
        requestParams.put("factory_id", factoryId);
        if (!TextUtils.isEmpty(keyword))
            requestParams.put("keyword", keyword);
        if (!TextUtils.isEmpty(pageSize))
            requestParams.put("pagesize", pageSize);
        if (!TextUtils.isEmpty(page))
            requestParams.put("page", page);
        if (!TextUtils.isEmpty(curAreaId))
            requestParams.put("cur_areaid", curAreaId);
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            requestParams.put("longitude", longitude);
            requestParams.put("latitude", latitude);
        }

        ParamHelper.generateKey(requestParams);

        OkHttpUtils.post().url(url)
                .params(requestParams).build()
                .execute(baseMetaCallBack);
    }

    /**
     * 按照老分类取商品列表
     */
    public static void getGoodsByOldCategory(String gcryid, String factoryId, String curAreaId, String page, String lastGid, String longitude, String latitude, BaseMetaCallBack<FactoryGoodsByCategoryResult> baseMetaCallBack) {
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Factory/Index/getGoodsByOldCategory";
        Map<String, String> requestParams = new HashMap<>();
        // gcryid, factory_id, page and last_gid are always put, even if null. Only cur_areaid and
        // the coordinate pair are optional.
        requestParams.put("gcryid", gcryid);
        requestParams.put("factory_id", factoryId);
        requestParams.put("page", page);
        requestParams.put("last_gid", lastGid);
        if (!TextUtils.isEmpty(curAreaId))
            requestParams.put("cur_areaid", curAreaId);
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            requestParams.put("longitude", longitude);
            requestParams.put("latitude", latitude);
        }

        ParamHelper.generateKey(requestParams);

        OkHttpUtils.post().url(url)
                .params(requestParams).build()
                .execute(baseMetaCallBack);
    }

    /**
     * 自动上架菜商品
     *
     * @param gid 注意不要传产品编号
     */
    public static void autoPullGoods(String gid, String erpGoodsId, String distributorUserId, String curAreaId, String longitude, String latitude, BaseMetaCallBack<AutoPullGoodsResult> baseMetaCallBack) {
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Factory/goods/autoPullGoods";
        Map<String, String> requestParams = new HashMap<>();
        // All six fields are put with no emptiness checks, so callers must supply each of them,
        // including the coordinates.
        requestParams.put("gid", gid);
        requestParams.put("erp_goods_id", erpGoodsId);
        requestParams.put("distributor_userid", distributorUserId);
        requestParams.put("cur_areaid", curAreaId);
        requestParams.put("longitude", longitude);
        requestParams.put("latitude", latitude);

        ParamHelper.generateKey(requestParams);

        OkHttpUtils.post().url(url)
                .params(requestParams).build()
                .execute(baseMetaCallBack);
    }

}
