/*
 * Builds form parameters for server requests and sends them with OkHttpClientManager.postAsyn,
 * which hands the reply to the caller's ResultCallback. Most methods start from newParams, add
 * their own fields and go through post, which passes the finished map to Util.generateKey before
 * sending. sendPhoneCode and reLoadProvinceData skip generateKey. getStarPromotionStoresList
 * starts from an empty map and uses Util.javaAddVersionNum instead. The signed-in user and store
 * are read from AppTools at call time, not passed in.
 */
package com.elsabex;

import android.content.Context;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.alrevex.utils.Md5Util;

import net.sourceforge.simcpux.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the PHP API that answer through OkHttpClientManager: account name, phone and email
 * changes, distributor lookups, province data, city-delivery orders, store goods data and the
 * stores of a star promotion. Each answers on the main thread through the given callback.
 */
public class ApiManager {

    /**
     * Stores of one promotion on the home page's star area.
     */
    private static final String URL_STAR_PROMOTION_STORES = com.alrevex.core.host.UrlContainer
            .getJavaServerUrl() + "/homestarstore/homepromotionstorelist";

    /**
     * Base map with the app's version code under ver and dvt fixed at 2; callers add fields on
     * top, so a later put with the same key replaces these.
     */
    private static Map<String, String> newParams() {
        Map<String, String> params = new HashMap<>();
        params.put("ver", "" + Constants_Register.VersionCode);
        params.put("dvt", "2");
        return params;
    }

    private static void post(String url, Map<String, String> params, OkHttpClientManager.ResultCallback<?> callback) {
        // generateKey runs after every field is in place, so it receives the complete map; a field
        // added afterwards would not be seen by it.
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(url, callback, params);
    }

    // ------------------------------------------------------------------ account

    /**
     * 检查用户名是否可用
     */
    public static void checkAccountName(String accountName, OkHttpClientManager.ResultCallback<?> callback) {
        Map<String, String> params = newParams();
        params.put("account_name", accountName);
        post(UrlContainer.URL_CHECK_ACCOUNT_NAME, params, callback);
    }

    /**
     * 修改用户名
     */
    public static void modifyAccountName(String userId, String accountName, OkHttpClientManager.ResultCallback<?> callback) {
        Map<String, String> params = newParams();
        params.put("user_id", userId);
        params.put("account_name", accountName);
        post(UrlContainer.URL_MODIFY_ACCOUNT_NAME, params, callback);
    }

    /**
     * 发送短信验证码
     *
     * @param type 验证码类型（5 绑定新手机，6 验证原手机）
     */
    public static void sendPhoneCode(String phone, int type, OkHttpClientManager.ResultCallback<?> callback) {
        Map<String, String> params = newParams();
        params.put("phone", phone);
        params.put("type", "" + type);
        // Instead of generateKey, the key is the MD5 of phone, version code and a fixed suffix
        // joined in that order, and the map goes straight to postAsyn.
        params.put("key", Md5Util.getInstance().getMD5String(phone + Constants_Register.VersionCode + "YOUR_PHONE_CODE_SALT"));
        OkHttpClientManager.postAsyn(Constants_Register.sendMessageUrl, callback, params);
    }

    /**
     * 发送邮件验证码
     *
     * @param type CHANGE_EMAIL_VERIFY 验证原邮箱，CHANGE_EMAIL 绑定新邮箱
     */
    public static void sendEmailVerifyCode(String phone, String email, String type, OkHttpClientManager.ResultCallback<?> callback) {
        Map<String, String> params = newParams();
        params.put("phone", phone);
        params.put("email", email);
        params.put("type", type);
        post(UrlContainer.URL_SEND_EMAIL, params, callback);
    }

    /**
     * 修改手机号步骤一：校验原手机号收到的验证码，答复带回下一步用的 nonce
     */
    public static void verifyOldCellphone(String userId, String token, OkHttpClientManager.ResultCallback<?> callback) {
        Map<String, String> params = newParams();
        params.put("user_id", userId);
        params.put("token", token);
        post(UrlContainer.URL_VERIFY_CHANGE_CELL_PHONE_TOKEN, params, callback);
    }

    /**
     * 修改邮箱步骤一：校验原邮箱收到的验证码，答复带回下一步用的 nonce
     */
    public static void verifyChangeEmailToken(String userId, String token, OkHttpClientManager.ResultCallback<?> callback) {
        Map<String, String> params = newParams();
        params.put("user_id", userId);
        params.put("token", token);
        post(UrlContainer.URL_VERIFY_CHANGE_EMAIL_TOOKEN, params, callback);
    }

    /**
     * 修改手机号步骤二：绑定新手机号
     */
    public static void modifyNewPhone(String userId, String phone, String token, String nonce, OkHttpClientManager.ResultCallback<?> callback) {
        Map<String, String> params = newParams();
        params.put("user_id", userId);
        // The new number goes under cellphone, unlike the phone key used when codes are sent.
        params.put("cellphone", phone);
        params.put("token", token);
        // The nonce must come from the reply to verifyOldCellphone, so that call has to succeed
        // first.
        params.put("nonce", nonce);
        post(UrlContainer.URL_MODIFY_PHONE, params, callback);
    }

    /**
     * 修改邮箱步骤二：绑定新邮箱
     */
    public static void modifyNewEmail(String userId, String email, String token, String nonce, OkHttpClientManager.ResultCallback<?> callback) {
        Map<String, String> params = newParams();
        params.put("user_id", userId);
        params.put("email", email);
        params.put("token", token);
        params.put("nonce", nonce);
        post(UrlContainer.URL_MODIFY_EMAIL, params, callback);
    }

    // ------------------------------------------------------------------ distributor

    /**
     * 查询某地区的经销商（按省市区与店铺）
     */
    public static void checkDistributer(String url, OkHttpClientManager.ResultCallback<?> callback, String keyword,
                                        String provid, String cityid, String areaid, String storeid) {
        Map<String, String> params = newParams();
        // keyword is omitted when null, but the four location fields are always sent, as empty
        // strings when null.
        if (keyword != null) {
            params.put("keyword", keyword);
        }
        params.put("provid", provid == null ? "" : provid);
        params.put("cityid", cityid == null ? "" : cityid);
        params.put("areaid", areaid == null ? "" : areaid);
        params.put("storeid", storeid == null ? "" : storeid);
        params.put("userid", AppTools.getUserId());
        post(url, params, callback);
    }

    /**
     * 当前店铺的经销商信息（分类）
     */
    public static void getDistributeAssort(String url, OkHttpClientManager.ResultCallback<?> callback) {
        Map<String, String> params = newParams();
        // Both store-level lookups take the store and user from AppTools and differ only in the
        // URL the caller passes.
        params.put("storeid", AppTools.getStoreid());
        params.put("userid", AppTools.getUserId());
        post(url, params, callback);
    }

    /**
     * 经销商客服信息
     */
    public static void getDistributeAssortServer(String url, OkHttpClientManager.ResultCallback<?> callback) {
        Map<String, String> params = newParams();
        params.put("storeid", AppTools.getStoreid());
        params.put("userid", AppTools.getUserId());
        post(url, params, callback);
    }

    // ------------------------------------------------------------------ province data

    /**
     * 重新下载全部省市区数据（不带本地更新时间）
     */
    public static void reLoadProvinceData(OkHttpClientManager.ResultCallback<String> callback) {
        Map<String, String> params = newParams();
        params.put("action", "china");
        params.put("update_time", "0");
        // Sent without generateKey to china.php under the server base URL, with a callback typed
        // for a String reply.
        OkHttpClientManager.postAsyn(com.alrevex.core.host.UrlContainer.getServerUrl() + "china.php", callback, params);
    }

    // ------------------------------------------------------------------ city delivery

    /**
     * 同城配送订单详情
     *
     * @param type 0 配送员查看（个人端），1 店铺查看（商家端）
     */
    public static void getDeliverOrderDetail(int type, Map<String, String> map, OkHttpClientManager.ResultCallback<?> callback) {
        Map<String, String> params = newParams();
        if (map != null) {
            // Caller fields go in after the defaults, so a map holding ver or dvt overrides them;
            // a null map sends only the defaults.
            params.putAll(map);
        }
        // Any type other than 0 selects DELIVERY_DETAIL, so values besides 0 and 1 act like 1.
        String url = type == 0 ? Constants_Register.DETAIL_TO_DELIVERY : Constants_Register.DELIVERY_DETAIL;
        post(url, params, callback);
    }

    /**
     * 配送员在某店铺可接的配送订单
     */
    public static void getDeliverOrderList(String storeId, int page, OkHttpClientManager.ResultCallback<?> callback) {
        Map<String, String> params = newParams();
        // Uses the login id, where the other lookups use getUserId.
        params.put("user_id", AppTools.getLoginId());
        params.put("store_id", storeId);
        params.put("page", "" + page);
        post(Constants_Register.GET_STORE_DELIVERY, params, callback);
    }

    // ------------------------------------------------------------------ store data

    /**
     * 店铺商品数据（浏览、收藏、购买统计）
     */
    public static void getStoreDataList(String storeId, int page, OkHttpClientManager.ResultCallback<?> callback) {
        Map<String, String> params = newParams();
        params.put("storeid", storeId);
        params.put("page", "" + page);
        post(Constants_Register.SHOP_DATA, params, callback);
    }

    /**
     * 某商品的记录
     *
     * @param category 记录类别（2 购买）
     */
    public static void getGoodsDetail(String goodsId, String storeId, String storeType, int page, int category,
                                      OkHttpClientManager.ResultCallback<?> callback) {
        Map<String, String> params = newParams();
        params.put("goodsid", goodsId);
        params.put("storeid", storeId);
        params.put("store_type", storeType);
        params.put("page", "" + page);
        // The int category is sent under the key type, and storeType under store_type.
        params.put("type", "" + category);
        post(Constants_Register.SHOP_DATA_DETAIL, params, callback);
    }

    // ------------------------------------------------------------------ index

    /**
     * 某促销活动的推荐店铺
     */
    public static void getStarPromotionStoresList(Context context, String promId, int page,
                                                  OkHttpClientManager.ResultCallback<?> callback) {
        // Starts from an empty map, so ver and dvt are not set here; version data comes from
        // Util.javaAddVersionNum, and the map skips generateKey.
        Map<String, String> params = new HashMap<>();
        params.put("userid", AppTools.getUserId());
        params.put("promId", promId);
        params.put("page", "" + page);
        Util.javaAddVersionNum(params);
        // Goes to the Java server base URL held in URL_STAR_PROMOTION_STORES rather than the URL
        // constants the other methods use.
        OkHttpClientManager.postAsyn(URL_STAR_PROMOTION_STORES, callback, params);
    }
}
