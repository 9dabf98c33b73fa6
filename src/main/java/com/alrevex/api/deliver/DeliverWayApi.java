/*
 * Reads and saves a retail store's delivery methods and their fare settings. Reads go through
 * getResquest and saves through postResquest from BaseApiImp. The two list reads send an empty
 * parameter map, so no store id is put in those requests by this code. Only the smid-based calls
 * validate input, returning 6000029 when smid is empty; every other method always sends and
 * returns -1.
 */
package com.alrevex.api.deliver;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.cityexpress.AllShippingListResponse;
import com.alrevex.bean.cityexpress.DeliverBasicResponse;
import com.alrevex.bean.cityexpress.SaveShippingConfigResponse;
import com.alrevex.bean.cityexpress.SendWayConfigResponse;
import com.alrevex.bean.cityexpress.TemplatesResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;

import java.util.HashMap;

/**
 * 零售商家配送方式设置接口。返回 -1 表示请求已发出，其它值为参数校验码，此时不发请求、不回调。
 */
public class DeliverWayApi extends BaseApiImp {

    /**
     * 商家的全部配送方式（含未开启的）
     */
    public static int getStoreShippingList(Object tag, BaseMetaCallBack<AllShippingListResponse> callBack) {
        // The parameter map is empty, so the request carries no fields from this method.
        getResquest(UrlContainer.getStoreShippingList(), new HashMapNotNull<String, String>(), callBack, tag);
        return -1;
    }

    /**
     * 保存商家开启的配送方式
     *
     * @param smids   逗号分隔的配送方式id
     * @param fares   与 smids 一一对应、逗号分隔的运费
     * @param defSmid 默认配送方式id
     */
    public static int saveStoreShipping(String smids, String fares, String defSmid, Object tag, BaseMetaCallBack<DeliverBasicResponse> callBack) {
        // smids and fares are paired by position: "3,5" with "0,8" gives method 3 a fare of 0 and
        // method 5 a fare of 8. The two lists' lengths are not compared here.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("smids", smids);
        params.put("fares", fares);
        params.put("def_smid", defSmid);
        postResquest(UrlContainer.saveStoreShipping(), params, callBack, tag);
        return -1;
    }

    /**
     * 某配送方式的配置
     */
    public static int getSendWayConfig(String smid, Object tag, BaseMetaCallBack<SendWayConfigResponse> callBack) {
        if (StringUtil.isEmpty(smid)) {
            return 6000029;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("smid", smid);
        getResquest(UrlContainer.getSendWayConfigUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 保存配送方式配置（统一运费或运费模板，二者只传其一）
     */
    public static int saveShippingConfig(String smid, String commonFare, String isDefault, String shipTemplate,
                                         BaseMetaCallBack<SaveShippingConfigResponse> callBack) {
        if (StringUtil.isEmpty(smid)) {
            return 6000029;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("smid", smid);
        // commonFare and shipTemplate are both put, and whichever one the caller passes as null is
        // dropped by HashMapNotNull. That is how only one of the two reaches the server.
        params.put("common_fare", commonFare);
        params.put("is_def", isDefault);
        params.put("ship_template", shipTemplate);
        // This overload posts without a tag, unlike the JSON overload below.
        postResquest(UrlContainer.saveShippingConfigUrl(), params, callBack);
        return -1;
    }

    /**
     * 保存配送方式配置
     *
     * @param shippingConfig 配置的 JSON
     * @param isDef          1 设为默认
     */
    public static int saveShippingConfig(String shippingConfig, int isDef, Object tag, BaseMetaCallBack<SaveShippingConfigResponse> callBack) {
        // Nothing is validated here, not even shippingConfig, so this overload always posts.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("shipping_config", shippingConfig);
        // isDef is an int sent as text, so 1 becomes "1"; the other overload sends is_def as a
        // string chosen by the caller.
        params.put("is_def", String.valueOf(isDef));
        postResquest(UrlContainer.saveShippingConfigUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 商家的运费模板
     */
    public static int getStoreTemplateList(Object tag, BaseMetaCallBack<TemplatesResponse> callBack) {
        getResquest(UrlContainer.getShipTemplates(), new HashMapNotNull<String, String>(), callBack, tag);
        return -1;
    }
}
