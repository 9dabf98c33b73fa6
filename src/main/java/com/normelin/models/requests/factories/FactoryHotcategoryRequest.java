package com.normelin.models.requests.factories;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.Constants_Register;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

/**
 * Loads the hot categories of a factory, the factory counterpart of the store's
 * Shop/Index/hotCategory. The raw answer goes to the callback.
 */
public class FactoryHotcategoryRequest {

    public static void reqeust(String factoryId, OkHttpClientManager.ResultCallback<String> callback) {
        String url = UrlContainer.getServerUrl() + "v2/index.php/Factory/Index/hotCategory";
        Map<String, String> params = new HashMap<>();
        params.put("factory_id", factoryId);
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(url, callback, params);
    }
}
