/*
 * Queries a user's personal red packets by posting userid, time, type, pageNo and pageSize as form
 * fields to the red-packet server's search_redpacket.do. The reply goes to the caller's callback.
 */
package com.elsabex.shareredpacket;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;

public class MyPersonalRedPacketHelper {

    public static void getPersonalRedPacket(String userId, int time, String type, int pageNo, int pageSize, OkHttpClientManager.ResultCallback<String> callback) {
        HashMap<String, String> paramsOfMap = new HashMapNotNull<>();
        paramsOfMap.put("userid", userId);
        // Numbers are sent as decimal text; for example, pageNo 2 and pageSize 20 become "2" and
        // "20".
        paramsOfMap.put("time", String.valueOf(time));
        paramsOfMap.put("type", type);
        paramsOfMap.put("pageNo", String.valueOf(pageNo));
        paramsOfMap.put("pageSize", String.valueOf(pageSize));
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getRedPageServerUrl() + "search_redpacket.do", callback, paramsOfMap);
    }
}
