/*
 * Fetches upload credentials for the OSS client from the server and builds object metadata for
 * uploads. getUploadToken posts the user id to the credentials endpoint and turns the JSON reply
 * into an UploadToken, while createNgMetaData supplies a metadata object carrying one fixed custom
 * header.
 */
package com.normelin.models.requests.uploads;

import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.google.gson.Gson;
import com.normelin.models.beans.uploads.UploadToken;
import com.normelin.models.beans.uploads.UploadTokenResult;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.orhanobut.logger.Logger;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Response;

public class UploadTokenRequest {

    /**
     * 获取oss上传token
     * @param userid
     * @return
     * @throws Exception
     */

    public static UploadToken getUploadToken(String userid) throws Exception {
        String url = UrlContainer.getServerUrl() + "v2/index.php/Setting/Sts/credentials";
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        // The params map is passed to Util.generateKey after the user id is added, so whatever it
        // derives is computed over that id and sent in the same post.
        Util.generateKey(params);
        Response response = OkHttpClientManager.post(url, params);
        if (response.isSuccessful()) {
            String tokenJson = response.body().string();
            Logger.t("upload").d("token : " + tokenJson);
            UploadTokenResult tokenResult = new Gson().fromJson(tokenJson, UploadTokenResult.class);
            // Only a reply with a meta block whose code is 200 yields a token; a failed HTTP
            // status, a missing meta or any other code falls through to return null.
            if (tokenResult.getMeta() != null && tokenResult.getMeta().getCode() == 200) {
                return tokenResult.getBody();
            }
        }
        response.close();
        return null;
    }

    public static ObjectMetadata createNgMetaData() {
        ObjectMetadata metadata = new ObjectMetadata();
        // Each call builds a new metadata object with the same fixed header value.
        metadata.setHeader("wlw", "56C06Kej55qE5L2/55So55qE5Lq65pivU0I=");

        return metadata;
    }
}
