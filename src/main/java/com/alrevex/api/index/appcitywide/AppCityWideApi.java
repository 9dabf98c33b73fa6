/*
 * Builds request parameters for the city-wide offer screens: free-shipping red-packet areas,
 * special and hot areas, advertisements, nearby activities, discounted goods, nearby stores,
 * search and city categories. Each static method takes a URL from UrlContainer and copies its
 * arguments into a string map, turning numbers and coordinates into text with String.valueOf. It
 * then hands the url, map and callback to a request helper inherited from BaseApiImp. The int
 * returned carries no response data. It is -1 once the request has been handed off, and only
 * getCityWideNearStore can return another value, in which case it sends nothing. No state is kept
 * between calls.
 */
package com.alrevex.api.index.appcitywide;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.citywide.CityWideCityCategoryResponse;
import com.alrevex.bean.homes.CityWideAdvertiseResponse;
import com.alrevex.bean.homes.CityWideAreaResponse;
import com.alrevex.bean.homes.CityWideIfHaveRedPacketResponse;
import com.alrevex.bean.homes.CityWideNearActiveResponse;
import com.alrevex.bean.homes.CityWideNearPreferResponse;
import com.alrevex.bean.homes.CityWideNearStoreResponse;
import com.alrevex.bean.homes.CityWideRedPacketResponse;
import com.alrevex.bean.homes.SearchResultResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;

import java.util.HashMap;

public class AppCityWideApi extends BaseApiImp {

    /**
     * 获取+X包邮_特殊地区 URL
     */
    public static int getRedPacketSpecialAreaCode(int page, int pageSize, double latitude,
            double longitude, String areaid, String cityid, String provid,
            BaseMetaCallBack<CityWideRedPacketResponse> back) {
        String url = UrlContainer.getRedPacketSpecialAreaUrl();
        HashMap<String, String> map = new HashMapNotNull<String,String>();
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("latitude", String.valueOf(latitude));
        map.put("longitude", String.valueOf(longitude));
        // The area ids go in under camel-case keys (areaId, cityId, provId), unlike the lower-case
        // areaid keys used by the hot-area, special-area, red-packet icon and advertisement
        // requests. Coordinates go in as decimal text, so a latitude of 31.2 is sent as "31.2".
        map.put("areaId", areaid);
        map.put("cityId", cityid);
        map.put("provId", provid);
        postResquest(url, map, back);
        return -1;
    }

    /**
     * 获取+X包邮_热门地区 URL
     */
    public static int getRedPacketSpecialHotAreaCode(int page,int pageSize,String areaid,String cityid,String provid,
            BaseMetaCallBack<CityWideRedPacketResponse> back) {
        String url = UrlContainer.getRedPacketSpecialHotAreaUrl();
        // This method uses a plain HashMap. Before any key is put, each id for which
        // StringUtil.isEmpty is true is replaced by "".
        HashMap<String,String> map = new HashMap<>();
        if(StringUtil.isEmpty(areaid)){
            areaid  = "";
        }
        if(StringUtil.isEmpty(cityid)){
            cityid  = "";
        }
        if(StringUtil.isEmpty(provid)){
            provid  = "";
        }
        map.put("page",String.valueOf(page));
        map.put("pageSize",String.valueOf(pageSize));
        map.put("areaid",areaid);
        map.put("cityid",cityid);
        map.put("provid",provid);
        postResquest(url,map,back);
        return -1;
    }

    /**
     * 获取同城特惠--特殊地区URL
     */
    public static int getCityWideSpecialAreaCode(String areaid, String cityid, String provid,
            BaseMetaCallBack<CityWideAreaResponse> back) {
        String url = UrlContainer.getCityWideAreaUrl();

        HashMap<String, String> map = new HashMapNotNull<String,String>();
        map.put("areaid", areaid);
        map.put("cityid", cityid);
        map.put("provid", provid);

        postResquest(url, map, back);
        return -1;
    }

    /**
     * 判断是否显示+X包邮图标 URL
     */
    public static int getIfHaveRedPacketCode(String areaid, String cityid, String provid,
            BaseMetaCallBack<CityWideIfHaveRedPacketResponse> back) {
        // Posts to the same URL as getRedPacketSpecialAreaCode. It sends only the three lower-case
        // id keys, with no paging or coordinates, and its callback expects a
        // CityWideIfHaveRedPacketResponse.
        String url = UrlContainer.getRedPacketSpecialAreaUrl();
        HashMap<String, String> map = new HashMapNotNull<String, String>();
        map.put("areaid", areaid);
        map.put("cityid", cityid);
        map.put("provid", provid);
        postResquest(url, map, back);
        return -1;
    }

    /**
     * 获取广告列表的URL
     */
    public static int getCityWideAdvertiseCode(String areaid, String cityid, String provid,
            BaseMetaCallBack<CityWideAdvertiseResponse> back) {
        String url = UrlContainer.getCityWideAdvertiseUrl();
        HashMap<String, String> map = new HashMapNotNull<String, String>();
        map.put("areaid", areaid);
        map.put("cityid", cityid);
        map.put("provid", provid);

        postResquest(url, map, back);
        return -1;
    }

    /**
     * 获取附近活动列表的URL
     */
    public static int getCityWideNearActiveCode(int page, int pageSize,  double latitude,
            double longitude, BaseMetaCallBack<CityWideNearActiveResponse> back) {
        String url = UrlContainer.getCityWideNearActiveUrl();
        HashMap<String, String> map = new HashMapNotNull<String, String>();
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("latitude", String.valueOf(latitude));
        map.put("longitude", String.valueOf(longitude));

        postResquest(url, map, back);
        return -1;
    }


    /**
     * 获取同城特惠--附近特惠商品列表
     */
    public static int getCityWideNearPreferCode(int page, int pageSize,  double latitude,
            double longitude, String areaid, String cityid, String provid,int goods_type,
            BaseMetaCallBack<CityWideNearPreferResponse> back) {
        String url = UrlContainer.getCityWideNearPreferUrl();
        HashMap<String, String> map = new HashMapNotNull<String, String>();
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("latitude", String.valueOf(latitude));
        map.put("longitude", String.valueOf(longitude));
        map.put("areaId", areaid);
        map.put("cityId", cityid);
        map.put("provId", provid);
        // goods_type is sent only when it is not 2. A value of 1 adds goods_type="1", while 2
        // leaves the key out of the request entirely.
        if(goods_type != 2){
            map.put("goods_type", String.valueOf(goods_type));
        }

        postResquest(url, map, back);
        return -1;
    }

    /**
     * 获取同城特惠-附近店铺
     */
    public static int getCityWideNearStore(String areaid, String cityid, String provid,
            double latitude, double longitude, int page, int pagesize,int store_type,
            BaseMetaCallBack<CityWideNearStoreResponse> back) {
        String url = UrlContainer.getCityWideNearStoreUrl();

        HashMapNotNull<String, String> map = new HashMapNotNull<String, String>();

        // no location available
        if (latitude == 0 || longitude == 0) {
            // Returns 6000016 without sending anything when either coordinate is exactly 0, and
            // -0.0 counts too. Callers must check the return value to tell this case from the
            // normal -1, because the callback is never handed to a request here.
            return 6000016;
        }

        map.put("areaId", areaid);
        map.put("cityId", cityid);
        map.put("provId", provid);
        map.put("latitude", String.valueOf(latitude));
        map.put("longitude", String.valueOf(longitude));
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pagesize));
        // A store_type of 0 leaves the key out; any other value, for example 3, is sent as "3".
        if (store_type != 0){
            map.put("store_type",String.valueOf(store_type));
        }

        // Unlike the other fixed endpoints in this class, the nearby-store request goes through
        // getResquest rather than postResquest.
        getResquest(url, map, back);
        return -1;
    }


    /**
     * 搜索列表
     */
    public static int getSearchList( String url, HashMap<String, String> map,
            BaseMetaCallBack<SearchResultResponse> back) {

        // The caller supplies both the URL and the parameter map, and this method passes them to
        // getResquest without adding or changing anything.
        getResquest(url, map, back);
        return -1;
    }

	/**
     * 城市分类
     */
    public static int getAllCityCategory(String cur_version,
                                              BaseMetaCallBack<CityWideCityCategoryResponse> back,Object tag) {

        HashMap<String, String> map = new HashMapNotNull<String, String>();
		map.put("cur_version", cur_version);
        // Goes through phpPostResquest, the only call in this class that also forwards a
        // caller-supplied tag object.
        phpPostResquest(UrlContainer.getAllCityCategoryUrl(), map, back,tag);

        return -1;
    }
    
}
