/*
 * Performs the same two-step login as a one-shot call with a result callback. handleActionLogin
 * chooses WeChat authorization or stored credentials, doLogin runs the first login request, and
 * userLogin runs the Java login. Success or a typed error goes to the caller's ILoginCallback,
 * which may be null. One shared instance holds mJavaLoginType: each call resets it to "user", and
 * the stored type or the first login's result can change it. Nothing is retried.
 */
package com.normelin.royal.service;

import android.content.Context;
import android.text.TextUtils;

import com.normelin.models.requests.logins.LoginRequest;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.normelin.ui.activities.takeaways.setting.TakeAwayVolumeSetting;
import com.elsabex.util.authlogin.AuthLoginManager;
import com.elsabex.util.authlogin.IAuthLoginInterface;
import com.elsabex.util.authlogin.config.AuthPlatformType;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.login.UserLoginResponse;
import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.core.utils.StringUtil;

import org.simple.eventbus.EventBus;

public class AutoLoginToRefreshUserInfoTask {
    private static final AutoLoginToRefreshUserInfoTask ourInstance = new AutoLoginToRefreshUserInfoTask();
    private static final String JAVA_LOGINTYPE_USER = "user";
    private static final String JAVA_LOGINTYPE_CUSTOMER = "customer";
    private static final String JAVA_LOGINTYPE_ENT = "ent";
    /**
     * Becomes "ent" for stored enterprise logins and "customer" when Home.loginType is "custom"
     * after the first login.
     */
    private String mJavaLoginType = JAVA_LOGINTYPE_USER;
    /**
     * Reported when no usable stored credentials exist, so the user has to sign in again.
     */
    public static final int CODE_ILOGIN_ECCEPTION = 0;
    /**
     * Reported when any login request fails or the account is rejected.
     */
    public static final int CODE_ILOGIN_FAIL = 1;

    public static AutoLoginToRefreshUserInfoTask getInstance() {
        return ourInstance;
    }

    private AutoLoginToRefreshUserInfoTask() {
    }

    public void handleActionLogin(Context context, final ILoginCallback iLoginCallback) {
        // Location ids are resolved once, from Home's city and location name, and passed through
        // both login steps.
        ProviceCityServiceImpl proviceCityService = new ProviceCityServiceImpl();
        String cityId = proviceCityService.getCityId(Home.city);
        final String[] provinceIdAndCityIdAndAreaId = proviceCityService.getProvinceIAndCityIdAndAreaId(Home.nowLocationName, cityId);
        mJavaLoginType = JAVA_LOGINTYPE_USER;
        // On the authorization path only onAuthLoginSuccess is handled, so the caller's callback
        // is invoked only if authorization yields credentials.
        if (!StringUtil.isEmpty(AuthLoginManager.getInstance(context).getAuthPlatformType(""))) {
            AuthLoginManager.getInstance(context).autoLoginByAuthorization(AuthPlatformType.LOGIN_TYPE_WECHAT,
                    new IAuthLoginInterface() {
                        @Override
                        public void onAuthLoginSuccess(String phone, String md5Pwd) {
                            doLogin(provinceIdAndCityIdAndAreaId, phone, md5Pwd, "person", iLoginCallback);
                        }
                    });
        } else {
            final String phone = LoginSharedPrefer.getInstance().getString("phone", "");
            if (!TextUtils.isEmpty(phone)) {
                String md5Pwd = LoginSharedPrefer.getInstance().getString("password", "");
                String logintype = LoginSharedPrefer.getInstance().getString("logintype", "");
                // Enterprise is chosen before the emptiness check, as in the service.
                if ("enterprise".equals(logintype)) {
                    mJavaLoginType = JAVA_LOGINTYPE_ENT;
                }
                // A saved phone with an empty password or type is reported as
                // CODE_ILOGIN_ECCEPTION, the same as having no phone.
                if (!TextUtils.isEmpty(md5Pwd) && !TextUtils.isEmpty(logintype)) {
                    doLogin(provinceIdAndCityIdAndAreaId, phone, md5Pwd, logintype, iLoginCallback);
                } else if(iLoginCallback != null){
                    iLoginCallback.onError(CODE_ILOGIN_ECCEPTION, "");
                }
            } else {
                //登录异常  需要重新登录
                if(iLoginCallback != null){
                    iLoginCallback.onError(CODE_ILOGIN_ECCEPTION, "");
                }
            }
        }
    }

    private void doLogin(final String[] provinceIdAndCityIdAndAreaId, final String phone, final String md5Pwd, final String logintype, final ILoginCallback iLoginCallback) {
        LoginRequest.request(provinceIdAndCityIdAndAreaId, phone, md5Pwd, logintype, new LoginRequest.ILoginCallback() {
            @Override
            public void onSuccess() {
                // A "custom" Home.loginType switches the Java type to customer before the second
                // login.
                if (Home.loginType.equals("custom")) {
                    mJavaLoginType = JAVA_LOGINTYPE_CUSTOMER;
                }
                userLogin(phone, md5Pwd, provinceIdAndCityIdAndAreaId, mJavaLoginType, iLoginCallback);
            }

            @Override
            public void onDisableAccount() {
                if(iLoginCallback != null){
                    iLoginCallback.onError(CODE_ILOGIN_FAIL,"");
                }
            }

            @Override
            public void onErrorPassword() {
                if(iLoginCallback != null){
                    iLoginCallback.onError(CODE_ILOGIN_FAIL,"");
                }
            }

            @Override
            public void onError() {
                if(iLoginCallback != null){
                    iLoginCallback.onError(CODE_ILOGIN_FAIL,"");
                }
            }

            @Override
            public void onOtherError() {
                if(iLoginCallback != null){
                    iLoginCallback.onError(CODE_ILOGIN_FAIL,"");
                }
            }
        });

    }

    /**
     * 用户Java接口登录
     */
    private void userLogin(String phone, String md5Pwd, String[] provinceIdAndCityIdAndAreaId, String mJavaLoginType, final ILoginCallback iLoginCallback) {
        ApiManager.userLogin(phone, md5Pwd, mJavaLoginType, Home.longitude + "", Home.latitude + "", provinceIdAndCityIdAndAreaId, new BaseMetaCallBack<UserLoginResponse>() {
            @Override
            public void onSuccess(UserLoginResponse result, int entityCode) {
                // The Java token is kept only when both body and token are present. The settings
                // reset, events and callback run either way.
                if (result.body != null) {
                    if (result.body.token != null) { //保存java接口返回的用户token
                        BaseApplication.getInstance().setJavaToken(result.body.token);
                    }
                }
                TakeAwayVolumeSetting.getIntance().setTakeAwayVolumeSettingNull();
                TakeAwayVolumeSetting.getIntance().setTakeAwayVolumTipsDialog(true);
                Mine_activity_LoginActivity.getHeadAndSubbranchType();
                // Posts two tagged events so subscribers can refresh after login, then reports
                // success.
                EventBus.getDefault().post("tags_register_success_to_login", "tags_register_success_to_login");
                EventBus.getDefault().post(true, "tag_force_login_out_to_refresh_tab_name");
                if(iLoginCallback != null){
                    iLoginCallback.onSuccess();
                }
            }

            @Override
            public void onError(int entityCode, String entityJson, int metaCode) {
                // Unlike the first step, a Java login failure passes its entity JSON as the
                // message.
                if(iLoginCallback != null){
                    iLoginCallback.onError(CODE_ILOGIN_FAIL,entityJson);
                }
            }
        });

    }

    /**
     * Receives the result of handleActionLogin. onError's type is CODE_ILOGIN_ECCEPTION or
     * CODE_ILOGIN_FAIL.
     */
    public interface ILoginCallback {
        void onSuccess();

        void onError(int type, String msg);
    }
}
