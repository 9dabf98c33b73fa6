package com.elsabex.util.authlogin.authapi;

import android.content.Context;
import android.content.Intent;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.elsabex.util.authlogin.AuthLoginManager;
import com.elsabex.util.authlogin.activity.AuthLoginBindPhoneActivity;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.login.AuthLoginResponse;
import com.alrevex.bean.login.AuthUserInfoBean;
import com.alrevex.core.utils.StringUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.sharesdk.wechat.friends.Wechat;

/**
 * One third-party sign-in: asks the platform's app (WeChat) for authorization; once the platform
 * user is known (handed in through onAuthComplete by the app's WeChat entry screen), the server
 * is asked for the app account bound to it. A bound account is logged in through
 * AuthLoginManager; an unbound one is sent to bind a phone (not when logging in automatically).
 */
public class PlatformAuthInfoApi {

    /**
     * Answer of the server when no phone is bound to the platform user yet.
     */
    private static final int CODE_NOT_BOUND = 204;

    private static PlatformAuthInfoApi sCurrent;

    private final String mPlatformName;
    private boolean mAutoLogin;
    private Context mContext;

    public PlatformAuthInfoApi(String platformName) {
        mPlatformName = platformName;
    }

    public void setAutoLogin(boolean autoLogin) {
        mAutoLogin = autoLogin;
    }

    public void login(Context context) {
        mContext = context.getApplicationContext();
        sCurrent = this;
        if (!Wechat.NAME.equals(mPlatformName)) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, Constants.APP_ID, true);
        if (!api.isWXAppInstalled()) {
            if (!mAutoLogin) {
                AppTools.showToast(mContext, "请先安装微信");
            }
            return;
        }
        api.registerApp(Constants.APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "auth_login_" + System.currentTimeMillis();
        api.sendReq(req);
    }

    /**
     * The platform user of the sign-in that is going on.
     */
    public static void onAuthComplete(AuthUserInfoBean userInfo) {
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
                        if (mAutoLogin) {
                            return;
                        }
                        if (errorNo == CODE_NOT_BOUND) {
                            Intent intent = new Intent(mContext, AuthLoginBindPhoneActivity.class);
                            intent.putExtra("key_auth_login_user_info", userInfo);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else {
                            AppTools.showToast(mContext, errorMsg);
                        }
                    }
                }, "AuthLoginByWeChat");
        if (code != -1 && !mAutoLogin) {
            AppTools.showToast(mContext, "授权登录失败");
        }
    }

    /**
     * Forgets the platform login on logging out.
     */
    public void authLogout() {
        AuthHelper.setAuthLoginCacheData(null);
        if (sCurrent == this) {
            sCurrent = null;
        }
    }
}
