package com.normelin.models.requests.factories;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

/**
 * Loads the detail (pictures and data) of one factory goods. The raw answer goes to the callback.
 */
public class FactoryGoodsInfoRequest {

    public static void request(String goodsId, OkHttpClientManager.ResultCallback<String> callback) {
        String url = UrlContainer.getServerUrl() + "v2/index.php/Factory/Goods/getGoodsDetail";
        Map<String, String> params = new HashMap<>();
        params.put("goodsid", goodsId);
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(url, callback, params);
    }
}
