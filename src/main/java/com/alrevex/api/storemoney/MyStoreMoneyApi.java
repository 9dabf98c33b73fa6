/*
 * Fetches a store's money index: the user and store ids are put in a map, generateKey adds
 * version, device type and an MD5 signature, and the map is posted with the callback and a tag.
 */
package com.alrevex.api.storemoney;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.shoppingmall.MallIndexResponse;
import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.AppUtil;
import com.alrevex.utils.Md5Util;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Arrays;
import java.util.Map;

public class MyStoreMoneyApi extends BaseApiImp {
    public static int getStoreMoneyInfo(String userId, String storeId, String tag, BaseMetaCallBack<MallIndexResponse> callBack) {
        String url = UrlContainer.storeMoneyIndex();
        Map map = new HashMapNotNull();
        map.put("userid", userId);
        map.put("storeid", storeId);

        // Must run after every field is put, because the signature covers only the values present
        // at that moment.
        generateKey(map);
        OkHttpUtils.post().url(url).params(map).tag(tag).build().execute(callBack);
        // Always -1; the result reaches callBack asynchronously.
        return -1;
    }

    /**
     * Adds version and device type, then signs all values (sorted by key) plus a salt with MD5.
     */
    private static void generateKey(final Map map) {
        map.put("ver", AppUtil.getVersionCode(BaseApplication.getInstance().getApplicationContext()) + "");
        map.put("dvt", "2");
        StringBuffer stringBuffer = new StringBuffer();
        Object[] key = map.keySet().toArray();
        // Sorting fixes the concatenation order: keys dvt, storeid, userid, ver give "2", storeid,
        // userid, version.
        Arrays.sort(key);
        for (int i = 0; i < key.length; i++) {
            stringBuffer.append(map.get(key[i]));
        }
        stringBuffer.append("YOUR_SIGN_SALT");
        map.put("key", Md5Util.getInstance().getMD5String(stringBuffer.toString()));
    }

}
