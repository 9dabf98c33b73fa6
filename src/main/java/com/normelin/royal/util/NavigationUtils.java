/*
 * Sends a username with app and device details to the navigation endpoint and passes the parsed
 * NavigationBean to a listener. The parameters are joined in insertion order and URL-encoded as
 * UTF-8. The joined string goes through EncryptUtil.setEncrypt and is appended to
 * Constants.navigationUrl. The listener field is read only when the reply arrives, so it only
 * needs to be set before then.
 */
package com.normelin.royal.util;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.normelin.royal.bean.navigation.NavigationBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

public class NavigationUtils {
    private Context context;

    public NavigationUtils(Context context) {
        this.context = context;
    }

    /**
     * Always returns true right after queuing the request; the real outcome arrives only through
     * the listener.
     */
    public boolean navigationUrlApi(String username) {
        StringBuilder sb = new StringBuilder();
        Map map = new LinkedHashMap();
        //platformType  平台类型
        //versionsCode  用户当前版本号
        //clientId  设备标识
        //phoneType  (手机型号)
        //agreementType 用户导航类型
        map.put("username", username);
        map.put("platformType", 1);
        map.put("versionsCode", AppTools.getVersionName(context));
        map.put("clientId", AppTools.getLoacalDeviceID(context));
        map.put("agreementVersions", 1);
        map.put("agreementType", 1);
        map.put("phoneType", Build.MODEL);
        if (!map.isEmpty()) {
            // Only the values are encoded; the keys are fixed ASCII names, giving for example
            // "username=a&platformType=1&...".
            for (Object obj : map.entrySet()) {
                Map.Entry entry = (Map.Entry) obj;
                try {
                    sb.append(entry.getKey().toString()).append('=')
                            .append(URLEncoder.encode(entry.getValue().toString(), "UTF-8")).append('&');

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
            // Removes the trailing '&'. The map always holds seven entries, so it is never empty
            // here.
            sb.deleteCharAt(sb.length() - 1);
        }

        String params = EncryptUtil.setEncrypt(sb.toString());

        String url = Constants.navigationUrl + params;

        // Network failures call OnFailCallBack, while a body that Gson cannot parse calls
        // OnCallBack(null). A listener must therefore handle a null bean.
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        if (callBackListener != null) callBackListener.OnFailCallBack();
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        try {
                            NavigationBean navigationBean = gson.fromJson(response, NavigationBean.class);
                            if (callBackListener != null)
                                callBackListener.OnCallBack(navigationBean);
                        }catch (Exception ex){
                            if (callBackListener != null) callBackListener.OnCallBack(null);
                        }

                    }

                }
        );


        return true;
    }

    /**
     * 返回数据的接口
     */
    public interface OnNavigationCallBackListener {

        void OnCallBack(NavigationBean response);

        void OnFailCallBack();

    }

    private NavigationUtils.OnNavigationCallBackListener callBackListener;

    public NavigationUtils.OnNavigationCallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(NavigationUtils.OnNavigationCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }
}
