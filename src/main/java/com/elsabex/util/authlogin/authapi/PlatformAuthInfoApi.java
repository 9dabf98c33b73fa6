/*
 * Runs a WeChat sign-in in two steps joined by the static sCurrent. login() stores itself there
 * and asks ShareSDK for the platform user, and the user comes back on the main thread through
 * onAuthComplete to loginWithUser. loginWithUser sends the user's ids and profile to the server.
 * From the answer it logs in with the returned phone and password, opens the bind-phone screen, or
 * reports failure. authLogout clears the remembered platform and drops this instance as the
 * current one.
 */
package com.elsabex.util.authlogin.authapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.normelin.royal.tools.AppTools;
import com.elsabex.util.authlogin.AuthLoginManager;
import com.elsabex.util.authlogin.activity.AuthLoginBindPhoneActivity;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.login.AuthLoginResponse;
import com.alrevex.bean.login.AuthUserInfoBean;
import com.alrevex.core.utils.StringUtil;
import com.elsabex.util.authlogin.config.AuthPlatformType;
import com.google.gson.Gson;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * One third-party sign-in: asks the platform (ShareSDK's WeChat) for its user; once the platform
 * user is known (handed in through onAuthComplete), the server is asked for the app account bound
 * to it. A bound account is logged in through AuthLoginManager; an unbound one is sent to bind a
 * phone.
 */
public class PlatformAuthInfoApi {

    /**
     * Answer of the server when no phone is bound to the platform user yet.
     */
    private static final int CODE_NOT_BOUND = 204;

    /**
     * This is static so that the static onAuthComplete can reach it. The latest login() call
     * replaces whatever was there.
     */
    private static PlatformAuthInfoApi sCurrent;

    private final String mPlatformName;
    /**
     * When true, every error toast of this sign-in is left out; the flow is otherwise the same.
     */
    private boolean mAutoLogin;
    private Context mContext;

    public PlatformAuthInfoApi(String platformName) {
        mPlatformName = platformName;
    }

    public void setAutoLogin(boolean autoLogin) {
        mAutoLogin = autoLogin;
    }

    public void login(Context context) {
        // The application context is kept because it is used later from callbacks, when the
        // calling screen may already be gone.
        mContext = context.getApplicationContext();
        // This is set before the checks below, so even a login that stops early becomes the one
        // that onAuthComplete serves.
        sCurrent = this;
        // Only the WeChat platform is handled; any other name returns without a request.
        if (!Wechat.NAME.equals(mPlatformName)) {
            return;
        }
        Platform platform = ShareSDK.getPlatform(mPlatformName);
        if (platform == null) {
            return;
        }
        if (!AuthHelper.isPlatformAvilible(mContext, AuthPlatformType.LOGIN_TYPE_WECHAT)) {
            if (!mAutoLogin) {
                AppTools.showToast(mContext, "请先安装微信");
            }
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                // the platform's user fields (openid, unionid, nickname, sex, headimgurl) by name
                final AuthUserInfoBean userInfo = new Gson().fromJson(new Gson().toJson(result), AuthUserInfoBean.class);
                // The user is handed over on the main thread, where the server call and its toasts
                // then run.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onAuthComplete(userInfo);
                    }
                });
            }

            @Override
            public void onError(Platform platform, int action, Throwable error) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mAutoLogin) {
                            AppTools.showToast(mContext, "授权登录失败");
                        }
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        // Starts the request for the platform user; the listener set above receives the answer.
        platform.showUser(null);
    }

    /**
     * The platform user of the sign-in that is going on.
     */
    public static void onAuthComplete(AuthUserInfoBean userInfo) {
        // Does nothing without an earlier login() or with a null user.
        if (sCurrent != null && userInfo != null) {
            sCurrent.loginWithUser(userInfo);
        }
    }

    private void loginWithUser(final AuthUserInfoBean userInfo) {
        int code = ApiManager.authLoginByWeChat(false, userInfo.getUnionid(), userInfo.getOpenid(), null, null, null,
                userInfo.getHeadimgurl(), userInfo.getSex(), userInfo.getNickname(),
                new BaseMetaCallBack<AuthLoginResponse>() {
                    @Override
                    public void onSuccess(AuthLoginResponse response, int tag) {
                        // Logs in only when the password, the login data, its user and that user's
                        // phone are all present. Anything less counts as a failure.
                        if (response.body != null
                                && !StringUtil.isStrictEmpty(response.body.loginPwd)
                                && response.body.loginVo != null
                                && response.body.loginVo.user != null
                                && !StringUtil.isStrictEmpty(response.body.loginVo.user.getPhone())) {
                            AuthLoginManager.getInstance(mContext).setAuthLoginInterface(
                                    response.body.loginVo.user.getPhone(), response.body.loginPwd);
                        } else if (!mAutoLogin) {
                            AppTools.showToast(mContext, "授权登录失败");
                        }
                    }

                    @Override
                    public void onError(int errorNo, String errorMsg, int tag) {
                        // 204 means no phone is bound yet, so the platform user is passed to the
                        // bind-phone screen in the intent.
                        if (errorNo == CODE_NOT_BOUND) {
                            Intent intent = new Intent(mContext, AuthLoginBindPhoneActivity.class);
                            intent.putExtra("key_auth_login_user_info", userInfo);
                            // NEW_TASK is required because mContext is the application context,
                            // not an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else if (!mAutoLogin) {
                            AppTools.showToast(mContext, errorMsg);
                        }
                    }
                }, "AuthLoginByWeChat");
        // Any return code other than -1 from authLoginByWeChat also shows the failure toast,
        // unless this is an auto-login.
        if (code != -1 && !mAutoLogin) {
            AppTools.showToast(mContext, "授权登录失败");
        }
    }

    /**
     * Forgets the platform login on logging out.
     */
    public void authLogout() {
        AuthHelper.setAuthLoginCacheData(null);
        // sCurrent is cleared only when it is this instance, so a newer sign-in that took its
        // place keeps running.
        if (sCurrent == this) {
            sCurrent = null;
        }
    }
}
