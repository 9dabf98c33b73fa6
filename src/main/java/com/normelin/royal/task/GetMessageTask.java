/*
 * Asks the server to send an SMS verification code to a phone number. Each request is built as a
 * form map that includes a key: an MD5 hash of the phone plus fixed strings, and in most cases the
 * version code. The map is posted through OkHttpClientManager.postAsyn. Both request methods
 * report the outcome through one SendPhoneMsgCallBack, which must be set with
 * setSendPhoneMsgCallBack before either is called, because the handlers call it without checking.
 */
package com.normelin.royal.task;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 发送短信验证码
 */
public class GetMessageTask {

    /**
     * Shared by send and sendAddImageCode; it receives either the parsed response or a bare error.
     */
    private SendPhoneMsgCallBack sendPhoneMsgCallBack;

    public void send(String phone, int type) {
        // A null phone ends the call quietly: no request is made and the callback is not invoked.
        if (phone == null) {
            return;
        }
        // Default endpoint, used for every type except 10.
        String sendMessageUrl = Constants_Register.sendMessageUrl;
        Map<String, String> params = new HashMap<>();
        switch (type) {
            // Type 10 uses another parameter set and posts to the server URL plus sendmessage.php;
            // its key hashes the phone with a fixed string only, without the version code.
            case 10:
                params.put("action", "send");
                params.put("phone", phone);
                params.put("ismodify", String.valueOf(0));
                params.put("key", MD5.getInstance().getMD5String(phone + "YOUR_SEND_MESSAGE_SALT"));
                sendMessageUrl = UrlContainer.getServerUrl() + "sendmessage.php";
                break;
            default:
                params.put("phone", phone);
                // 类型 11 以 10 提交给服务端
                int loginType = (type == 11 ? 10 : type);
                // The switch branches on the original type, so type 11 goes to the default URL and
                // sends type=10. Type 3 sends type=3.
                params.put("type", "" + loginType);
                params.put("ver", "" + Constants_Register.VersionCode);
                params.put("dvt", "2");
                // Because the version code is part of the hashed string, the key changes whenever
                // VersionCode changes.
                params.put("key", MD5.getInstance().getMD5String(phone + Constants_Register.VersionCode + "YOUR_PHONE_CODE_SALT"));
                break;
        }
        OkHttpClientManager.ResultCallback<BaseMetaResponse> resultCallback = new OkHttpClientManager.ResultCallback<BaseMetaResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                sendPhoneMsgCallBack.error();
            }

            @Override
            public void onResponse(BaseMetaResponse response) {
                sendPhoneMsgCallBack.success(response);
            }
        };
        // The response is handled by resultCallback, which passes success or failure on to the
        // registered callback.
        OkHttpClientManager.postAsyn(sendMessageUrl, resultCallback, params);
    }

    /**
     * Sends the code entered from an image check together with the device IMEI. The type is sent
     * unchanged, with no 11-to-10 mapping, and the key uses the same formula as send's default
     * branch.
     */
    public void sendAddImageCode(String phone, int type, String imageCode) {
        String sendMessageUrl = UrlContainer.getSendPhoneCodeNewUrl();
        Map<String, String> params = new HashMapNotNull<>();
        params.put("phone", phone);
        params.put("code", imageCode);
        params.put("type", "" + type);
        params.put("imei", DeviceUtils.getIMEI(BaseApplication.getInstance().getApplicationContext()));
        params.put("ver", "" + Constants_Register.VersionCode);
        params.put("dvt", "2");
        params.put("key", MD5.getInstance().getMD5String(phone + Constants_Register.VersionCode + "YOUR_PHONE_CODE_SALT"));
        OkHttpClientManager.ResultCallback<BaseMetaResponse> resultCallback = new OkHttpClientManager.ResultCallback<BaseMetaResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                sendPhoneMsgCallBack.error();
            }

            @Override
            public void onResponse(BaseMetaResponse response) {
                sendPhoneMsgCallBack.success(response);
            }
        };
        OkHttpClientManager.postAsyn(sendMessageUrl, resultCallback, params);
    }

    public SendPhoneMsgCallBack getSendPhoneMsgCallBack() {
        return sendPhoneMsgCallBack;
    }

    public void setSendPhoneMsgCallBack(SendPhoneMsgCallBack sendPhoneMsgCallBack) {
        this.sendPhoneMsgCallBack = sendPhoneMsgCallBack;
    }

    /**
     * success receives the server's BaseMetaResponse; error carries no detail about the failure.
     */
    public interface SendPhoneMsgCallBack {
        void success(BaseMetaResponse response);

        void error();
    }
}
