package com.normelin.models.requests.factories;

import android.text.TextUtils;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

/**
 * Searches the factories of an industry around a place (Factory/Search/index), one page at a time.
 * Region ids that are empty or "0" are left out. The raw answer goes to the callback.
 */
public class FactorySearchIndexRequest {

    public static void request(String industryId, String provId, String cityId, String areaId,
                               String longitude, String latitude, String page, String pageSize,
                               String keyword, OkHttpClientManager.ResultCallback<String> callback) {
        String url = UrlContainer.getServerUrl() + "v2/index.php/Factory/Search/index";
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(industryId))
            params.put("distributor_industry_id", industryId);
        if (!TextUtils.isEmpty(provId) && !"0".equals(provId))
            params.put("provid", provId);
        if (!TextUtils.isEmpty(cityId) && !"0".equals(cityId))
            params.put("cityid", cityId);
        if (!TextUtils.isEmpty(areaId) && !"0".equals(areaId))
            params.put("areaid", areaId);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("page", page);
        params.put("pagesize", pageSize);
        if (!TextUtils.isEmpty(keyword))
            params.put("keyword", keyword);
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(url, callback, params);
    }
}
