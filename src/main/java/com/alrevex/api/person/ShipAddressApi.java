/*
 * Builds parameter maps for shipping address management, place id lookup and user asset requests,
 * and sends each one through the BaseApiImp helpers with a typed BaseMetaCallBack. Each call
 * creates a new HashMapNotNull, fills it with its arguments under the server's key names and sends
 * it. Nothing is kept between calls and nothing is returned. The address methods post with a
 * caller-chosen tag, while the lookups further down go through getResquest without a tag.
 */
package com.alrevex.api.person;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.UserPropertyBean;
import com.alrevex.bean.areas.PCAIdResponse;
import com.alrevex.bean.areas.ShippingAddressResponse;
import com.alrevex.bean.areas.ShippingCitiesResponse;
import com.alrevex.bean.cityexpress.DeliverBasicResponse;
import com.alrevex.bean.takeaway.beans.OrderNoDetailBean;
import com.alrevex.bean.takeaway.beans.TransactionBean;
import com.alrevex.bean.takeaway.beans.UnitPriceBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;

import java.util.HashMap;

public class ShipAddressApi extends BaseApiImp {

    public static void getShippingAddressList(String tag, String addressType, String deliveryDistance, String latitude, String longitude, BaseMetaCallBack<ShippingAddressResponse> callback) {
        // The URL is read from UrlContainer on every call rather than held in a field.
        String url = UrlContainer.getShippingAddressList();
        HashMap<String,String> hmap = new HashMapNotNull<String,String>();
        hmap.put("addressType",addressType);

        // addressType is dereferenced here, so it must not be null. Only type "2" adds distance
        // and coordinates; for any other type those three arguments are ignored.
        if (addressType.equals("2")) {
            hmap.put("deliveryDistance",deliveryDistance);
            hmap.put("latitude",latitude);
            hmap.put("longitude",longitude);
        }

        postResquest(url, hmap ,callback, tag);
    }

    public static void deleteShippingAddress(String tag, String sid, String userId, BaseMetaCallBack<DeliverBasicResponse> callback) {
        String url = UrlContainer.deleteShippingAddressUrl();
        HashMap<String,String> hmap = new HashMapNotNull<String, String>();
        hmap.put("sid", sid);
        hmap.put("userId", userId);
        postResquest(url,hmap,callback,tag);
    }

    public static void operateDefaultShippingAddress(String tag, String sid, String userId, BaseMetaCallBack<DeliverBasicResponse> callback) {
        String url = UrlContainer.operateDefaultShippingAddressUrl();
        HashMap<String,String> hmap = new HashMapNotNull<String, String>();
        // Sends the same sid and userId pair as the delete request; only the UrlContainer URL
        // differs.
        hmap.put("sid", sid);
        hmap.put("userId", userId);
        postResquest(url,hmap,callback,tag);
    }

    public static void getCityList(String tag, BaseMetaCallBack<ShippingCitiesResponse> callback) {
        String url = UrlContainer.getShippingAllCitys();
        HashMap<String,String> hmap = new HashMapNotNull<String, String>();
        // No parameters are needed, and an empty map is passed rather than null.
        postResquest(url,hmap,callback,tag);
    }

    public static void addShippingAddress(String tag, String adress, String floorGate, String provid, String areaid, String cityid, String consignee, String consigneeSex, String latitude, String longitude, String pca, String postcode, String tel, BaseMetaCallBack<DeliverBasicResponse> callback) {
        String url = UrlContainer.addShippingAddress();
        HashMap<String,String> hmap = new HashMapNotNull<String, String>();
        // Arguments go in under the server's snake_case keys, for example floorGate as floor_gate
        // and consigneeSex as consignee_sex. The postal code key here is spelled postCode.
        hmap.put("address", adress);
        hmap.put("floor_gate", floorGate);
        hmap.put("provid", provid);
        hmap.put("areaid", areaid);
        hmap.put("cityid", cityid);
        hmap.put("consignee", consignee);
        hmap.put("consignee_sex", consigneeSex);
        hmap.put("latitude", latitude);
        hmap.put("longitude", longitude);
        hmap.put("pca", pca);
        hmap.put("postCode", postcode);
        hmap.put("tel", tel);
        postResquest(url,hmap,callback,tag);

    }

    public static void updateShippingAddress(String tag, String sid, String adress, String floorGate, String provid, String areaid, String cityid, String consignee, String consigneeSex,
                                             boolean ison,
                                             String latitude, String longitude, String pca, String postcode, String tel, BaseMetaCallBack<DeliverBasicResponse> callback) {
        String url = UrlContainer.updateShippingAddressUrl();
        HashMap<String,String> hmap = new HashMapNotNull<String, String>();
        hmap.put("address",adress);
        hmap.put("floor_gate",floorGate);
        hmap.put("provid",provid);
        hmap.put("areaid",areaid);
        hmap.put("cityid",cityid);
        hmap.put("consignee",consignee);
        hmap.put("consignee_sex",consigneeSex);
        // ison is turned into "true" or "false" by concatenation. A HashMap keeps no order, so
        // putting sid last has no effect.
        hmap.put("ison",ison+"");
        hmap.put("latitude",latitude);
        hmap.put("longitude",longitude);
        hmap.put("pca",pca);
        hmap.put("postcode",postcode);
        hmap.put("tel",tel);
        hmap.put("sid",sid);
        postResquest(url,hmap,callback,tag);
    }

    public static void getPCAId(String tag,String proName,String cityName,String areaName,BaseMetaCallBack<PCAIdResponse> callback){
        String url = UrlContainer.getPCAIdUrl();
        HashMap<String,String> hmap = new HashMapNotNull<String, String>();
        // The province, city and area names are sent exactly as given, with no trimming or empty
        // check here.
        hmap.put("amap_name_pro", proName);
        hmap.put("amap_name_city", cityName);
        hmap.put("amap_name_area", areaName);
        postResquest(url,hmap, callback,tag);
    }

    public static void getUserProperty(String userId, BaseMetaCallBack<UserPropertyBean> callback) {
        HashMap<String,String> hmap = new HashMapNotNull<>();
        hmap.put("userId", userId);
        getResquest(UrlContainer.getUserProperty(), hmap, callback);
    }

    public static void getTransactionRecords(String userId, BaseMetaCallBack<TransactionBean> callback) {
        HashMap<String,String> hmap = new HashMapNotNull<>();
        // Sends the same single userId key as getUserProperty and differs only in URL and reply
        // type.
        hmap.put("userId", userId);
        getResquest(UrlContainer.getTransactionRecords(), hmap, callback);
    }

    public static void getOrderNoDetail(String orderNo, BaseMetaCallBack<OrderNoDetailBean> callback) {
        HashMap<String,String> hmap = new HashMapNotNull<>();
        hmap.put("orderNo", orderNo);
        getResquest(UrlContainer.getOrderNoDetail(), hmap, callback);
    }

    public static void getUnitPrice(BaseMetaCallBack<UnitPriceBean> callback) {
        // No parameters are sent; the map is passed empty.
        HashMapNotNull<String,String> hmap = new HashMapNotNull<>();
        getResquest(UrlContainer.getUnitPrice(), hmap, callback);
    }

    public static void getWithdraw(String userId, String password, String points, BaseMetaCallBack<BaseMetaResponse> callback) {
        HashMap<String,String> hmap = new HashMapNotNull<>();
        String url = UrlContainer.getDigitalAssetWithdraw();
        // The three values are added as given with no check here, and the request goes out through
        // getResquest like the lookups above.
        hmap.put("userId", userId);
        hmap.put("password", password);
        hmap.put("points", points);
        getResquest(url, hmap, callback);
    }

    public static void getTransferAccounts(String userId, String payeePhone, String password, String property, BaseMetaCallBack<BaseMetaResponse> callback) {
        HashMap<String,String> hmap = new HashMapNotNull<>();
        String url = UrlContainer.getTransferAccounts();
        // payeePhone, password and property are passed through unchanged. The order of the puts
        // does not matter because a HashMap keeps none.
        hmap.put("userId", userId);
        hmap.put("password", password);
        hmap.put("payeePhone", payeePhone);
        hmap.put("property", property);
        getResquest(url, hmap, callback);
    }
}
