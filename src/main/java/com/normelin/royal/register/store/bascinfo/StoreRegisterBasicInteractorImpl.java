/*
 * Performs both network actions of the basic-info page and reports each result only through the
 * listener passed in, always with a message ready to show. getMessageCode hands the phone to
 * GetMessageTask with the register code type and maps the outcome to onSuccess or onFail. submit
 * posts the registration form. On a 200 answer it stores the login in LoginSharedPrefer and the
 * new user id in the static Constants_Register.registerUserId, then calls onSubmitSuccess.
 */
package com.normelin.royal.register.store.bascinfo;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.task.GetMessageTask;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.response.BaseMetaResponse;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 门店基本信息页的数据：发送注册验证码，提交手机号、验证码与密码注册商户账号（与开店注册第一步相同的接口）。
 */
public class StoreRegisterBasicInteractorImpl implements StoreRegisterBasicContract.Interactor {

    /** 注册验证码类型 */
    private static final int MSG_TYPE_REGISTER = 1;

    @Override
    public void getMessageCode(String phone, final onSendMsgCodeListener listener) {
        GetMessageTask task = new GetMessageTask();
        task.setSendPhoneMsgCallBack(new GetMessageTask.SendPhoneMsgCallBack() {
            @Override
            public void success(BaseMetaResponse response) {
                // The server's desc is used when present, otherwise a fixed text. A successful
                // response with no desc gives "验证码已发送". A null response counts as a failure.
                String desc = response != null && response.meta != null ? response.meta.desc : null;
                if (response != null && response.isSuccess()) {
                    listener.onSuccess(desc == null ? "验证码已发送" : desc);
                } else {
                    listener.onFail(desc == null ? "验证码发送失败" : desc);
                }
            }

            @Override
            public void error() {
                listener.onFail("网络异常");
            }
        });
        task.send(phone, MSG_TYPE_REGISTER);
    }

    @Override
    public void submit(final String phone, String msgCode, String pwd, final onSubmitListener listener) {
        // The password is hashed once. The same hash is sent, goes into the key, and is saved
        // after success.
        final String md5Pwd = MD5.getInstance().getMD5String(pwd);
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("password", md5Pwd);
        map.put("code", msgCode);
        // "0" is the default and means no referrer, so referid is sent only for a stored non-"0"
        // id. It is not part of the key.
        String refereeid = SystemSettingSharedPrefer.getInstance().getString("refereeStorId", "0");
        if (refereeid != null && !refereeid.equalsIgnoreCase("0")) {
            map.put("referid", refereeid);
        }
        // The key is the MD5 of phone, hashed password, code and a fixed suffix, joined in that
        // order. Changing any of those values or their order changes the key.
        map.put("key", MD5.getInstance().getMD5String(phone + md5Pwd + msgCode + "YOUR_REGISTER_SIGN_SALT"));
        map.put("ver", Constants_Register.VersionCode + "");
        map.put("dvt", "2");
        OkHttpClientManager.postAsyn(Constants_Register.registerPersonalUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onSubmitFailed("网络异常");
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject meta = json.getJSONObject("meta");
                    // optString turns a numeric code into text, so both 200 and "200" match. 203
                    // gets its own message, and any other code passes on the server's desc.
                    if ("200".equals(meta.optString("code"))) {
                        LoginSharedPrefer.getInstance().setString("phone", phone);
                        LoginSharedPrefer.getInstance().setString("password", md5Pwd);
                        LoginSharedPrefer.getInstance().setString("logintype", "person");
                        JSONObject body = json.optJSONObject("body");
                        // The user id is kept only when it is present and not JSON null; otherwise
                        // registerUserId keeps its previous value.
                        if (body != null && !body.isNull("userid")) {
                            Constants_Register.registerUserId = body.getString("userid");
                        }
                        listener.onSubmitSuccess();
                    } else if ("203".equals(meta.optString("code"))) {
                        listener.onSubmitFailed("手机号码已经被注册！");
                    } else {
                        listener.onSubmitFailed(meta.optString("desc"));
                    }
                } catch (Exception e) {
                    listener.onSubmitFailed("数据解析失败！");
                }
            }
        }, map);
    }
}
