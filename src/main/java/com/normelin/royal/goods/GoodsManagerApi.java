/*
 * Static helpers that build request parameter maps for goods listing, shelf status, deletion,
 * recommendation and store-category upkeep, then send them without returning anything; results
 * arrive only through the caller's callback. Most methods fill the map, call Util.generateKey on
 * it and post it with OkHttpClientManager.postAsyn, while two list methods hand the map to
 * GoodsApi with a BaseMetaCallBack instead. Methods that branch on BaseActivity.isEnterPriseUser
 * use the factory id from FactoryCache and factory URLs when it is true, and otherwise the store
 * id in Home.storid and store URLs. The four store-class endpoints build their URL from
 * UrlContainer.getServerUrl() plus a fixed path.
 */
package com.normelin.royal.goods;

import android.text.TextUtils;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.Constants_Register;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.goods.GoodsApi;
import com.alrevex.bean.goods.GoodManagerBean;
import com.alrevex.bean.goods.SelectCategoryGoodsResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.caches.FactoryCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

public class GoodsManagerApi {
    /**
     * 获取商品列表
     *
     * @param keyword   关键词
     * @param class_id  分类id
     * @param type      0:出售中 1:仓库
     * @param page_size 记录数量
     * @param page      页数
     * @param result
     */
    public static void getStoreGoodsList(String keyword, String class_id, int type, int page_size, int page, OkHttpClientManager.ResultCallback result) {
        Map<String, String> params = new HashMap<>();
        String url;
        // Enterprise users send the factory id to the factory list URL, and others send
        // Home.storid to the store list URL; keyword is put in both branches.
        if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {//根据是商家还是门店获取不同接口
            params.put("factoryid", FactoryCache.getFactoryid());
            params.put("keyword", keyword);
            url = Constants_Register.FACTORY_GOODS_LIST;
        } else {
            url = Constants_Register.getStoreGoodsList;
            params.put("storeid", Home.storid);
            params.put("keyword", keyword);
        }
        // Maps the tab index to the shelf flag: 0 gives 1, 1 gives 0, and any other value sends an
        // empty string.
        params.put("is_show", type == 0 ? "1" : type == 1 ? "0" : ""); //是否上下架 1:上架 0:下架
        // TextUtils.isEmpty is true for null as well as for an empty string, so in both cases the
        // key is left out entirely.
        if (!TextUtils.isEmpty(class_id)) {
            params.put("class_id", class_id);//分类id
        }
        params.put("page_size", page_size + "");//记录数量
        params.put("page", page + "");//页码
        // Called only after every entry is in the map, so it sees the complete parameter set.
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(url, result, params);
    }

    /**
     * 获取商品列表
     *
     * @param keyword   关键词
     * @param class_id  分类id
     * @param type      0:出售中 1:仓库
     * @param page_size 记录数量
     * @param page      页数
     * @param callback
     */
    public static void getStoreGoodsList(String keyword, String class_id, int type, int page_size, int page, BaseMetaCallBack<GoodManagerBean> callback) {
        Map<String, String> params = new HashMap<>();
        // Same tab-to-flag mapping as the callback overload above.
        params.put("is_show", type == 0 ? "1" : type == 1 ? "0" : ""); //是否上下架 1:上架 0:下架
        if (!TextUtils.isEmpty(class_id)) {
            params.put("class_id", class_id);//分类id
        }
        params.put("page_size", page_size + "");//记录数量
        params.put("page", page + "");//页码
        params.put("keyword", keyword);
        // Here there is no store or factory id and no generateKey call; the map goes to GoodsApi
        // exactly as built.
        GoodsApi.getManageStoreGoodsList(params, callback);
    }

    /**
     * 获取商品列表
     *
     * @param keyword   关键词
     * @param class_id  分类id
     * @param page_size 记录数量
     * @param page      页数
     * @param callback
     */
    public static void getStoreGoodsListToSelect(String keyword, String class_id, int page_size, int page, BaseMetaCallBack<SelectCategoryGoodsResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Always asks for on-shelf goods only.
        params.put("is_show", "1"); //是否上下架 1:上架 0:下架
        // Unlike the list methods above, a null or empty class id is sent as 0 rather than
        // omitted.
        if (!TextUtils.isEmpty(class_id)) {
            params.put("class_id", class_id);//分类id
        } else {
            params.put("class_id", "0");//分类id
        }
        params.put("page_size", page_size + "");//记录数量
        params.put("page", page + "");//页码
        params.put("storeid", Home.storid);
        params.put("keyword", keyword);
        GoodsApi.getStoreGoodsList(params, callback);//获取门店商品列表
    }

    /**
     * 设置商品上下架
     *
     * @param value             1 = 上架 0 = 下架
     * @param storeProductInfid 商品的细分ID
     * @param storeInfId        商品的ID
     */
    public static void setGoodsShowStatus(int value, String storeProductInfid, String storeInfId, OkHttpClientManager.ResultCallback result) {
        Map<String, String> params = new HashMap<>();
        String url;
        // Each branch reads only one of the two ids: enterprise users send storeProductInfid as
        // goodsid, and stores send storeInfId as goods_ids, so the other argument is unused.
        if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
            url = Constants_Register.setFactoryGoodsShowStatus;
            params.put("goodsid", storeProductInfid);
        } else {
            url = Constants_Register.setGoodsShowStatus;
            params.put("storeid", Home.storid);
            params.put("goods_ids", storeInfId);
        }
        // value is sent as its decimal text, e.g. 0 becomes 0.
        params.put("is_show", value + "");//上下架状态
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(url, result, params);
    }

    /**
     * 商家删除商品
     *
     * @param storeProductid 商品细分id
     * @param result
     */
    public static void deleteFactoryGoods(String storeProductid, OkHttpClientManager.ResultCallback result) {
        Map<String, String> params = new HashMap<String, String>();
        // The factory id comes from FactoryCache, not from an argument.
        params.put("factoryid", FactoryCache.getFactoryid());
        params.put("goods_ids", storeProductid);
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(Constants_Register.deleteFactoryGoods, result, params);
    }

    /**
     * 门店删除商品
     *
     * @param storeInfid 商品的ID
     * @param result
     */
    public static void deleteGoods(String storeInfid, OkHttpClientManager.ResultCallback result) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("storeid", Home.storid);
        params.put("goods_ids", storeInfid);
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(Constants_Register.deleteGoods, result, params);
    }

    /**
     * Sends the same id to the factory or the store delete depending on the user type, so callers
     * must pass the kind of id that the matching delete expects.
     */
    public static void deleteGoodsOrFactorty(String infId, OkHttpClientManager.ResultCallback result) {
        if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
            deleteFactoryGoods(infId, result);
        } else {
            deleteGoods(infId, result);
        }
    }

    /**
     * 设置门店商品是否推荐
     *
     * @param storeInfid   商品的ID
     * @param is_recommend 当前推荐状态，为1时取消推荐，否则设为推荐
     * @param result
     */
    public static void setGoodsRecommendStatus(String storeInfid, String is_recommend, OkHttpClientManager.ResultCallback result) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("storeid", Home.storid);
        params.put("goods_ids", storeInfid);
        // Toggles the current state: 1 sends 0, and anything else, null included, sends 1, because
        // the literal is the receiver of equals.
        if ("1".equals(is_recommend)) {
            params.put("is_recommend", "0");
        } else {
            params.put("is_recommend", "1");
        }
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(Constants_Register.setGoodsRecommendStatus, result, params);
    }

    /**
     * 删除门店的分类
     *
     * @param storeid  门店ID
     * @param class_id 需要删除的分类ID
     * @param result
     */
    public static void deleteStoreCategory(String storeid, String class_id, OkHttpClientManager.ResultCallback result) {
        // Sends the caller's storeid under store_id, not Home.storid under storeid as the goods
        // methods do.
        String url = UrlContainer.getServerUrl() + "v2/index.php/home/Product/deleteStoreClass";
        Map<String, String> params = new HashMap<String, String>();
        params.put("store_id", storeid);
        params.put("class_id", class_id);
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(url, result, params);
    }

    /**
     * 新增或编辑门店分类
     *
     * @param storeid    门店ID
     * @param class_id   分类ID
     * @param class_name 类名
     * @param parent_id  父分类ID
     * @param result
     */
    public static void addOrCompileStoreCategory(String storeid, String class_id, String class_name, String parent_id, OkHttpClientManager.ResultCallback result) {
        // One endpoint serves both adding and editing; all four values are sent as given.
        String url = UrlContainer.getServerUrl() + "v2/index.php/home/Product/saveStoreClass";
        Map<String, String> params = new HashMap<String, String>();
        params.put("store_id", storeid);
        params.put("class_id", class_id);
        params.put("class_name", class_name);
        params.put("parent_id", parent_id);
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(url, result, params);
    }

    /**
     * 移动商品到其它分类
     *
     * @param cgJson 商品数组
     */
    public static void setStoreClassGoods(String cgJson, OkHttpClientManager.ResultCallback result) {
        String url = UrlContainer.getServerUrl() + "v2/index.php/home/Product/setStoreClassGoods";
        Map<String, String> params = new HashMap<String, String>();
        params.put("store_id", Home.storid);
        // cgJson is forwarded unchanged, so the caller must supply the JSON the endpoint expects.
        params.put("cg_json", cgJson);
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(url, result, params);
    }

    /**
     * 门店分类排序，分类ID按顺序拼成JSON数组提交
     *
     * @param storeid    门店ID
     * @param class_json 排序后的分类ID
     * @param result
     */
    public static void sortStoreCategory(String storeid, List<String> class_json, OkHttpClientManager.ResultCallback result) {
        // Builds a JSON array of quoted ids by hand: the list a, b becomes ["a","b"]. A comma goes
        // only between items, because the last index skips it, and an empty list gives [].
        // class_json must not be null, since size() is called on it.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[");
        for (int i = 0; i < class_json.size(); i++) {
            stringBuffer.append("\"" + class_json.get(i) + "\"");
            if (i < class_json.size() - 1) {
                stringBuffer.append(",");
            }
        }
        stringBuffer.append("]");
        String url = UrlContainer.getServerUrl() + "v2/index.php/home/Product/setStoreClassSort";
        Map<String, String> params = new HashMap<String, String>();
        params.put("store_id", storeid);
        // The list order becomes the array order, and that order is the sort order sent to the
        // server.
        params.put("class_json", stringBuffer.toString());
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(url, result, params);
    }
}
