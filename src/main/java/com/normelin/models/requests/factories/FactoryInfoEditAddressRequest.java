package com.normelin.models.requests.factories;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.Constants_Register;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

/**
 * Saves the detail address of a factory through the factory base-info edit. The raw answer goes
 * to the callback.
 */
public class FactoryInfoEditAddressRequest {

    public static void request(String factoryId, String address, OkHttpClientManager.ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("factory_id", factoryId);
        params.put("address", address);
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(Constants_Register.editFactoryBaseInfo, callback, params);
    }
}
