/*
 * Base callback for the payment endpoints. It decodes the HTTP body into the subclass's response
 * type with Gson. Responses whose isSuccess is true go to onSuccess, and everything else goes to
 * onError(code, message, id): "100" covers network failures and responses without a code, and
 * "101" covers JSON parse exceptions.
 */
package com.alrevex.api.llpay;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.alrevex.bean.llpay.LLBaseResponse;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

public abstract class LLBaseCallBack<T extends LLBaseResponse> extends Callback<T> {

    public static final String CODE_NET_ERROR = "100";
    public static final String CODE_DATA_ERROR = "101";

    public abstract void onSuccess(T response, int id);

    public abstract void onError(String code, String message, int id);

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // The type comes from the generic argument of the direct superclass. A concrete callback
        // must therefore extend LLBaseCallBack<SomeResponse> directly, for example as an anonymous
        // subclass; otherwise the cast to ParameterizedType throws.
        Type type = ((ParameterizedType) (getClass().getGenericSuperclass()))
                .getActualTypeArguments()[0];
        String responseJson = response.body().string();
        return new Gson().fromJson(responseJson, type);
    }

    @Override
    public void onResponse(T response, int id) {
        if (response != null && response.isSuccess()) {
            onSuccess(response, id);
        } else {
            if (response == null || response.getCode() == null) {
                onError(CODE_NET_ERROR, response == null ? null : response.getMessage(), id);
            } else {
                onError(response.getCode(), response.getMessage(), id);
            }
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {

        Log.e("LLBaseCallBack", "网络请求失败: " + e.getMessage());
        e.printStackTrace();
        if (e instanceof JsonParseException || e instanceof JsonSyntaxException || e instanceof JsonIOException) {
            onError(CODE_DATA_ERROR, "JSON解析异常", id);
        }else  if(!call.isCanceled()){
            Log.e("LLBaseCallBack", "网络连接异常，URL: " + call.request().url());
            onError(CODE_NET_ERROR, "网络异常", id);
        }
    }
}
