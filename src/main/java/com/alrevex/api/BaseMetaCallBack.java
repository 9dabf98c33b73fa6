/*
 * Parses each server reply into the subclass's generic response type, then sends it to onSuccess
 * or onError, which each subclass implements. During parsing, a meta code of 607 makes the parser
 * fetch a new app key right away and store it under "appkey". The parsed response is still
 * returned, so that request is not repeated. Non-success meta codes can also open the login screen
 * (601 to 604) or start an update check (605) before onError runs. Network and JSON failures are
 * turned into codes 100 and 101 on the same onError path.
 */
package com.alrevex.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;
import com.alrevex.bean.login.AppUpgradeResponse;
import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.utils.SPUtils;
import com.alrevex.dialog.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.response.GetAppKeyResponse;
import com.alrevex.utils.StringUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

public abstract class BaseMetaCallBack<T extends BaseMetaResponse> extends Callback<T> {
    /**
     * 解析服务器返回的数据，返回码为607时同步重新获取appkey并保存
     *
     * @param response
     * @param id
     * @return
     * @throws Exception
     */
    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // The type argument is read from the concrete subclass's generic superclass, as the
        // anonymous subclass in checkVersionUpdate provides. A raw subclass would fail the
        // ParameterizedType cast with a ClassCastException.
        Type genType = getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        // The body can be read only once, so the whole string is held for Gson here.
        String string = response.body().string();
        T kBaseMetaResponse = new Gson().fromJson(string, type);
        if (kBaseMetaResponse != null && kBaseMetaResponse.meta != null) {
            // The refresh blocks inside parsing; only the stored key changes, and later signed
            // requests read it through ParamHelper.
            if (kBaseMetaResponse.meta.code == 607) {
                //重新获取App Key
                Response responseResult = ApiManager.syncGetAppKey();
                if (responseResult != null && responseResult.isSuccessful()) {
                    GetAppKeyResponse result = new Gson().fromJson(responseResult.body().string(), GetAppKeyResponse.class);
                    if (result != null && result.isSuccess() && result.body != null) {
                        SPUtils.getInstance().setString("appkey", result.body.appkey);
                    }
                } else if (responseResult != null && responseResult.body() != null) {
                    // A failed key reply's body is closed to release the connection; a successful
                    // one is closed by string() above.
                    responseResult.body().close();
                }
            }
        }
        return kBaseMetaResponse;
    }

    @Override
    public void onResponse(final T response, int id) {
        // A null response or null meta falls through to code 101 below.
        if (response != null && response.isSuccess()) {
            onSuccess(response, id);
        } else {
            // Redirects or update checks are extra steps; in every non-success case onError is
            // still called after them.
            if (response != null && response.meta != null) {
                if (response.meta.code == 601) {
                    //跳转到登录页面
                    gotoLogin();
                } else if (response.meta.code == 602) {
                    gotoLogin();
                } else if (response.meta.code == 603) {
                    gotoLogin();
                } else if (response.meta.code == 604) {
                    gotoLogin();
                } else if (response.meta.code == 605) {
                    //检查版本升级
                    checkVersionUpdate();
                }
                // Example: meta {code 603, msg "m", desc ""} opens login, then reports
                // onError(603, "m").
                if (StringUtil.isEmpty(response.meta.desc)) {
                    onError(response.meta.code, response.meta.msg, id);
                } else {
                    onError(response.meta.code, response.meta.desc, id);//优先使用desc
                }
            } else {
                onError(101, "数据异常 ！", id);
            }
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Logger.e(e, "", "");
        // Gson failures map to 101, as for a null meta.
        if (e instanceof JsonParseException || e instanceof JsonSyntaxException || e instanceof JsonIOException) {
            //JSON数据格式不正确
            onError(101, "JSON解析异常", id);
        } else if (!call.isCanceled()) {
            onError(100, "网络异常", id);                   //有网但有不通或宕机返回
        }
    }

    //成功
    public abstract void onSuccess(T t, int id);

    /**
     * Receives all failures: server meta codes, 100 for network errors and 101 for unusable data.
     */
    public abstract void onError(int code, String errorMsg, int id);


    /**
     * 登录过期 转到登录页面
     */
    public void gotoLogin() {
        // The foreground activity is preferred. NEW_TASK is set because starting from the
        // application context needs it.
        Activity activity = BaseApplication.getInstance().getCurrentActivity();
        Intent intent = new Intent("com.alrevex.action.LOGIN");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            BaseApplication.getInstance().getApplicationContext().startActivity(intent);
        }
    }

    public void checkVersionUpdate() {
        // The nested callback takes the same parsing path and is tagged with this callback's
        // hashCode.
        ApiManager.checkVersionUpdate(new BaseMetaCallBack<AppUpgradeResponse>() {
            @Override
            public void onSuccess(AppUpgradeResponse response, int id) {
                // A dialog appears only when an update is needed, an activity is in front and the
                // URL is non-empty. Otherwise nothing is shown.
                if (response != null && response.body != null && response.body.isNeedUpdate()) {
                    final Activity activity = BaseApplication.getInstance().getCurrentActivity();
                    if (activity != null) {
                        final String apkUrl = response.body.url;
                        String tipsContent = response.body.tipsContent;
                        if (!StringUtil.isEmpty(apkUrl)) {
                            MBaseSimpleDialog commonDialog = new MBaseSimpleDialog(activity);
                            commonDialog.setTitle("更新提示");
                            commonDialog.setMessage(tipsContent);
                            commonDialog.setRightBtnText("立即更新");

                            commonDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                                @Override
                                public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

                                }

                                @Override
                                public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        // The URL is handed to whatever app handles VIEW. If none
                                        // does, the exception is caught and only printed.
                                        Uri content_url = Uri.parse(apkUrl);
                                        intent.setData(content_url);
                                        activity.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            commonDialog.show();
                            // Set after show so that neither back nor an outside touch closes the
                            // dialog. Only the buttons act.
                            commonDialog.setCancelable(false);
                            commonDialog.setCanceledOnTouchOutside(false);
                        }
                    }

                }

            }

            // Failures of the update check are ignored.
            @Override
            public void onError(int code, String errorMsg, int id) {

            }
        }, hashCode());
    }

}
