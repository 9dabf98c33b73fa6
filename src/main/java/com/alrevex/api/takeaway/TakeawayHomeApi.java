/*
 * Builds the request parameters for the takeaway home, store search, favorites and hot-search
 * calls, and hands each request to BaseApiImp along with the caller's typed callback. Every method
 * follows the same shape: it fills a fresh HashMap of string keys, takes the endpoint from
 * UrlContainer, dispatches with getResquest or postResquest, and returns -1. Nothing is kept
 * between calls, so the methods can be called in any order. The response reaches the caller only
 * through the BaseMetaCallBack, never through the int result. Location travels as the provid,
 * cityid and areaid codes plus latitude and longitude strings, and most list calls send all five.
 */
package com.alrevex.api.takeaway;

import android.text.TextUtils;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.shoppingmall.CancelCollectResultResponse;
import com.alrevex.bean.shoppingmall.DoCollectResultResponse;
import com.alrevex.bean.takeaway.home.CarousellistResponse;
import com.alrevex.bean.takeaway.home.ClassstorecountResponse;
import com.alrevex.bean.takeaway.home.GetTkotChannelHomeClassResponse;
import com.alrevex.bean.takeaway.home.HomedisplaytypeResponse;
import com.alrevex.bean.takeaway.home.HotSaleRecommendResponse;
import com.alrevex.bean.takeaway.home.HotSearchRecordResponse;
import com.alrevex.bean.takeaway.home.LessskusResponse;
import com.alrevex.bean.takeaway.home.NearbylistResponse;
import com.alrevex.bean.takeaway.home.PromotionFysNewResponse;
import com.alrevex.bean.takeaway.home.QualityRecommendResponse;
import com.alrevex.bean.takeaway.home.QualityeslistResponse;
import com.alrevex.bean.takeaway.home.RecommendlistResponse;
import com.alrevex.bean.takeaway.home.ScreennameResponse;
import com.alrevex.bean.takeaway.home.SearchstorelistResponse;
import com.alrevex.bean.takeaway.home.SortlistResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;

import java.util.HashMap;

/**
 * Has no fields and only static methods; it extends BaseApiImp and also calls that class's static
 * request helpers by name.
 */
public class TakeawayHomeApi extends BaseApiImp {


    /**
     * Sends only the two coordinates, forwarded as the strings received, with no parsing or range
     * check; no region code or user id is included.
     */
    public static int homedisplaytype(String latitude/*纬度*/, String longitude/*经度*/, BaseMetaCallBack<HomedisplaytypeResponse> callBack) {

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("latitude", latitude);
        hashMap.put("longitude", longitude);

        String url = UrlContainer.homedisplaytype();
        BaseApiImp.getResquest(url, hashMap, callBack);

        // The -1 comes back as soon as the request is handed off; every method here ends the same
        // way, so the return value says nothing about whether the call succeeded.
        return -1;
    }

    /*外卖品质精选门店列表*/
    public static int qualityeslist(String areaid, String cityid, String latitude, String longitude, String provid, BaseMetaCallBack<QualityeslistResponse> callBack) {

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("areaid", areaid);
        hashMap.put("cityid", cityid);
        hashMap.put("latitude", latitude);
        hashMap.put("longitude", longitude);
        hashMap.put("provid", provid);

        String url = UrlContainer.qualityeslist();
        BaseApiImp.getResquest(url, hashMap, callBack);
        return -1;
    }

    /*外卖首页轮播图*/
    public static int carousellist(String areaid, String cityid, String provid, BaseMetaCallBack<CarousellistResponse> callBack) {

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("areaid", areaid);
        hashMap.put("cityid", cityid);
        hashMap.put("provid", provid);

        String url = UrlContainer.carousellist();
        BaseApiImp.getResquest(url, hashMap, callBack);

        return -1;
    }

    /*外卖推荐列表*/
    public static int recommendlist(String areaid, String cityid, String latitude, String longitude, String provid, BaseMetaCallBack<RecommendlistResponse> callBack) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("areaid", areaid);
        hashMap.put("cityid", cityid);
        hashMap.put("latitude", latitude);
        hashMap.put("longitude", longitude);
        hashMap.put("provid", provid);

        String url = UrlContainer.recommendlist();
        BaseApiImp.getResquest(url, hashMap, callBack);

        return -1;
    }

    /*外卖附近热门列表*/
    public static int nearbylist(String areaid, String cityid, String latitude, String longitude, int page, String provid, BaseMetaCallBack<NearbylistResponse> callBack) {

        // Same five location keys as recommendlist, plus paging.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("areaid", areaid);
        hashMap.put("cityid", cityid);
        hashMap.put("latitude", latitude);
        hashMap.put("longitude", longitude);
        // page is turned into its decimal text and page_size is fixed at "20": a call with page 3
        // sends page=3 and page_size=20, and callers have no way to change the size.
        hashMap.put("page", page + "");
        hashMap.put("page_size", "20");
        hashMap.put("provid", provid);

        String url = UrlContainer.nearbylist();
        BaseApiImp.getResquest(url, hashMap, callBack);
        return -1;
    }

    /*外卖首页概览*/
    public static int lessskus(String userid, String areaid, String cityid, String latitude, String longitude, String provid, BaseMetaCallBack<LessskusResponse> callBack) {

        HashMap<String, String> hashMap = new HashMap<>();
        // userId (capital I, unlike the userid key used by the favorites calls) is added only when
        // StringUtil.isEmpty says userid is not empty, so an empty value leaves the key out
        // instead of sending a blank one.
        if (!StringUtil.isEmpty(userid)) {

            hashMap.put("userId", userid);
        }

        hashMap.put("areaid", areaid);
        hashMap.put("cityid", cityid);
        hashMap.put("provid", provid);
        hashMap.put("latitude", latitude);
        hashMap.put("longitude", longitude);

        String tkoutoverviewUrl = UrlContainer.tkoutoverview();

        BaseApiImp.getResquest(tkoutoverviewUrl, hashMap, callBack);

        return -1;
    }

    //搜索店铺列表
    public static int searchstorelist(String areaid, String channelhomeclassid, String cityid,
                                      String classid, String keyword, String latitude,
                                      String longitude, String provid,
                                      String screen, String sort, String page, BaseMetaCallBack<SearchstorelistResponse> callBack) {

        // Each optional filter below is added only when TextUtils.isEmpty is false, meaning it is
        // neither null nor zero-length; an unset filter is left out of the map, not sent as an
        // empty value.
        HashMap<String, String> hashMap = new HashMap<>();

        if (!TextUtils.isEmpty(channelhomeclassid)) {
            hashMap.put("channelhomeclassid", channelhomeclassid);       //*频道ID( getTkotChannelHomeClass.do 接口返回的ID)*/
        }

        if (!TextUtils.isEmpty(classid)) {
            hashMap.put("classid", classid);                    //*店铺分类ID(categoryid)*/
        }

        if (!TextUtils.isEmpty(keyword)) {
            hashMap.put("keyword", keyword);                         //*关键词*/
        }

        if (!TextUtils.isEmpty(sort)) {
            hashMap.put("sort", sort);                            //*"排序：        商家评分降序降序:sellerstarlevel_d        月售单量降序:sellotalcount_d*/
        }

        if (!TextUtils.isEmpty(screen)) {

            hashMap.put("screen", screen);                      //*"筛选：平均配送费升序（低的在前）:senddrivercost_0        月售单量降序:sellotalcount_d         商家评分降序:sellerstarlevel_d*/
        }

        // Paging is fixed at 20 per page; page is a String here and is put as given, without the
        // empty check the filters get.
        hashMap.put("page_size", "20");
        hashMap.put("page", page);


        // The location keys are put unconditionally after the filters; HashMap keeps no insertion
        // order, so the order of these puts has no effect on the map that is sent.
        hashMap.put("areaid", areaid);
        hashMap.put("cityid", cityid);
        hashMap.put("latitude", latitude);
        hashMap.put("longitude", longitude);
        hashMap.put("provid", provid);

        String url = UrlContainer.searchstorelist();
        BaseApiImp.getResquest(url, hashMap, callBack);


        return -1;
    }

    //外卖分类店铺数量
    public static int classstorecount(String areaid, String cityid, String latitude, String longitude, String provid, BaseMetaCallBack<ClassstorecountResponse> callBack) {

        HashMap<String, String> hashMap = new HashMap<>();

        hashMap.put("areaid", areaid);
        hashMap.put("cityid", cityid);
        hashMap.put("latitude", latitude);
        hashMap.put("longitude", longitude);
        hashMap.put("provid", provid);
        // A fixed version value of "789" is sent on every call, and callers cannot override it.
        hashMap.put("version", "789");

        String url = UrlContainer.classstorecount();
        BaseApiImp.getResquest(url, hashMap, callBack);

        return -1;
    }

    //获取排序类别
    public static int sortlist(BaseMetaCallBack<SortlistResponse> callBack) {

        // Sends an empty parameter map; sortlist, screenname and getTkotChannelHomeClass differ
        // only in endpoint and response type.
        HashMap<String, String> hashMap = new HashMap<>();
        String url = UrlContainer.sortlist();
        BaseApiImp.getResquest(url, hashMap, callBack);

        return -1;
    }


    //获取筛选列表
    public static int screenname(BaseMetaCallBack<ScreennameResponse> callBack) {

        HashMap<String, String> hashMap = new HashMap<>();
        String url = UrlContainer.screenname();
        BaseApiImp.getResquest(url, hashMap, callBack);

        return -1;
    }

    //获取顶部tab 频道列表
    public static int getTkotChannelHomeClass(BaseMetaCallBack<GetTkotChannelHomeClassResponse> callBack) {

        // The channel ids this returns are the values searchstorelist accepts as its optional
        // channelhomeclassid filter.
        HashMap<String, String> hashMap = new HashMap<>();
        String url = UrlContainer.getTkotChannelHomeClass();
        BaseApiImp.getResquest(url, hashMap, callBack);

        return -1;
    }


    /**
     * Sends the same five location keys as qualityeslist, but to UrlContainer.promotionFys(), and
     * parses into PromotionFysNewResponse.
     */
    public static int getPromotionFys(String areaid, String cityid, String latitude, String longitude, String provid, BaseMetaCallBack<PromotionFysNewResponse> callBack) {

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("areaid", areaid);
        hashMap.put("cityid", cityid);
        hashMap.put("latitude", latitude);
        hashMap.put("longitude", longitude);
        hashMap.put("provid", provid);

        String url = UrlContainer.promotionFys();
        BaseApiImp.getResquest(url, hashMap, callBack);

        return -1;
    }

    /**
     * 添加收藏店铺
     *
     * @param someid
     * @param userid
     * @param callBack
     * @param tag
     * @return
     */
    public static int addCollectShop(String someid, String userid, BaseMetaCallBack<DoCollectResultResponse> callBack, String tag) {
        // From here to the end of the class, requests go through postResquest instead of
        // getResquest. ccid is fixed at "2" on every call, while someid and userid are put exactly
        // as given.
        HashMap<String, String> params = new HashMap<>();
        params.put("someid", someid);
        params.put("userid", userid);
        params.put("ccid", "2");
        String url = UrlContainer.getAddCollectUrl();
        BaseApiImp.postResquest(url, params, callBack);
        return -1;
    }

    /**
     * 删除收藏店铺
     *
     * @param collectids
     * @param userid
     * @param callBack
     * @param tag
     * @return
     */
    public static int delCollectShop(String collectids, String userid, BaseMetaCallBack<CancelCollectResultResponse> callBack, String tag) {
        // collectids is forwarded as one string value under a single key; this method does no
        // splitting or joining.
        HashMap<String, String> params = new HashMap<>();
        params.put("collectids", collectids);
        params.put("userid", userid);
        String url = UrlContainer.getDelCollectUrl();
        BaseApiImp.postResquest(url, params, callBack);
        return -1;
    }

    /**
     * 热搜记录
     *
     * @param provid   省份code
     * @param cityid   城市code
     * @param areaid   街道code
     * @param log      经度
     * @param lat      纬度
     * @param pageSize 条数
     * @param callBack
     * @return
     */
    public static int hotSearchRecord(String provid, String cityid, String areaid, String log, String lat, int pageSize,
                                      BaseMetaCallBack<HotSearchRecordResponse> callBack) {
        // The parameter order differs from the other location methods: region codes come first,
        // then log and lat, which are sent under the longitude and latitude keys.
        HashMap<String, String> params = new HashMap<>();
        params.put("provid", provid);
        params.put("cityid", cityid);
        params.put("areaid", areaid);
        params.put("longitude", log);//经度
        params.put("latitude", lat);//纬度
        // distance is fixed at "8000" and type at "0" on every call, so this method always asks
        // for the kind of record the comment below assigns to 0, never kind 1.
        params.put("distance", "8000");
        //0-热搜词(棒孩子、水果),1-历史打开过的店铺
        params.put("type", "0");
        // The size key here is pageSize in camel case, not the page_size used by the list calls,
        // and no page key is sent; for example, pageSize 10 goes out as "10".
        params.put("pageSize", pageSize + "");
        String url = UrlContainer.getHotSearchRecordUrl();
        BaseApiImp.postResquest(url, params, callBack);
        return -1;
    }

    /**
     * 热销推荐列表
     *
     * @param provid    省份code
     * @param cityid    城市code
     * @param areaid    街道code
     * @param latitude  纬度
     * @param longitude 经度
     * @param page      当前页
     * @param pageSize  条数
     * @param callBack
     */
    public static int recommendlistmore(String provid, String cityid, String areaid,
                                        String latitude, String longitude, int page, int pageSize, BaseMetaCallBack<HotSaleRecommendResponse> callBack) {
        // Same location keys as recommendlist plus caller-chosen paging: page 2 with pageSize 10
        // sends page=2 and page_size=10. The result parses into HotSaleRecommendResponse rather
        // than RecommendlistResponse.
        HashMap<String, String> params = new HashMap<>();
        params.put("provid", provid);
        params.put("cityid", cityid);
        params.put("areaid", areaid);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("page", page + "");
        params.put("page_size", pageSize + "");
        String url = UrlContainer.getRecommendlistmoreUrl();
        BaseApiImp.postResquest(url, params, callBack);
        return -1;
    }

    /**
     * 获取品质精选列表
     *
     * @param provid    省份code
     * @param cityid    城市code
     * @param areaid    街道code
     * @param latitude  纬度
     * @param longitude 经度
     * @param page      当前页
     * @param pageSize  条数
     * @param callBack
     */
    public static int qualityeslistmore(String provid, String cityid, String areaid,
                                        String latitude, String longitude, int page, int pageSize, BaseMetaCallBack<QualityRecommendResponse> callBack) {
        // Mirrors recommendlistmore key for key, including the caller-chosen page and page_size;
        // only the endpoint and the QualityRecommendResponse type differ.
        HashMap<String, String> params = new HashMap<>();
        params.put("provid", provid);
        params.put("cityid", cityid);
        params.put("areaid", areaid);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("page", page + "");
        params.put("page_size", pageSize + "");
        String url = UrlContainer.getQualityeslistmoreUrl();
        BaseApiImp.postResquest(url, params, callBack);
        return -1;
    }
}
