/*
 * Deletes a freight template by posting id, userid and storeid to the PHP backend.
 */
package com.alrevex.api.cityexpress;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.cityexpress.CreateTemplateResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;

import java.util.HashMap;

/**
 * 运费模板接口（PHP）。返回 -1 表示请求已发出，其它值为参数校验码，此时不发请求、不回调。
 */
public class CityExpressTemplateApi extends BaseApiImp {

    /**
     * 删除运费模板
     */
    public static int delTemplate(String id, String userid, String storeid, Object tag, BaseMetaCallBack<CreateTemplateResponse> callBack) {
        // Only id is checked; userid and storeid are not validated, and either one is simply left
        // out of the form when it is null.
        if (StringUtil.isEmpty(id)) {
            return 6000028;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("id", id);
        params.put("userid", userid);
        params.put("storeid", storeid);
        phpPostResquest(UrlContainer.getDelTemplateUrl(), params, callBack, tag);
        return -1;
    }
}
