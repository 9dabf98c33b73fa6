/*
 * Builds and sends the HTTP requests behind a takeaway store's settings: goods classes, store
 * details, certificates, how orders are confirmed, contact phones, store category and the user's
 * asset-yield properties. Each static method takes its endpoint from UrlContainer, fills a
 * string-to-string parameter map and passes the map and the typed callback to one of the inherited
 * senders, postResquest, phpPostResquest or getResquest. The parsed response reaches the caller
 * only through that callback. The methods keep no shared state and need no call order. The int
 * each returns is a local status: -1 once the request is handed off, and getStoreDetailInfo can
 * also return 102 before sending.
 */
package com.alrevex.api.takeaway;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.AssetYieldConcessionBean;
import com.alrevex.bean.RolesByBean;
import com.alrevex.bean.UserPropertyBean;
import com.alrevex.bean.promotion.DeviceParam;
import com.alrevex.bean.takeaway.ShopCategoryResponse;
import com.alrevex.bean.takeaway.neworder.OrderConfirmWayReponse;
import com.alrevex.bean.takeaway.shopinfo.ImproveStoreInfoDispalyResponse;
import com.alrevex.bean.takeaway.shopinfo.TakeawayCertTypesResponse;
import com.alrevex.bean.takeaway.shopinfo.TakeawayStoreDetailInfoResponse;
import com.alrevex.bean.takeaway.shopinfo.TakeawayStoregoodsClassResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.response.BaseMetaResponse;

import java.util.HashMap;

/**
 * The unqualified calls to postResquest, phpPostResquest and getResquest resolve to static members
 * reached through BaseApiImp, so this class holds only static request builders and is never
 * instantiated by its own code.
 */
public class TakeawayShopInfoApi extends BaseApiImp {

    /**
     * 获取商品分类
     * @param storeid
     * @param tag
     * @param callBack
     * @return
     */
    public static int getStoregoodsClass(String storeid, String tag, BaseMetaCallBack<TakeawayStoregoodsClassResponse> callBack){
        // Only storeid goes into the map; tag is passed to postResquest beside the map, not inside
        // it.
        String url= UrlContainer.getStoregoodsClass();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        postResquest(url, params, callBack, tag);
        return -1;
    }

    /**
     * 查询详细信息
     *
     * @param storeid
     * @param tag
     * @return
     */
    public static int getStoreDetailInfo(String storeid, String tag,String a_android_id,String a_device_id, String a_serial_number,String imei,String mac,String type,String wlwid, BaseMetaCallBack<TakeawayStoreDetailInfoResponse> callBack) {
        // An empty storeid stops here with 102 and no request is made; every other path returns -1
        // after sending.
        if (StringUtil.isEmpty(storeid)) return 102;

        String url = UrlContainer.getStoreDetailInfo();

        HashMap<String, String> params = new HashMapNotNull<>();

        params.put("storeid", storeid);

        // The seven device identifiers travel as one JSON string under device_json, not as
        // separate form fields; with Gson's default settings any identifier passed as null is left
        // out of that JSON.
        DeviceParam deviceParam = new DeviceParam();
        deviceParam.setA_android_id(a_android_id);
        deviceParam.setA_device_id(a_device_id);
        deviceParam.setA_serial_number(a_serial_number);
        deviceParam.setImei(imei);
        deviceParam.setMac(mac);
        deviceParam.setType(type);
        deviceParam.setWlwid(wlwid);
        String json = new Gson().toJson(deviceParam);
        params.put("device_json", json);

        postResquest(url, params, callBack, tag);
        return -1;
    }



    /**获取证件类型*/
    public static int getCertTypes(String storeid, String tag, BaseMetaCallBack<TakeawayCertTypesResponse> callBack){
        // Only storeid is sent, and the certificate type list comes back through callBack.
        String url= UrlContainer.getCertTypes();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);

        postResquest(url, params, callBack, tag);
        return -1;
    }

    /**
     * 更新订单确认方式
     * @param orderConfirmWay
     * @param storeid
     * @param userid
     * @param tag
     * @param callBack
     * @return
     */
    public static int updateOrderConfirmWay(int orderConfirmWay,String storeid,String userid,String tag,BaseMetaCallBack<BaseMetaResponse> callBack){
        String url= UrlContainer.updateOrderConfirmWay();
        HashMap<String, String> params = new HashMapNotNull<>();
        // orderConfirmWay is sent as decimal text, so 2 goes out as "2".
        params.put("orderConfirmWay", orderConfirmWay+"");
        params.put("storeid", storeid);
        params.put("userid", userid);

        postResquest(url, params, callBack, tag);
        return -1;
    }

    /**
     * 获取订单确认方式
     * @param storeid
     * @param tag
     * @return
     */
    public static int getOrderConfirmWay(String storeid,String tag,BaseMetaCallBack<OrderConfirmWayReponse> callBack){
        // This reads back the value set by updateOrderConfirmWay, and only storeid is needed to
        // fetch it.
        String url= UrlContainer.getOrderConfirmWay();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        postResquest(url, params, callBack, tag);
        return -1;
    }

    /**
     * 修改商家联系人信息
     * @param storeid
     * @param contacterPhone
     * @param tag
     * @param callBack
     * @return
     */
    public static int editStoreinfoPhp(String storeid, String contacterPhone, String contacter, String telePhone, String tag, BaseMetaCallBack<BaseMetaResponse> callBack){
        // Same endpoint as editStoreinfoMorePhonesPhp, also sent through phpPostResquest, but this
        // call adds the contact name and contact phone.
        String url = UrlContainer.editStoreinfoPhp();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("contacter_phone", contacterPhone);
        params.put("contacter", contacter);

        // telephone is added only when non-empty, so passing null or "" sends no telephone field
        // at all instead of a blank one.
        if (!TextUtils.isEmpty(telePhone)){
            params.put("telephone", telePhone);
        }

        phpPostResquest(url, params, callBack, tag);
        return  -1;
    }

    /**
     * 修改商家联系电话
     * @param storeid
     * @param telePhone
     * @param tag
     * @param callBack
     * @return
     */
    public static int editStoreinfoMorePhonesPhp(String storeid, String telePhone, String tag, BaseMetaCallBack<BaseMetaResponse> callBack){
        // Shares editStoreinfoPhp's URL but sends only storeid and telephone, and it sends
        // telephone even when it is empty.
        String url = UrlContainer.editStoreinfoPhp();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("telephone", telePhone);
        phpPostResquest(url, params, callBack, tag);
        return  -1;
    }

    /**
     * 更新证件信息
     * @param certExpiryDate
     * @param certImg
     * @param certIsPermanent
     * @param certLicenseAddress
     * @param certLicenseNumber
     * @param certOrganizationName
     * @param certTypeName
     * @param certtypeid
     * @param storeid 店铺id
     * @param userid  店铺所属用户的id
     * @param tag
     * @param callBack
     * @return
     */
    public static int updateCertData(String certExpiryDate, String certImg, int certIsPermanent, String certLicenseAddress,
                                     String certLicenseNumber, String certOrganizationName, String certTypeName, String certtypeid,
                                     String storeid, String userid, String tag, BaseMetaCallBack<BaseMetaResponse> callBack){
        String url= UrlContainer.updateCertData();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("certExpiryDate", certExpiryDate);
        params.put("certImg", certImg);
        // certIsPermanent goes out as text, so 1 becomes "1"; certExpiryDate is still sent as
        // given, so this side does not tie the two together.
        params.put("certIsPermanent", certIsPermanent+"");
        params.put("certLicenseAddress", certLicenseAddress);
        params.put("certLicenseNumber", certLicenseNumber);
        params.put("certOrganizationName", certOrganizationName);
        params.put("certTypeName", certTypeName);
        params.put("certtypeid", certtypeid);
        params.put("storeid", storeid);
        params.put("userid", userid);
        postResquest(url, params, callBack, tag);
        return -1;
    }

    /**获取证件信息*/
    public static int improvestoreinfodisplay(String storeid,String tag,BaseMetaCallBack<ImproveStoreInfoDispalyResponse> callBack){
        // A read-only call that sends just storeid.
        String url= UrlContainer.improvestoreinfodisplay();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        postResquest(url, params, callBack, tag);
        return -1;
    }

    /**
     * 获取修改商家信息中的商品分类
     * @param classId
     * @param level
     * @param storeType
     * @param callBack
     * @return
     */
    public static int getShopCategory(String classId, String level, int storeType, BaseMetaCallBack<ShopCategoryResponse> callBack) {
        String url = UrlContainer.getShopCategoryUrl();
        // Unlike every other builder in this class, this one uses a plain HashMap. isStoreCat is
        // always "1", and storeType is converted to text, so 3 becomes "3".
        HashMap<String, String> params = new HashMap<>();
        params.put("classid", classId);
        params.put("isStoreCat", "1");
        params.put("level", level);
        params.put("storeType", storeType +"");
        // This request takes no tag argument.
        getResquest(url, params, callBack);

        return -1;
    }

    /**
     * 商家变现属性
     * @param userId
     * @param callBack
     * @return
     */
    public static int getUserProperty(String userId, BaseMetaCallBack<UserPropertyBean> callBack) {
        // This method and the three after it take no tag, send userId under that exact key, and go
        // out by GET through getResquest.
        String url = UrlContainer.getUserProperty();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("userId", userId);
        getResquest(url, params, callBack);
        return -1;
    }

    /**
     * 数字化资产变现属性
     * @param userId
     * @param callBack
     * @return
     */
    public static int getDigitalAssetYieldConcession(String userId, BaseMetaCallBack<AssetYieldConcessionBean> callBack) {
        String url = UrlContainer.getDigitalAssetYieldConcession();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("userId", userId);
        getResquest(url, params, callBack);
        return -1;
    }

    /**
     * 编辑数字化资产变现属性
     * @param userId
     * @param isWithdraw
     * @param property
     * @param callBack
     * @return
     */
    public static int getEditDigitalAssetYieldConcession(String userId, String isWithdraw, Double property, BaseMetaCallBack<AssetYieldConcessionBean> callBack) {
        // The values to be stored are sent with the same getResquest pattern as the read calls
        // above, only to a different endpoint.
        String url = UrlContainer.getEditDigitalAssetYieldConcession();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("userId", userId);
        params.put("isWithdraw", isWithdraw);
        // String.valueOf receives the Double as an Object, so 3.5 is sent as "3.5" and a null
        // property as the text "null".
        params.put("property", String.valueOf(property));
        getResquest(url, params, callBack);
        return -1;
    }

    /**
     * 根据用户ID，首页数据接口接口返回资产变现角色状态集合
     * @param userID
     * @param callBack
     * @return
     */
    public static int getRolesByUserId(String userID, BaseMetaCallBack<RolesByBean> callBack) {
        String url = UrlContainer.getRolesByUserId();
        HashMap<String, String> params = new HashMapNotNull<>();
        // The key is userId although the argument is named userID, and the response body is a list
        // of strings.
        params.put("userId", userID);
        getResquest(url, params, callBack);
        return -1;
    }
}
