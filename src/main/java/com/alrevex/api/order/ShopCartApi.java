/*
 * Builds request parameters for shopping cart operations and recommended goods, then sends them
 * through the BaseApiImp helpers with a typed callback. Most methods check the user id first; when
 * it is empty they return a nonzero code at once and send nothing, and otherwise they return -1
 * after sending. Two checks and two codes are in use: StringUtil.isEmpty paired with 100, and
 * TextUtils.isEmpty paired with 3000001. Callers must compare against the code their method
 * actually uses.
 */
package com.alrevex.api.order;

import android.text.TextUtils;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.order.CalculateCarShippingBean;
import com.alrevex.bean.shopcart.AddShopCartResponse;
import com.alrevex.bean.shopcart.GetCartListResponse;
import com.alrevex.bean.shopcart.GetShopCartCountResponse;
import com.alrevex.bean.shopcart.RecommendGoodsForYouBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.response.BaseMetaResponse;

import java.util.HashMap;

public class ShopCartApi extends BaseApiImp {

    /**
     * 获取购物车数量
     */
    public static int getShopCartGoodsCount(String userId,BaseMetaCallBack<GetShopCartCountResponse> callback,Object tag){
        if(StringUtil.isEmpty(userId)){
            return 100;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userid",userId);
        postResquest(UrlContainer.getShopCartGoodsCount(), params, callback,tag);
        return -1;
    }


    /**
     * 将商品加入到购物车
     */
    public static int addShopCart(String storeId, String userId, String specId,String goodsId,String number ,String rebateCode, BaseMetaCallBack<AddShopCartResponse> callback, Object tag){
        // userId, goodsId and number are required, and any empty one returns 100. storeId, specId
        // and rebateCode are not checked and go into the map as given, null included.
        if(StringUtil.isEmpty(userId)){
            return 100;
        }
        if(StringUtil.isEmpty(goodsId)){
            return 100;
        }
        if(StringUtil.isEmpty(number)){
            return 100;
        }
        /** specId  加入到购物车的货品ID       */
        /** userId  用户ID       */
        /** gid     加入到购物车的商品ID       */
        /** number  加入到购物车的商品数量       */
        HashMap<String, String> params = new HashMap<>();
        params.put("userid",userId);
        params.put("storeid",storeId);
        params.put("com_specivalue_id",specId);
        params.put("gid",goodsId);
        params.put("number",number);
        params.put("rebate_code",rebateCode);
        postResquest(UrlContainer.addShopCart(), params, callback,tag);
        return -1;
    }

    public static int deleteCart(String carId,String userId,BaseMetaCallBack<BaseMetaResponse> callback){
        // TextUtils.isEmpty is true only for null or zero length, so a string of spaces still
        // passes and is sent.
        if (TextUtils.isEmpty(userId)) {
            return 3000001;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("carids",carId);
        postResquest(UrlContainer.deleteCart(), params, callback);
        return -1;
    }

    public static int editCart(String carId, int num, String userId, BaseMetaCallBack<BaseMetaResponse> callback){
        if (TextUtils.isEmpty(userId)) {
            return 3000001;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("carid",carId);
        // The int count becomes text by concatenation, so num 3 is sent as "3". No range is
        // checked, so 0 or a negative value is sent as is.
        params.put("number",""+num);
        postResquest(UrlContainer.editCart(), params, callback);
        return -1;
    }

    public static int getRecommenderSku(int page, String cityId, String lat, String lon, BaseMetaCallBack<RecommendGoodsForYouBean> callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("cityId", cityId);
        params.put("latitude", lat);
        params.put("longitude", lon);
        params.put("page", String.valueOf(page));
        // Page size and store type are fixed at 20 and 0, so only page, city and coordinates vary
        // between calls. This GET request has no user check and always returns -1.
        params.put("pageSize", "20");
        params.put("storeType", "0");
        getResquest(UrlContainer.getRecommenderSku(), params, callback);
        return -1;
    }

    public static int getCartList(String userId, BaseMetaCallBack<GetCartListResponse> callback) {
        if (TextUtils.isEmpty(userId)) {
            return 3000001;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        postResquest(UrlContainer.getCartList(), params, callback);
        return -1;

    }

    public static int calculateCarShipping(String userId, String storeId,String sid,String carIds,String goodsShippingJson, BaseMetaCallBack<CalculateCarShippingBean> callback) {
        if (TextUtils.isEmpty(userId)) {
            return 3000001;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("storeid", storeId);
        params.put("carids", carIds);
        // sid and goods_shipping_json are optional and added only when non-empty. storeid and
        // carids are always put, even when null.
        if (! StringUtil.isEmpty(sid))
            params.put("sid", sid);
        if (! StringUtil.isEmpty(goodsShippingJson))
            params.put("goods_shipping_json", goodsShippingJson);

        phpPostResquest(UrlContainer.getCalculateCarShipping(), params, callback);
        return -1;

    }
}
