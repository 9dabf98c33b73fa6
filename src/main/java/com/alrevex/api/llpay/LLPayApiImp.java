/*
 * Posts a string map as a JSON request body through OkHttpUtils, and hands the response to an
 * LLBaseCallBack.
 */
package com.alrevex.api.llpay;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import okhttp3.MediaType;

/**
 * 连连支付接口的公共部分：参数以 JSON 请求体 POST。
 */
public class LLPayApiImp {

    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 把参数转成 JSON 对象作为请求体发送，结果交给 LLBaseCallBack 解析。tag 为空时以 url 作为 tag。
     */
    protected static void postJsonRequest(String url, Map<String, String> map, LLBaseCallBack callBack, Object tag) {
        // Gson turns the map into one flat JSON object of string fields, such as {"a":"1"}, with
        // keys in the map's iteration order.
        String json = new Gson().toJson(map);
        OkHttpUtils.postString().url(url).content(json).mediaType(MEDIA_TYPE_JSON).tag(tag == null ? url : tag).build().execute(callBack);
    }
}
